/*
 * Runs a transfer batch forward or backward. The normal run hands the batch date, number and
 * sequence from the detail to NormalProcess. The reverse run finds the batch headline by the
 * message id being reversed and replays it through ReverseProcess using the key stored on that
 * headline. It then expires the matching authorizer transfer draft.
 */
package com.torravio.lote.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.lote.Theadlinetransactionlote;
import com.torravio.hb.persistence.service.Tautorizertransferdraft;
import com.torravio.lote.trans.NormalProcess;
import com.torravio.lote.trans.ReverseProcess;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class SPI2ExecuteTransferLote extends MaintenanceCommand {

    @Override
    public Detail executeNormal(final Detail pDetail) throws Exception {
		
		// The open transaction is committed and a new one started before the batch runs. Work done
		// earlier in this request is therefore already stored and is not undone if NormalProcess
		// fails.
		Helper.commitTransaction();
		Helper.beginTransaction();
        String lotedate = pDetail.findFieldByName("FECHALOTE").getStringValue();
    	NormalProcess normalProcess = new NormalProcess(pDetail);
    	normalProcess.processTransaction(lotedate, pDetail.findFieldByName("NUMEROLOTE").getIntegerValue(), pDetail.findFieldByName("$SECUENCIA").getIntegerValue());
       
        return pDetail;
    }

    @Override
    public Detail executeReverse(final Detail pDetail) throws Exception {
    	String hqlLote = " from com.torravio.hb.persistence.lote.Theadlinetransactionlote l where l.numeromensaje =:numeroMensajeR";
    	UtilHB utilHBLote = new UtilHB(hqlLote);
		utilHBLote.setString("numeroMensajeR", pDetail.getMessageidreverse());
		Theadlinetransactionlote lote = (Theadlinetransactionlote) utilHBLote.getObject();
    	// When no headline matches that message id, nothing is reversed and no draft is expired.
    	if (lote != null) {
	    	String lotedate = lote.getPk().getFechalote().toString();
	    	ReverseProcess rp = new ReverseProcess(pDetail);
	    	rp.processTransaction(lotedate, lote.getPk().getNumerolote(), lote.getPk().getStransaccion());
    	
	    	expireTautorizertransferdraft(pDetail.getMessageidreverse());
    	}
    	return pDetail;
    }
    
    private void expireTautorizertransferdraft(final String numeroMensajeR) throws Exception {
    	// Only the draft row that is still open, whose fhasta equals the default expiry timestamp,
    	// is matched. Rows already expired are left as they are.
    	String hqlGiroTransf = " from Tautorizertransferdraft t where t.numeromensaje =:numeroMensajeR and t.pk.fhasta =:fhasta";
    	UtilHB utilHBGiroTransf = new UtilHB(hqlGiroTransf);
    	utilHBGiroTransf.setString("numeroMensajeR", numeroMensajeR);
    	utilHBGiroTransf.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
    	Tautorizertransferdraft giro = (Tautorizertransferdraft) utilHBGiroTransf.getObject();
    	if (giro != null){
    		Helper.expire(giro);
    	}
    }
}
