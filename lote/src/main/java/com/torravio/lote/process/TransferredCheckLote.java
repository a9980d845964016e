/*
 * Records a drawn check in a lote as one header row plus one item row per rubro configured for the
 * lote type. executeNormal reads the lote date, number, type and sequence from the Detail. It also
 * reads the drawing and deposited accounts, the check number, the amount, and the clearing-house
 * lote, sequence and date. LoteHelper's configuration supplies subsystem, transaction, version and
 * rubros. Header and items share the key of lote date, lote number and sequence and are written
 * with saveOrUpdate, so a rerun with the same key overwrites them. executeReverse returns its
 * input untouched.
 */
package com.torravio.lote.process;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;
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

public class TransferredCheckLote extends MaintenanceCommand {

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
             Integer numerolote = BeanManager.convertObject(detail.findFieldByName("NUMEROLOTE").getValue(),Integer.class);
             String tipolote = (String)detail.findFieldByName("$TIPOLOTE").getValue();
             Integer stransaccion = BeanManager.convertObject(detail.findFieldByName("$SECUENCIA").getValue(),Integer.class);
             String cuentadepositada = (String)detail.findFieldByName("CUENTA-DESTINO").getValue();
             String cuentagiradora = (String)detail.findFieldByName("CUENTA-ORIGEN").getValue();
             String chequegirado = (String)detail.findFieldByName("CHEQUE").getValue();
             // Unlike the converted fields, VALOR is cast to String here and parsed with new
             // BigDecimal for each filled item, so it must hold decimal text such as "150.25".
             String montogirado = (String)detail.findFieldByName("VALOR").getValue();
             // LOTE and SECUENCIAL are unboxed with longValue below, so both must be present.
             Integer lote = BeanManager.convertObject(detail.findFieldByName("LOTE").getValue(),Integer.class);
             Integer secuencial = BeanManager.convertObject(detail.findFieldByName("SECUENCIAL").getValue(),Integer.class);
             Date fecha = BeanManager.convertObject(detail.findFieldByName("FECHA").getValue(),Date.class);
         
             List<Ttransactionlotetype> loteTtransaction = LoteHelper.getInstance().getLoteTtransaction(ccompania, tipolote);
             List<Integer> rubros = new ArrayList<Integer>();
             // Each row overwrites subsystem, transaction and version, so the last row's values
             // reach the header, while every row contributes its rubro. With no rows, the header
             // gets nulls and no items are saved.
             for (Ttransactionlotetype t : loteTtransaction) {
        		 csubsistema = t.getPk().getCsubsistema();
        		 ctransaccion = t.getPk().getCtransaccion();
        		 cversion = t.getPk().getVersiontransaccion();
        		 rubros.add(t.getPk().getRubro());
        	 }
     
             TheadlinetransactionloteKey headLoteKey = new TheadlinetransactionloteKey(fechalote, numerolote, stransaccion);
             Theadlinetransactionlote headLote = new Theadlinetransactionlote(headLoteKey, csubsistema, ctransaccion, cversion, fcontable, ccompania, csucursal, coficina);
             // The check number is the document number, and the camara fields carry the clearing
             // lote's date, number and sequence.
             headLote.setNumerodocumento(chequegirado);
             headLote.setFechalote_camara(fecha);
             headLote.setNumerolote_camara(lote.longValue());
             headLote.setSecuencialote_camara(secuencial.longValue());
     		headLote.setModotransaccion("N");

     		Helper.saveOrUpdate(headLote);
     		for (Integer i : rubros) {
     			TitemtransactionloteKey itemLoteKey = new TitemtransactionloteKey(fechalote, numerolote, stransaccion, i);
     			Titemtransactionlote itemLote = new Titemtransactionlote(itemLoteKey);
     			// Rubro 1 takes the drawing account and rubro 3 the deposited one, each with the
     			// check, the full amount, company 2, subaccount 0 and USD. Any other rubro, 2
     			// included, is saved with only its key.
     			if (i == 1) 
     			{
     				itemLote.setCcuenta(cuentagiradora);
     				itemLote.setChequegirado(chequegirado);
     				itemLote.setValor(new BigDecimal(montogirado));
     				itemLote.setCpersona_compania(2);
     				itemLote.setSubcuenta(0);
     				itemLote.setCmoneda("USD");
     			}       			
     			else if (i == 3) 
     			{
     				itemLote.setCcuenta(cuentadepositada);
     				itemLote.setChequegirado(chequegirado);
     				itemLote.setValor(new BigDecimal(montogirado));
     				itemLote.setCpersona_compania(2);
     				itemLote.setSubcuenta(0);
     				itemLote.setCmoneda("USD");
     			}
        		Helper.saveOrUpdate(itemLote);
}         			
         	return detail;
}

	@Override
	public Detail executeReverse(Detail detail) throws Exception {
		return detail;
	}
}
