/*
 * Fills in the available balance for each account in a record table by calling an RPG program
 * through CallRPG, which is configured from the Siaf resource bundle. execute picks the table from
 * the subsystem and transaction, and procesoInterno handles one record at a time, updating only
 * accounts whose number starts with 330. Errors are logged at debug level, and the detail is
 * returned with whatever records were already updated.
 */
package com.torravio.siaf.query;

import com.torravio.common.exception.TorravioException;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;
import com.torravio.siaf.rpg.CallRPG;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

public class BalanceCTSQuery extends QueryCommand {
	
    public Detail execute(Detail detail){
        try{
            ResourceBundle resource=ResourceBundle.getBundle("Siaf");
            String host=resource.getString("callrpg.hostname");
            String username=resource.getString("callrpg.username");
            String password=resource.getString("callrpg.password");
            
            CallRPG c=new CallRPG();            
            c.setStrHostName(host);
            c.setStrUserName(username);
            c.setStrPassword(password);
            
            Table table;
            // Subsystem 18 with transaction 4000 reads VSALDOSVISTA; any other combination reads
            // VCUENTASPERSONAPRINCIPAL.
            if ( detail.getSubsystem().equals("18") && detail.getTransaction().equals("4000") )
            	table=detail.findTableByName("VSALDOSVISTA");
            else
            	table=detail.findTableByName("VCUENTASPERSONAPRINCIPAL");
            
            String Cuenta="000";
            for(int i=0;i<table.getRecordCount();i++){
            	Cuenta=table.findRecordByNumber(i).findFieldByName("CCUENTA").getValue().toString();
                procesoInterno(Cuenta, c, detail, table, i);
            }
            
            c=null;
            
        }catch(Exception ex){
            TorravioLogger.getLogger().debug(ex.getMessage());
            new TorravioException("SIA999","ERROR EN CONSULTA SALDO CTS",new Object[]{});
        }
        return detail;
    }
    
    public void procesoInterno(String Cuenta, CallRPG c, Detail detail, Table table, int i){
    	// Account numbers need at least three characters; hyphens are stripped only after the
    	// prefix check.
    	if(Cuenta.substring(0, 3).equals("330")){
            Cuenta=Cuenta.replaceAll("-","");
        
            c.setStrCuenta(Cuenta);
            // The program's reply is read as a number of hundredths, so "12345" becomes 123.45; it
            // is then formatted with two decimals using the default locale's decimal separator.
            String Disp=c.ExecuteRPG();
            double num=Double.parseDouble(Disp.trim())/100;
            BigDecimal bd=new BigDecimal(num);
        
	        DecimalFormat df=new DecimalFormat("###########0.00");
	        String Disp2=df.format(bd);
	        
	        // The target field depends on the channel; channels other than PC and WEB get no
	        // update.
	        if( detail.getChannel().equals("PC") ){
	        	table.findRecordByNumber(i).findFieldByName("VSALDODISPONIBLE+SALDODISPONIBLE").setValue(Disp2);
	        }
	        
	        if( detail.getChannel().equals("WEB") ){
                if ( detail.getSubsystem().equals("18") && detail.getTransaction().equals("4000") ){
                	table.findRecordByNumber(i).findFieldByName("SALDODISPONIBLE").setValue(Disp2);	    	
                }else{
                	table.findRecordByNumber(i).findFieldByName("NOMBRELEGAL").setValue(Disp2);
                }
	        }
    		
    	}    	
    }
    
}
