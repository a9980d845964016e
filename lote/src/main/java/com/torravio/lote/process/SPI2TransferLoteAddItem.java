package com.torravio.lote.process;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.lote.TheadlinetransactionloteKey;
import com.torravio.hb.persistence.lote.Titemtransactionlote;
import com.torravio.hb.persistence.lote.TitemtransactionloteKey;
import com.torravio.hb.persistence.lote.Ttransactionlotetype;
import com.torravio.lote.helper.LoteHelper;
import com.torravio.view.query.ObtainTariff;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Records a transfer in a lote: one header and one item per configured rubro, with a commission
 * from the tariff process. The superclass then adds the complementary entries.
 */
public class SPI2TransferLoteAddItem extends SPI2TransferLote {

	
	private static final String PARAMETRO1 = "PARAMETRO1";
    private static final String PARAMETRO17 = "PARAMETRO17";
	
	
    /**
     * The detail is returned as received, plus the COMISION field when items were written.
     */
    @Override
    public Detail executeNormal(Detail detail) throws Exception {
   	    	
    	processSPI2Tariff(detail);
    	
    	return detail;
    }
	
   /**
    * Reads the lote key and transfer data from the detail. If the credited account exists with
    * product "202", the lote type becomes "SPIA" for both the item and complement writers that
    * follow.
    */
   public void processSPI2Tariff(Detail detail) throws Exception {
        
    	Integer ccompania = detail.getCompany();
        Integer csucursal = detail.getOriginBranch();
        Integer coficina = detail.getOriginOffice();
        Date fcontable = detail.getAccountingDate();
        //Recuperamos los elementos que nos permitan definir la clave del lote
        
        Date fechalote = BeanManager.convertObject(detail.findFieldByName("FECHALOTE").getValue(), Date.class);
        
        Integer numerolote = BeanManager.convertObject(detail.findFieldByName("NUMEROLOTE").getValue(), Integer.class);
        String tipolote = (String) detail.findFieldByName("$TIPOLOTE").getValue();
        
        
        Integer sectransaccion = BeanManager.convertObject(detail.findFieldByName("$SECUENCIA").getValue(), Integer.class);
        
        //se guarda el numero secuencial entregado por el BCE
        String sgirotransfer = (String) detail.findFieldByName("NUMSECBCE").getValue();

        
        String cuentacredito = (String) detail.findFieldByName("CUENTABANCOBENEFICIARIO").getValue(); //guardamos la cuenta a la que se transfiere
        
        //obtenemos el parametro de configuracion en donde guardamos la cuenta desde la cual vamos a transferir a la cuenta SPI
        String cdebito=super.getCuentaBCETranfer(ccompania);
        
        // A null MONTO becomes the text "null" here, and the BigDecimal constructor then throws
        // NumberFormatException.
        BigDecimal monto = new BigDecimal("" + detail.findFieldByName("MONTO").getValue());
        
        String ctipocuentaordenpago = (String) detail.findFieldByName("CTIPOCUENTAORDENPAGO").getValue();
        
        ctipocuentaordenpago =super.getTypeOrderPay(ctipocuentaordenpago);
                
        String tipocuenta=super.getTipoCuenta(ccompania);
        
        //se carga la cuenta de tipo tarjeta a ser verificada
        TaccountKey accountKey = new TaccountKey(cuentacredito,ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP,detail.getCompany());
        // The account is looked up at the default expiry timestamp. When none is found, the lote
        // type stays as received.
        Taccount account= (Taccount)Helper.getBean(Taccount.class, accountKey);
       
        //se verifica si la cuenta es un producto permitido
        if(account!=null){
		 
        String cproducto =account.getCproducto();

        //en caso de que sea el producto 202 se usa el lote SPIA
		 tipolote= cproducto.compareTo("202")==0 ?"SPIA":tipolote;
        }
        
         // Both writers get the same key values and lote type. This step writes the tariff items,
         // and the superclass call adds the complement.
         addItemLoteTariff(detail,ccompania,csucursal,coficina,fcontable,fechalote,numerolote,tipolote,sectransaccion,sgirotransfer,
                           cuentacredito,cdebito,monto,ctipocuentaordenpago,tipocuenta);
                  
        super.addItemLoteComplement(ccompania,csucursal,coficina,fcontable,fechalote,numerolote,tipolote,sectransaccion,sgirotransfer,
        		 cdebito,monto,ctipocuentaordenpago,tipocuenta);
  
    }
   
