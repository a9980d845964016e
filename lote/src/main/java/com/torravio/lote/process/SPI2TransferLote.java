package com.torravio.lote.process;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.gene.Tsystemparametercompany;
import com.torravio.hb.persistence.gene.TsystemparametercompanyKey;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.lote.TheadlinetransactionloteKey;
import com.torravio.hb.persistence.lote.Titemtransactionlote;
import com.torravio.hb.persistence.lote.TitemtransactionloteKey;
import com.torravio.hb.persistence.lote.Ttransactionlotetype;
import com.torravio.lote.helper.LoteHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase para la creación de los lotes SPI2 de Transferencias desde SPI2
 */
public class SPI2TransferLote extends MaintenanceCommand {

	/**
	 * Same current-version account match as the transfer-to-batch command: code plus default
	 * expiry timestamp.
	 */
	public static final String HQL_CONSULTA_EXISTE_CUENTA = "from com.torravio.hb.persistence.acco.Taccount o where o.pk.ccuenta=:ccuenta and o.pk.fhasta=:v_timestamp  ";
	
	
    @Override
    public Detail executeNormal(Detail detail) throws Exception {
    	
        processSPI2(detail);
        
        return detail;
    }

    /**
     * Exactly one of the two writers below acts. addItemLote needs the order type to differ from
     * the configured card type, and addItemLoteComplement needs them equal. Both use the same
     * header and item keys, so the two conditions must stay mutually exclusive.
     */
    private void processSPI2(Detail detail) throws Exception {
    	TorravioLogger.getLogger().debug(detail.toXml());   
        Integer ccompania = detail.getCompany();
        Integer csucursal = detail.getOriginBranch();
        Integer coficina = detail.getOriginOffice();
        Date fcontable = detail.getAccountingDate();
        //Recuperamos los elementos que nos permitan definir la clave del lote
        
        Date fechalote = BeanManager.convertObject(detail.findFieldByName("FECHALOTE").getValue(), Date.class);
        
        Integer numerolote = BeanManager.convertObject(detail.findFieldByName("NUMEROLOTE").getValue(), Integer.class);
        String tipolote = (String) detail.findFieldByName("$TIPOLOTE").getValue();
        
        
        Integer sectransaccion = BeanManager.convertObject(detail.findFieldByName("$SECUENCIA").getValue(), Integer.class);
        
        String sgirotransfer = (String) detail.findFieldByName("NUMEROREFERENCIA").getValue();

        
        String cuentacredito = (String) detail.findFieldByName("CUENTABANCOBENEFICIARIO").getValue(); //guardamos la cuenta a la que se transfiere
        
        //obtenemos el parametro de configuracion en donde guardamos la cuenta desde la cual vamos a transferir a la cuenta SPI
        String cdebito=getCuentaBCETranfer(ccompania);
        
        // MONTO is used as received, with no division by 100.
        BigDecimal monto = new BigDecimal(detail.findFieldByName("MONTO").getStringValue());
        
        String ctipocuentaordenpago = (String) detail.findFieldByName("CTIPOCUENTAORDENPAGO").getValue();
        
        // Only the order type is normalised. The configured type from getTipoCuenta is compared as
        // stored, so it must already be in two-digit form for a single-digit type to match.
        ctipocuentaordenpago =getTypeOrderPay(ctipocuentaordenpago);
                
        String tipocuenta=getTipoCuenta(ccompania);
                
        addItemLote(ccompania,csucursal,coficina,fcontable,fechalote,numerolote,tipolote,sectransaccion,sgirotransfer,
        cuentacredito,cdebito,monto,ctipocuentaordenpago,tipocuenta);
        
        addItemLoteComplement(ccompania,csucursal,coficina,fcontable,fechalote,numerolote,tipolote,sectransaccion,sgirotransfer,
        		 cdebito,monto,ctipocuentaordenpago,tipocuenta);
  
    }
    
    /**
     * Pads a single character to two, so "5" becomes "05". Longer and empty values pass unchanged,
     * and null fails on length.
     */
    public String getTypeOrderPay(String ctipocuentaordenpago){
          
    	Integer tamanio = ctipocuentaordenpago.length();
        
        if(tamanio==1)
        	ctipocuentaordenpago="0"+ctipocuentaordenpago;
        
        return ctipocuentaordenpago;
    	
    }
    
