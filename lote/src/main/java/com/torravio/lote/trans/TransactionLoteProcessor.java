/*
 * Reads the process type, batch date, number and transaction sequence from the Detail. A line with
 * type "R" goes to ReverseProcess and any other goes to NormalProcess. The same Detail is
 * returned, carrying any response set during processing.
 */
package com.torravio.lote.trans;

import com.torravio.dto.management.Detail;
import com.torravio.processor.AbstractProcessor;

public class TransactionLoteProcessor extends AbstractProcessor {

    public Detail execute(Detail pDetail) throws Exception {
        
        // All four fields must be present; a missing one fails before any processing starts.
        String processtype= pDetail.findFieldByName("TIPOPROCESO").getStringValue();
        String loteDate= pDetail.findFieldByName("FECHALOTE").getStringValue();
        Integer loteNumber=pDetail.findFieldByName("NUMEROLOTE").getIntegerValue();
        Integer sTransaction=pDetail.findFieldByName("STRANSACCION").getIntegerValue();
        
        HelperTransaction ht;
        if(processtype != null && processtype.compareTo("R")==0){
            ht = new ReverseProcess(pDetail);
        }else {
            ht = new NormalProcess(pDetail);
        }
        ht.processTransaction(loteDate, loteNumber, sTransaction);
        return pDetail;
    }
 }