      /**
       * Works on a clone, so the tariff query table is never added to the caller's detail. Only
       * the resulting commission is copied back, as COMISION.
       */
      private void processObtainTariff(Detail detail,String csubsistema,String ctransaccion, String cversion, String tipolote) throws Exception{
       
    	  
      	Detail pdetail = detail.cloneMe();
        //obtenemos la cuenta de credito
      	String cuentacredito = (String) detail.findFieldByName("CUENTABANCOBENEFICIARIO").getValue();
      	
        String parametrocomision = null;
  	
      	//obtenemos el monto de la transferencia
      	BigDecimal monto = new BigDecimal("" + detail.findFieldByName("MONTO").getValue());
      	//preparando la tabla con los parametros
          Table tconParameters = new Table("TCONSULTAREPORTEPARAMETROS", "tcons0");
          
          //parametros a ser enviados
          tconParameters.addCriterion(new Criterion(PARAMETRO1, ""));
          // PARAMETRO1 and PARAMETRO17 go in empty. The commission is read from them after the
          // tariff process runs.
          tconParameters.addCriterion(new Criterion(PARAMETRO17, ""));
          
          tconParameters.addCriterion(new Criterion("PARAMETRO10", csubsistema));
          tconParameters.addCriterion(new Criterion("PARAMETRO11", ctransaccion));
          tconParameters.addCriterion(new Criterion("PARAMETRO12", cversion));
          tconParameters.addCriterion(new Criterion("PARAMETRO13", detail.getChannel()));
          tconParameters.addCriterion(new Criterion("PARAMETRO14", cuentacredito));
          tconParameters.addCriterion(new Criterion("PARAMETRO15","1" ));
          tconParameters.addCriterion(new Criterion("PARAMETRO16", monto.toString()));
          
          // Seeding record 0 with the two fields makes findRecordByNumber(0) find a record with
          // them after the call.
          Record rComision = new Record();
          rComision.addField(new Field(PARAMETRO1, ""));
          rComision.addField(new Field(PARAMETRO17, ""));
          
          tconParameters.addRecord(rComision);
  		
  		//agregamos la tabla con los parametros al detail
  		  	pdetail.addTable(tconParameters);
  		
  		//llamamos al proceso del tariff
  		  	ObtainTariff tarifa = new ObtainTariff();
  		  	tarifa.processCommand(pdetail);
  		
  		// obtenemos el monto de la comision para los rubros de debito y credito
  		  	Table tblcri = pdetail.findTableByName("TCONSULTAREPORTEPARAMETROS");
  			 
  	      //verificamos el tipo de lote que se esta usando si es spi2 o sci2 usamos parametro1 caso contrario parametro17
  		  parametrocomision = tipolote.compareTo("SPI2") ==0 || tipolote.compareTo("SCI2")==0 ? PARAMETRO1 : PARAMETRO17;
  		 
  		  // Only SPI2 and SCI2 read PARAMETRO1. Every other type, including "SPIA", reads
  		  // PARAMETRO17.
  		  Object valorComision = tblcri.findRecordByNumber(0).findFieldByName(parametrocomision).getValue();
        
         detail.addField(new Field("COMISION",valorComision));
      }
    
    
    