    /**
     * Card-type path: writes the complement batch type's transaction with every rubro debiting the
     * configured transfer account.
     */
    public void addItemLoteComplement(Integer ccompania,Integer csucursal,Integer coficina,Date fcontable,
            Date fechalote,Integer numerolote,String tipolote,Integer sectransaccion,String sgirotransfer,
            String cdebito,BigDecimal monto,String ctipocuentaordenpago,String tipocuenta) throws Exception{
    	
    	  String csubsistema = null;
          String ctransaccion = null;
          String cversion = null;
          String clotecomplemento =null;
          
          //verificamos el tipo de cuenta si es tarjeta debita o no 
          if(ctipocuentaordenpago.compareTo(tipocuenta)==0){
        	  
	          //recuperamos las transacciones del lote para obtener el tipo de lote complemento
	          List<Ttransactionlotetype> loteTtransaction = LoteHelper.getInstance().getLoteTtransaction(ccompania,tipolote);
	
	          List<Integer> rubros = new ArrayList <Integer>();
	          for (Ttransactionlotetype t : loteTtransaction) {
	        	  // The complement type comes from the last row of the processed batch type. With
	        	  // no rows it stays null and the second lookup receives null.
	        	  clotecomplemento = t.getCtipolote_complemento();
	          }
	          
	          //ahora recuperamos la transaccion del lote a ser copiado para poder crearlo
	          List<Ttransactionlotetype> loteTtransactionTarjeta = LoteHelper.getInstance().getLoteTtransaction(ccompania,clotecomplemento);
	          // Header codes and rubros come from the complement type, not from the processed
	          // batch type.
	          for (Ttransactionlotetype t : loteTtransactionTarjeta) {
	              csubsistema = t.getPk().getCsubsistema();
	              ctransaccion = t.getPk().getCtransaccion();
	              cversion = t.getPk().getVersiontransaccion();
	              rubros.add(t.getPk().getRubro());
	          }
	          
	          // creamos las cabeceras de las transacciones que estan con los rubros del lote procesado
	          TheadlinetransactionloteKey headLoteKey = new TheadlinetransactionloteKey(fechalote, numerolote, sectransaccion);
	          Theadlinetransactionlote headLote = new Theadlinetransactionlote(headLoteKey, csubsistema, ctransaccion, cversion, fcontable, ccompania, csucursal, coficina);
	          headLote.setNumerodocumento(sgirotransfer);
	          headLote.setModotransaccion("N");
	          Helper.saveOrUpdate(headLote);
	          
	          
	          //realizamos el registro de los items de las transacciones 
	           
	            for(Integer i:rubros){
	            	TitemtransactionloteKey itemLoteKey = new TitemtransactionloteKey(fechalote, numerolote, sectransaccion, i);
	            	Titemtransactionlote itemLote = new Titemtransactionlote(itemLoteKey);
	            	
	            	// Every complement item carries the configured debit account and full amount,
	            	// whatever its rubro.
	            	itemLote.setCcuenta(cdebito);
	            	itemLote.setValor(monto);
	            	itemLote.setCpersona_compania(ccompania);
	            	itemLote.setSubcuenta(0);
	            	itemLote.setCmoneda("USD");
	            	
		            //se registra el item de la transaccion
		            Helper.saveOrUpdate(itemLote);
		            
		          }

           }
    }
   
    /**
     * Fills the item only on an exact rubro match. Company is always 2 and currency always "USD",
     * whatever the batch company.
     */
    public void checkRubroCreditoDebito(Integer rubro,Titemtransactionlote itemLote,
    		String cuenta,BigDecimal monto,Integer TipoRubro){
    	
    	if(rubro.compareTo(TipoRubro)==0){
    		
    		itemLote.setCcuenta(cuenta);
        	itemLote.setValor(monto);
        	itemLote.setCpersona_compania(2);
        	itemLote.setSubcuenta(0);
        	itemLote.setCmoneda("USD");
    		
    	}
    	
    }
    
