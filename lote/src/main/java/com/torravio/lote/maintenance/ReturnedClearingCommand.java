/*
 * Adds three fixed fields to the incoming detail so later steps can read them: OPTIONCLEARING set
 * to R, IMPERATIVEMODE set to 1 and REGISTERINCONSULT set to 0. Normal and reverse runs both do
 * the same through process.
 */
package com.torravio.lote.maintenance;

import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.processor.maintenance.MaintenanceCommand;

public class ReturnedClearingCommand extends MaintenanceCommand {

    @Override
    public Detail executeNormal(final Detail pDetail) throws Exception {
        this.process(pDetail);
        return pDetail;
    }

    @Override
    public Detail executeReverse(final Detail pDetail) throws Exception {
        this.process(pDetail);
        return pDetail;
    }
    
    /**
     * Builds each field anew and appends it with addField. The detail is changed in place, and
     * both entry points return that same object.
     */
    private void process(Detail pDetail) throws Exception {
    	
        final Field optionclearing = new Field("OPTIONCLEARING");
        optionclearing.setValue("R");
        pDetail.addField(optionclearing);
        
        final Field imperativemode = new Field("IMPERATIVEMODE");
        imperativemode.setValue("1");
        pDetail.addField(imperativemode);
        
        final Field registerinconsult = new Field("REGISTERINCONSULT");
        registerinconsult.setValue("0");
        pDetail.addField(registerinconsult);
    }
    
}
