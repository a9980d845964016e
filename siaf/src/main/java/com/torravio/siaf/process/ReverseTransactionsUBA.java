/*
 * Loads pending reversal rows from two DB2 tables into a Detail, then replays each row as a
 * reversal transaction. executeNormal calls getTransactions, which runs one native query on an
 * auxiliary Hibernate session and stores the rows on the incoming Detail as a table named F8049.
 * It then calls process, which reads that table back. For each row, process rebuilds the original
 * transaction from its stored XML, switches it to the reverse pair from ProcessingCodeUBA,
 * attaches the original movements and builds a financial request.
 */
package com.torravio.siaf.process;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.MessageIdGenerator;
import com.torravio.common.conectivity.HbSessionAuxiliar;
import com.torravio.common.helper.XMLParser;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.fin.common.FinancialTransaction;
import com.torravio.hb.persistence.fin.Tmovement;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.siaf.process.codes.ProcessingCodeUBA;

import java.math.BigDecimal;
import java.util.List;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

public class ReverseTransactionsUBA extends MaintenanceCommand {
	
	/**
	 * Both branches of the UNION ALL return the same 17 columns in the same order, because
	 * getTransactions reads them by position. MCHSWT or MOTLIB is aliased to MOTIVO, and RESPCO or
	 * RESPON to RESPON. DIGITS turns numeric columns into zero-padded text, CURMON 840 becomes USD
	 * and any other value S/., and the account columns are cut with SUBSTRING and trimmed.
	 */
	private static final String SQL_REVERSE_LINEA =
            " SELECT ORIGTR, MCHSWT AS MOTIVO, VARCHAR(DIGITS(MSGTYP)) AS MSGTYP, TRIM(PANACC) AS PANACC, VARCHAR(DIGITS(PROCOD)) AS PROCOD, TRAMON,  " + 
							"VARCHAR(DIGITS(TRADAT)) AS TRADAT, VARCHAR(DIGITS(TRATIM)) AS TRATIM, VARCHAR(DIGITS(AUDNUM)) AS AUDNUM, VARCHAR(DIGITS(DATCAP)) AS DATCAP,  " + 
							"VARCHAR(POSCOD) AS POSCOD, VARCHAR(RTVREF) AS RTVREF, RESPCO AS RESPON, CASE CURMON WHEN '840' THEN 'USD' ELSE 'S/.' END AS CURMON,  " + 
							"TRIM(SUBSTRING(ACCNT1, 0, 13)) AS ACCNT1, TRIM(SUBSTRING(ACCNT2, 0, 13)) AS ACCNT2, TRIM(RESRVA) AS RESRVA  " +
							"FROM desasiafc.F8048 WHERE TIPREG = 'B' AND TIPINF = 50 AND MSGTYP = '400'  " +
							"UNION ALL  " +
							"SELECT ORIGTR, MOTLIB AS MOTIVO, VARCHAR(DIGITS(MSGTYP)) AS MSGTYP, TRIM(PANACC) AS PANACC, VARCHAR(DIGITS(PROCOD)) AS PROCOD, TRAMON,  " +
							"VARCHAR(DIGITS(TRADAT)) AS TRADAT, VARCHAR(DIGITS(TRATIM)) AS TRATIM, VARCHAR(DIGITS(AUDNUM)) AS AUDNUM, VARCHAR(DIGITS(DATCAP)) AS DATCAP,  " + 
							"VARCHAR(POSCOD) AS POSCOD, VARCHAR(RTVREF) AS RTVREF, RESPON AS RESPON, CASE CURMON WHEN '840' THEN 'USD' ELSE 'S/.' END AS CURMON,  " + 
							"TRIM(SUBSTRING(ACCNT1, 0, 13)) AS ACCNT1, TRIM(SUBSTRING(ACCNT2, 0, 13)) AS ACCNT2, TRIM(RESRVA) AS RESRVA  " + 
							"FROM desasiafc.F8049 WHERE TIPREG = 'B' AND TIPINF = 50  " +
							"FETCH FIRST 1 ROWS ONLY";
	
	/**
	 * The same constant names the table when getTransactions builds it and when process looks it
	 * up, so both steps always use the same name.
	 */
	private static final String TABLE = "F8049";

	@Override
	public Detail executeNormal(Detail pDetail) throws Exception {
		try{
			getTransactions(pDetail);
			
			process(pDetail);
			
			return pDetail;
		}catch(Exception e){
			throw new Exception(e);
		}
	}

