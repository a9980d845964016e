/*
 * Records an authorized transfer in a lote as one header row plus one item row per rubro, unless
 * the transfer's state code is 01. executeNormal reads the lote date, number, type and sequence
 * from the Detail, and loads the transfer draft through getDatosTransferencia for its amount and
 * accounts. It takes the subsystem, transaction, version and rubros from the lote type's
 * configuration. Header and items share the key of lote date, lote number and sequence and are
 * written with saveOrUpdate, so a repeat with the same values overwrites them. executeReverse does
 * nothing and returns its input.
 */
package com.torravio.lote.process;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.lote.TheadlinetransactionloteKey;
import com.torravio.hb.persistence.lote.Titemtransactionlote;
import com.torravio.hb.persistence.lote.TitemtransactionloteKey;
import com.torravio.hb.persistence.lote.Ttransactionlotetype;
import com.torravio.hb.persistence.service.Tautorizertransferdraft;
import com.torravio.lote.helper.LoteHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class SPI4TransferLote extends MaintenanceCommand {
	
	/**
	 * Selects the draft by its reference number and a validity end equal to the timestamp bound as
	 * v_timestamp.
	 */
	private static final String HQL_DATOS_TRANSFERENCIA = "from com.torravio.hb.persistence.service.Tautorizertransferdraft o "
            + "WHERE o.pk.sgirotransferenciaautorizado=:sgirotransferenciaautorizado AND o.pk.fhasta=:v_timestamp  ";

    public Detail executeNormal(Detail detail) throws Exception {
        TorravioLogger.getLogger().debug(detail.toXml() );
        
        Integer ccompania = detail.getCompany();
        Integer csucursal = detail.getOriginbranch();
        Integer coficina = detail.getOriginoffice();
        Date fcontable = detail.getAccountingdate();

        String csubsistema = null;
        String ctransaccion = null;
        String cversion = null;
        
        Date fechalote = BeanManager.convertObject(detail.findFieldByName("FECHALOTE").getValue(),Date.class);
        Integer numerolote = BeanManager.convertObject(detail.findFieldByName("NUMEROLOTE").getValue(), Integer.class);
        String tipolote = (String)detail.findFieldByName("$TIPOLOTE").getValue();
        Integer sectransaccion = BeanManager.convertObject(detail.findFieldByName("$SECUENCIA").getValue(), Integer.class);
        
        Long sgirotransferenciaautorizado = BeanManager.convertObject(detail.findFieldByName("NUMREFOPIORDENANTE").getValue(),Long.class);
        // The reference number as text becomes the header's document number.
        String sectransfer = BeanManager.convertObject(sgirotransferenciaautorizado,String.class);
        
        String codigoestadoOpi = BeanManager.convertObject(detail.findFieldByName("CODESTADOOPI").getValue(),String.class);
        // Completa el codigo a dos digitos
        if(codigoestadoOpi.length()==1) codigoestadoOpi ="0"+codigoestadoOpi;
 
        // State 01 skips all writing. Any other code, e.g. "3" padded to "03", writes the lote
        // rows. In both cases the Detail is returned unchanged.
        if (codigoestadoOpi.compareTo("01")!=0){
		
	        Tautorizertransferdraft inftransfer = getDatosTransferencia(sgirotransferenciaautorizado);	
	        BigDecimal monto = inftransfer.getMonto();
	        // Through these two locals, the item for rubro 1 gets the draft's ccuenta_credito and
	        // the item for rubro 2 gets its ccuenta_debito.
	        String cuentacredito = inftransfer.getCcuenta_debito();
	        String cuentadebito = inftransfer.getCcuenta_credito();
	
	        
	        List<Ttransactionlotetype> loteTtransaction = LoteHelper.getInstance().getLoteTtransaction(ccompania, tipolote);
	        List<Integer> rubros = new ArrayList<Integer>();;
	        
	        // Each row overwrites subsystem, transaction and version, so the last row's values end
	        // up on the header, while every row adds its rubro. With no rows, the header gets
	        // nulls and no items are written.
	        for (Ttransactionlotetype t : loteTtransaction) {
	    		csubsistema = t.getPk().getCsubsistema();
	    		ctransaccion = t.getPk().getCtransaccion();
	    		cversion = t.getPk().getVersiontransaccion();
	    		rubros.add(t.getPk().getRubro());
	    	}
	        
	        TheadlinetransactionloteKey headLoteKey = new TheadlinetransactionloteKey(fechalote, numerolote, sectransaccion);
	        Theadlinetransactionlote headLote = new Theadlinetransactionlote(headLoteKey, csubsistema, ctransaccion, cversion, fcontable, ccompania, csucursal, coficina);
	        headLote.setNumerodocumento(sectransfer);
	 		headLote.setModotransaccion("N");
	 		
	 		// The header is saved before its items, which reuse its three key values plus the
	 		// rubro.
	 		Helper.saveOrUpdate(headLote);
	 		
	 		for (Integer i : rubros) {
	 			TitemtransactionloteKey itemLoteKey = new TitemtransactionloteKey(fechalote, numerolote, sectransaccion, i);
	 			Titemtransactionlote itemLote = new Titemtransactionlote(itemLoteKey);	
	 			// Only rubros 1 and 2 are filled, both with the full amount, company 2, subaccount
	 			// 0 and USD. Any other rubro is saved with just its key.
	 			if (i == 1) 
	 			{
	 				itemLote.setCcuenta(cuentadebito);
		 			itemLote.setValor(monto);
		 			itemLote.setCpersona_compania(2);
		 			itemLote.setSubcuenta(0);
		 			itemLote.setCmoneda("USD");
	 			}
	 			if (i == 2) 
	 			{
	 				itemLote.setCcuenta(cuentacredito);
		 			itemLote.setValor(monto);
		 			itemLote.setCpersona_compania(2);
		 			itemLote.setSubcuenta(0);
		 			itemLote.setCmoneda("USD");
	 			}
	 			Helper.saveOrUpdate(itemLote);
	 		}
        }
		return detail;
	}

    public Detail executeReverse(Detail pDetail) throws Exception {
        return pDetail;
    } 

    /**
     * Runs the query read-only, binding the reference and ApplicationDates' default expiry
     * timestamp, and casts the single object it returns.
     */
    public Tautorizertransferdraft getDatosTransferencia(Long sgirotransferenciaautorizado) throws Exception {
        UtilHB utilHB = new UtilHB();
        utilHB.setSentence(HQL_DATOS_TRANSFERENCIA);
        utilHB.setLong("sgirotransferenciaautorizado", sgirotransferenciaautorizado);
        utilHB.setTimestamp("v_timestamp", ApplicationDates.getDefaultExpiryTimestamp());
        utilHB.setReadonly(true);
        return (Tautorizertransferdraft) utilHB.getObject();
    }
}
