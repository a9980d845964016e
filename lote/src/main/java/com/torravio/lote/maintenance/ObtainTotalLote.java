/*
 * Recomputes and stores the totals of one batch processing record. executeNormal reads the batch
 * date and number from the detail into fields, loads the matching process record through
 * LoteHelper, and calculateTotals then asks LoteHelper for two totals, sets them on that record
 * and saves it. The fields must be filled before calculateTotals runs. Reversal changes nothing.
 */
package com.torravio.lote.maintenance;

import com.torravio.common.Helper;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.lote.Tprocesstransactionlote;
import com.torravio.lote.helper.LoteHelper;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;

import org.hibernate.HibernateException;

public class ObtainTotalLote extends MaintenanceCommand {
    /**
     * Loaded by executeNormal and then read by calculateTotals, so it carries state between the
     * two calls of one run.
     */
    private Tprocesstransactionlote tprocesstransactionlote=null;
  
    private String lotedate;
    private Integer lotenumber;
    
    @Override
    public Detail executeNormal(final Detail pDetail) throws Exception {

    	this.lotedate = (String)pDetail.findFieldByName("FECHALOTE").getValue();
        String number=(String)pDetail.findFieldByName("NUMEROLOTE").getValue();
        // NUMEROLOTE arrives as text, so a non-numeric value makes Integer.valueOf throw
        // NumberFormatException before any lookup.
        this.lotenumber=Integer.valueOf(number);

        this.tprocesstransactionlote = LoteHelper
        							.getInstance()
        							.getTprocesstransactionlote(lotedate, lotenumber);
        this.calculateTotals();
        
        return pDetail;
    }


    private void calculateTotals() throws HibernateException, Exception {
        BigDecimal total =null;

        //Total Process
        total = LoteHelper
        			.getInstance()
        			.getTotalLote(lotedate, lotenumber, '0');
        tprocesstransactionlote.setTotalprocesolote(total);

        //Total Record
        total = LoteHelper
        			.getInstance()
        			.getTotalLote(lotedate, lotenumber, '1');
        tprocesstransactionlote.setTotalregistrolote(total);
        
        Helper.saveOrUpdate(tprocesstransactionlote);
    }


    @Override
    public Detail executeReverse(final Detail pDetail) throws Exception {
        return pDetail;
    }
}