    public void addItemLote(Integer ccompania,Integer csucursal,Integer coficina,Date fcontable,
                      Date fechalote,Integer numerolote,String tipolote,Integer sectransaccion,String sgirotransfer,
                      String cuentacredito,String cdebito,BigDecimal monto,String ctipocuentaordenpago,String tipocuenta) throws Exception{
    	
        String csubsistema = null;
        String ctransaccion = null;
        String cversion = null;

        //verificamos el tipo de cuenta si es tarjeta debita o no 
        if(ctipocuentaordenpago.compareTo(tipocuenta)!=0){
        	
        // A beneficiary account that does not exist writes nothing and raises no error, so the
        // item is silently skipped.
        boolean existAccount = getExistCuenta(cuentacredito);
 
        //se verifica si la cuenta realmente existe
        if(existAccount){
        	
        //recuperamos las transacciones del lote con el cual se pagara al beneficiario
        List<Ttransactionlotetype> loteTtransaction = LoteHelper.getInstance().getLoteTtransaction(ccompania,tipolote);

        List<Integer> rubros = new ArrayList <Integer>();
        for (Ttransactionlotetype t : loteTtransaction) {
            csubsistema = t.getPk().getCsubsistema();
            ctransaccion = t.getPk().getCtransaccion();
            cversion = t.getPk().getVersiontransaccion();
            rubros.add(t.getPk().getRubro());
        }
        
        // creamos las cabeceras de las transacciones que se van a crear
        // en este caso una sola cuenta de debito y una cuenta de credito
        TheadlinetransactionloteKey headLoteKey = new TheadlinetransactionloteKey(fechalote, numerolote, sectransaccion);
        Theadlinetransactionlote headLote = new Theadlinetransactionlote(headLoteKey, csubsistema, ctransaccion, cversion, fcontable, ccompania, csucursal, coficina);
        headLote.setNumerodocumento(sgirotransfer);
        headLote.setModotransaccion("N");
        Helper.saveOrUpdate(headLote);
        
        //realizamos el registro de los items de las transacciones 
        //estamos suponiendo que existe un lote que quiere realizar debitos y creditos a multiples cuentas
        // pero para el procesamiento de transferencias tenemos a una cuenta que puede ser de debito o de credito
        for(Integer i:rubros){
        	// Rubro 1 takes the beneficiary account and rubro 2 the configured debit account. Any
        	// other rubro matches neither and is saved with only its key.
        	TitemtransactionloteKey itemLoteKey = new TitemtransactionloteKey(fechalote, numerolote, sectransaccion, i);
        	Titemtransactionlote itemLote = new Titemtransactionlote(itemLoteKey);
        	//se verifica si el rubro es el de credito
        	checkRubroCreditoDebito(i,itemLote,cuentacredito,monto,1);//con 1 verificamos si se trata del rubro de credito
        	//se verifica si el rubro es el de debito
        	checkRubroCreditoDebito(i,itemLote,cdebito,monto,2);//con 2 verificamos si se trata del rubro de debito
        
	            //se registra el item de la transaccion
	            Helper.saveOrUpdate(itemLote);
	            
	          }

      }
   
      // end if para verificar si existe la cuenta
    }
     // verificaicon de cuenta de tarjeta de la transferencia
      
 }
    
    
    
    /**
     * Reads CUENTABCETRANSFER for the company at the default expiry timestamp. Nothing here
     * handles the parameter being absent.
     */
    public String getCuentaBCETranfer(Integer company) throws Exception{
    	
    	//obtenemos el parametro de configuracion en donde guardamos la cuenta desde la cual vamos a transferir a la cuenta SPI

        TsystemparametercompanyKey tsystemparametercompanyKey = new TsystemparametercompanyKey(company, "CUENTABCETRANSFER", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);	
		Tsystemparametercompany tsystemparametercompany = Helper.getSession().get(Tsystemparametercompany.class, tsystemparametercompanyKey);
    	
		return tsystemparametercompany.getValortexto();
    	}
    
    /**
     * Reads TIPOTARJETATRANSFER the same way. Its text is compared exactly against the padded
     * order type.
     */
    public String getTipoCuenta(Integer company) throws Exception{

    	 TsystemparametercompanyKey tsystemparametercompanyKey = new TsystemparametercompanyKey(company, "TIPOTARJETATRANSFER", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);	
		 Tsystemparametercompany tsystemparametercompany = Helper.getSession().get(Tsystemparametercompany.class, tsystemparametercompanyKey);
    	 //obtenemos el tipo de tarjeta configurado para las transferencias
		 return tsystemparametercompany.getValortexto();
    	
    }
    
    
    /**
     * Unlike the transfer-to-batch command, lookup exceptions are rethrown here, so a failing
     * query aborts the batch item instead of reading as "not found".
     */
    public boolean getExistCuenta(String ccuenta) throws Exception{
    	
    	UtilHB utilHB = new UtilHB();
    	boolean existAccount=false;
    	
    	utilHB.setSentence(HQL_CONSULTA_EXISTE_CUENTA);
        utilHB.setString("ccuenta",ccuenta);
        utilHB.setTimestamp("v_timestamp",ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
        utilHB.setReadonly(true);

        Taccount tcuenta;
        
        //se recupera la cuenta
        try {
        	tcuenta = (Taccount) utilHB.getObject();
        	existAccount=(tcuenta!=null);
        	
		} catch (Exception e) {
			tcuenta=null;
			throw e;
		}

    	return existAccount;
    	}
    
    
    /**
     * Reversal returns the detail and writes nothing.
     */
    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    }

}