	@SuppressWarnings("unchecked")
	public Detail getTransactions(Detail pDetail) throws Exception{
		try{
			// The auxiliary session is installed on Helper and then read back; the finally block
			// closes it whether or not the query succeeds.
			Helper.setAuxiliarSession(HbSessionAuxiliar.getInstance().getSession());
			Session s = Helper.getAuxiliarSession();
			SQLQuery sql = s.createSQLQuery(SQL_REVERSE_LINEA);
			
			Table table = new Table(TABLE, TABLE);
			
			ScrollableResults sr = sql.scroll();
			
			while(sr.next()){
				Object[] obj = sr.get();
				Record rec = new Record();
				// Each obj index follows the SELECT column position, so reordering the query's
				// columns requires changing these lines too; only TRAMON is converted to
				// BigDecimal, the rest to String.
				rec.findFieldByNameCreate("ORIGTR").setValue(BeanManager.convertObject(obj[0], String.class));
				rec.findFieldByNameCreate("MOTIVO").setValue(BeanManager.convertObject(obj[1], String.class));
				rec.findFieldByNameCreate("MSGTYP").setValue(BeanManager.convertObject(obj[2], String.class));
				rec.findFieldByNameCreate("PANACC").setValue(BeanManager.convertObject(obj[3], String.class));
				rec.findFieldByNameCreate("PROCOD").setValue(BeanManager.convertObject(obj[4], String.class));
				rec.findFieldByNameCreate("TRAMON").setValue(BeanManager.convertObject(obj[5], BigDecimal.class));
				rec.findFieldByNameCreate("TRADAT").setValue(BeanManager.convertObject(obj[6], String.class));
				rec.findFieldByNameCreate("TRATIM").setValue(BeanManager.convertObject(obj[7], String.class));
				rec.findFieldByNameCreate("AUDNUM").setValue(BeanManager.convertObject(obj[8], String.class));
				rec.findFieldByNameCreate("DATCAP").setValue(BeanManager.convertObject(obj[9], String.class));
				rec.findFieldByNameCreate("POSCOD").setValue(BeanManager.convertObject(obj[10], String.class));
				rec.findFieldByNameCreate("RTVREF").setValue(BeanManager.convertObject(obj[11], String.class));
				rec.findFieldByNameCreate("RESPON").setValue(BeanManager.convertObject(obj[12], String.class));
				rec.findFieldByNameCreate("CURMON").setValue(BeanManager.convertObject(obj[13], String.class));
				rec.findFieldByNameCreate("ACCNT1").setValue(BeanManager.convertObject(obj[14], String.class));
				rec.findFieldByNameCreate("ACCNT2").setValue(BeanManager.convertObject(obj[15], String.class));
				rec.findFieldByNameCreate("RESRVA").setValue(BeanManager.convertObject(obj[16], String.class));
				table.addRecord(rec);
			}
			
			// The table is attached even when no rows came back, so process still finds it and
			// stops at its empty check.
			pDetail.addTable(table);
						
			return pDetail;
		}catch(Exception e){
			throw new Exception(e);
		}finally{
			Helper.closeAuxiliarSession();
		}
	}
	
	private Detail process(Detail pDetail) throws Exception{
		Table table = pDetail.findTableByName(TABLE);
		if (table.isEmpty()) {
            return pDetail;
        }
	
		HelperProcessSiaf processSiaf = new HelperProcessSiaf();
		
		for (Record record : table.getRealData()) {
			// The first two characters of the processing code select the enum constant; for
			// example, a PROCOD starting with 40 gives "40", which matches TRANSF_MB with reverse
			// pair 04 and 7601.
			String code = record.findFieldByNameCreate("PROCOD").getValue().toString().substring(0, 2);
			
			ProcessingCodeUBA processingCode = ProcessingCodeUBA.getTransactionToFit(code);
			// Message id of the original transaction: audit number + date + time
			String messageId = "UBK" + record.findFieldByNameCreate("AUDNUM").getValue().toString() + record.findFieldByNameCreate("TRADAT").getValue().toString() + record.findFieldByNameCreate("TRATIM").getValue().toString();
			XMLParser xmlParser = processSiaf.getTransactionXML(messageId);
			Detail det = new Detail(xmlParser);
			// The original identifiers are saved before the setters below overwrite them, because
			// the movement lookup needs the original keys.
			String messageIdOriginal = det.getMessageid();
			String subsystemOriginal = det.getSubsystem();
			String transactionOriginal = det.getTransaction();
			det.setSubsystem(processingCode.getSubsystemReverse());
			det.setTransaction(processingCode.getTransactionReverse());
			// These lines turn the copied detail into a reversal: the reverse flag, channel PC and
			// a freshly generated message id replace the original values.
			det.setReverse("0");
			det.setChannel("PC");
			det.setMessageid(MessageIdGenerator.getInstance().generateId("PC"));

			List<Tmovement> ltmovements = processSiaf.getMovements(messageIdOriginal, subsystemOriginal, transactionOriginal);
			
			// The original movements are attached to the rebuilt detail before it is converted
			// into a financial request.
			processSiaf.completeTransaction(det, ltmovements);
			
			new FinancialTransaction(det.toFinancialRequest());
		}
		
		return pDetail;
	}

	/**
	 * Reverse mode does nothing and returns the detail unchanged.
	 */
	@Override
	public Detail executeReverse(Detail pDetail) throws Exception {
		
		return pDetail;
	}

}
