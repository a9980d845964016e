/*
 * Base for lot commands: executeCommand sends a Detail whose reverse flag equals "1" to
 * executeReverse and any other to executeNormal, then returns the Detail that branch returns.
 */
package com.torravio.lote.helper;

import com.torravio.dto.management.Detail;
import com.torravio.processor.AbstractCommand;

public abstract class LoteCommand extends AbstractCommand {

    @Override
    public Detail executeCommand(Detail pDetail) throws Exception {
        if (pDetail.getReverse().compareTo("1") == 0) {
            pDetail = executeReverse(pDetail);
        } else {
            pDetail = executeNormal(pDetail);
        }
        return pDetail;
    }

    public abstract Detail executeNormal(Detail pDetail) throws Exception ;

    public abstract Detail executeReverse(Detail pDetail) throws Exception;
}