      /**
       * Writes nothing, header included, when the order-pay account type equals tipocuenta or when
       * the credit account does not exist.
       */
      public void addItemLoteTariff(Detail detail, Integer ccompania,Integer csucursal,Integer coficina,Date fcontable,
      Date fechalote,Integer numerolote,String tipolote,Integer sectransaccion,String sgirotransfer,
      String cuentacredito,String cdebito,BigDecimal monto,String ctipocuentaordenpago,String tipocuenta) throws Exception{

          String csubsistema = null;
          String ctransaccion = null;
          String cversion = null;

          //verificamos el tipo de cuenta si es tarjeta debita o no 
          if(ctipocuentaordenpago.compareTo(tipocuenta)!=0){
        	  
          boolean existAccount = super.getExistCuenta(cuentacredito);
   
          //se verifica si la cuenta realmente existe
          if(existAccount){
        	
        	  
        	//recuperamos las transacciones del lote con el cual se pagara al beneficiario
	        List<Ttransactionlotetype> loteTtransaction = LoteHelper.getInstance().getLoteTtransaction(ccompania,tipolote);
	
	        // The transaction codes keep the values of the last configured row, while every row
	        // adds its rubro. An empty list leaves the codes null for both the tariff call and the
	        // header.
	        List<Integer> rubros = new ArrayList <Integer>();
	        for (Ttransactionlotetype t : loteTtransaction) {
	            csubsistema = t.getPk().getCsubsistema();
	            ctransaccion = t.getPk().getCtransaccion();
	            cversion = t.getPk().getVersiontransaccion();
	            rubros.add(t.getPk().getRubro());
	          }
	        
	        //se ejecuta el tariff en caso de que la comision lo amerite
	        processObtainTariff(detail,csubsistema,ctransaccion,cversion,tipolote);
	        
	        //recuperamos el valor de la comision
	        BigDecimal comision= detail.findFieldByName("COMISION").getBigDecimalValue();
        
	        // creamos las cabeceras de las transacciones que se van a crear
	        // en este caso una sola cuenta de debito y una cuenta de credito
	        TheadlinetransactionloteKey headLoteKey = new TheadlinetransactionloteKey(fechalote, numerolote, sectransaccion);
	        // The header is saved before its items, under the same fechalote, numerolote and
	        // sectransaccion key.
	        Theadlinetransactionlote headLote = new Theadlinetransactionlote(headLoteKey, csubsistema, ctransaccion, cversion, fcontable, ccompania, csucursal, coficina);
	        headLote.setNumerodocumento(sgirotransfer);
	        headLote.setModotransaccion("N");
	        Helper.saveOrUpdate(headLote);
	        
	        //realizamos el registro de los items de las transacciones 
	        //estamos suponiendo que existe un lote que quiere realizar debitos y creditos a multiples cuentas
	        // pero para el procesamiento de transferencias tenemos a una cuenta que puede ser de debito o de credito
	        
	        for(Integer i:rubros){
	        	
	        	TitemtransactionloteKey itemLoteKey = new TitemtransactionloteKey(fechalote, numerolote, sectransaccion, i);
	        	Titemtransactionlote itemLote = new Titemtransactionlote(itemLoteKey);
	        	
	        	//se verifica si el rubro es el de credito --->la funcionalidad del rubro es restar 1 al rubro y hacer el modulo 4
	        	 checkRubroCreditoDebito((i-1)%4,itemLote,cuentacredito,monto,0);
	        	       	
	        	//se verifica si el rubro es el de debito --->la funcionalidad del rubro es restar 1 al rubro y hacer el modulo 4
	        	 checkRubroCreditoDebito((i-1)%4,itemLote,cdebito,monto,1);
	        	 
	        	//se verifica si el rubro es el de comision cuenta creditodebito --->la funcionalidad del rubro es restar 1 al rubro y hacer el modulo 4
	        	 checkRubroCreditoDebito((i-1)%4,itemLote,cuentacredito,comision,2);
	        	
	        	//se verifica si el rubro es el de comision cuenta debito --->la funcionalidad del rubro es restar 1 al rubro y hacer el modulo 4
	        	 checkRubroCreditoDebito((i-1)%4,itemLote,cdebito,comision,3);
	        	
	            
	            //se registra el item de la transaccion
	            Helper.saveOrUpdate(itemLote);
	          }
         }
       // end if para verificar si existe la cuenta
     }
      // verificaicon de cuenta de tarjeta de la transferencia
        
   }
}
