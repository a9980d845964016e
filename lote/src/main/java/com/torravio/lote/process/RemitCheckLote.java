/*
 * Registers one check from a preloaded batch according to its check type. Type 1 saves a local
 * check after confirming that the destination account exists. Type 6 saves a remitted check,
 * creates its remittance letter on first use, and then runs SetRemitCheckBalance on the same
 * Detail. Any other type throws DVI196. Both kinds use the same Detail fields and a release date
 * that GetConfirmDate computes from the batch date, company and branch, plus DIAS when given.
 */
package com.torravio.lote.process;

import com.torravio.common.ApplicationDates;
import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.logger.TorravioLogger;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.acco.Taccount;
import com.torravio.hb.persistence.acco.TaccountKey;
import com.torravio.hb.persistence.acco.view.Tlocalcheckaccount;
import com.torravio.hb.persistence.acco.view.TlocalcheckaccountKey;
import com.torravio.hb.persistence.acco.view.Tremitcheckaccount;
import com.torravio.hb.persistence.acco.view.TremitcheckaccountKey;
import com.torravio.hb.persistence.acco.view.Tremitletter;
import com.torravio.hb.persistence.acco.view.TremitletterKey;
import com.torravio.hb.persistence.acco.view.Tremitletterid;
import com.torravio.hb.persistence.acco.view.TremitletteridKey;
import com.torravio.lote.helper.GetConfirmDate;
import com.torravio.processor.maintenance.MaintenanceCommand;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

public class RemitCheckLote extends MaintenanceCommand {
	/**
	 * Value stored in both the confirmed and the returned flag of every new check.
	 */
	private static String no = "0";
	/**
	 * Partition value placed in every check key, local or remitted.
	 */
	private static String init_partition = "1";

	public Detail executeNormal(Detail detail) throws Exception {

		Integer cia = detail.getCompany();
		
		TorravioLogger.getLogger().debug(detail.toXml());
		
		Integer csucursal = detail.getOriginbranch();
		Integer coficina = detail.getOriginoffice();
		
		//Fecha Lote
		Date fechalote = BeanManager.convertObject(detail.findFieldByName("FECHALOTE").getValue(), Date.class);
		//Tipo Cheque
		Integer tipoCheque = BeanManager.convertObject(detail.findFieldByName("TIPO-DE-CHEQUE").getValue(), Integer.class);
		//Banco
		String banco = (String) detail.findFieldByName("BANCO").getValue();
		//Cuenta Destino
		String cuentadepositada = (String) detail.findFieldByName("CUENTA-DESTINO").getValue();
		// Cuenta Origen
		String cuentagiradora=(String)detail.findFieldByName("CUENTA-ORIGEN").getValue();
		
		//Cheque Girado
		Integer chequegirado = BeanManager.convertObject(detail.findFieldByName("CHEQUE").getValue(), Integer.class);
		//Valor
		BigDecimal montogirado = new BigDecimal(String.valueOf(detail.findFieldByName("VALOR").getValue()));
		
		// The batch date becomes the timestamp in the check key, so the same bank, drawer account
		// and check number on the same batch date map to one key.
		Timestamp freal=new Timestamp(fechalote.getTime());
		
		//Carta Remesa
		String carta = (String) detail.findFieldByName("CARTA-REMESA").getValue();
		
		Long lote=BeanManager.convertObject(detail.findFieldByName("LOTE").getValue(),Long.class);
		
		Long secuencial=BeanManager.convertObject(detail.findFieldByName("SECUENCIAL").getValue(),Long.class);
		
		Integer tipoCuentaOrigen=BeanManager.convertObject(detail.findFieldByName("TIPO-DE-CUENTA-ORIGEN").getValue(),Integer.class);
		
		Date fecha=BeanManager.convertObject(detail.findFieldByName("FECHA").getValue(),Date.class);
		
		Integer dias=BeanManager.convertObject(detail.findFieldByName("DIAS").getValue(),Integer.class);
		
		GetConfirmDate dateconf=new GetConfirmDate();
		
		Date fechaLib = null;
		
		// With DIAS present, the release date uses that day count; without it, the three-argument
		// overload decides.
		if(dias!=null){
			fechaLib = dateconf.get(fechalote, cia, csucursal, dias);
		}else{
			fechaLib = dateconf.get(fechalote, cia, csucursal);
		}
		
		
		// Only types 1 and 6 are handled, and a missing TIPO-DE-CHEQUE fails here when it is
		// unboxed.
		if(tipoCheque.intValue()==1){
			
			/*
			 * CHEQUE LOCAL
			 */
			
			// Verificar existencia Cuenta Destino
			TaccountKey aKey = new TaccountKey(cuentadepositada,
					ApplicationDates.getDefaultExpiryTimestamp(), cia);
			// The account key is the destination account, the default expiry timestamp and the
			// company. Session.get gives null when no row has that key, and that null becomes
			// GEN001.
			Taccount account = Helper.getSession().get(
					Taccount.class, aKey);

			if (account == null) {
				throw new TorravioException("GEN001", "CUENTA {0} NO EXISTE ",
						new Object[] { cuentadepositada });
			}
			
			
			// Key order: bank, drawer account, partition, check number, batch timestamp.
			TlocalcheckaccountKey localKey=new TlocalcheckaccountKey(banco,
					cuentagiradora, init_partition, chequegirado.longValue(),freal);
			
			// The batch date fills both date arguments, and the computed release date goes last.
			Tlocalcheckaccount localCheck = new Tlocalcheckaccount(localKey,fechalote,fechalote,cia,cuentadepositada,csucursal,coficina,montogirado,fechaLib);
			
			// Clearing-batch data: FECHA, LOTE, SECUENCIAL and the origin account type.
			localCheck.setFechalote_camara(fecha);
			localCheck.setNumerolote_camara(lote);
			localCheck.setSecuencialote_camara(secuencial);
			localCheck.setCtipocuentacamara(tipoCuentaOrigen);
			localCheck.setConfirmado(no);
			localCheck.setDevuelto(no);
			
			
			Helper.saveOrUpdate(localCheck);
			return detail;
		} else {
			
			/*
			 * CHEQUE REMITIDO
			 */
			
			if (tipoCheque.intValue() == 6) {
				// The letter id and the letter, dated with FECHA, are created only the first time
				// this CARTA-REMESA appears for the company. Later checks only refer to it by
				// number.
				if(verifyLetterExist(carta,cia)!=true){
					TremitletteridKey remitletteridkey=new TremitletteridKey(carta,cia);
					Tremitletterid remitletterid=new Tremitletterid(remitletteridkey);
					
					Helper.saveOrUpdate(remitletterid);
					
					TremitletterKey remitletterkey=new TremitletterKey(carta,cia);
					Tremitletter remitletter=new Tremitletter(remitletterkey, fecha);
					Helper.saveOrUpdate(remitletter);
				}
				
				TremitcheckaccountKey remitKey=new TremitcheckaccountKey(banco, cuentagiradora, init_partition, chequegirado.longValue(), freal);
				Tremitcheckaccount remitCheck = new Tremitcheckaccount(remitKey,fechalote,fechalote,cia,cuentadepositada,csucursal,coficina,montogirado,fechaLib);
				remitCheck.setNumerocartaremesa(carta);
				remitCheck.setFechalote_camara(fecha);
				remitCheck.setNumerolote_camara(lote);
				remitCheck.setSecuencialote_camara(secuencial);
				remitCheck.setCtipocuentacamara(tipoCuentaOrigen);
				remitCheck.setConfirmado(no);
				remitCheck.setDevuelto(no);
				
				Helper.saveOrUpdate(remitCheck);
				
				// The balance step runs only after the remitted check is saved, and it receives
				// the same Detail.
				new SetRemitCheckBalance().process(detail);
				
				return detail;
			} else {
				throw new TorravioException("DVI196","TIPO DE CHEQUE NO DEFINIDO.", new Object[0]);	
			}
		}
	}

	/**
	 * Reversal undoes nothing and returns the Detail as given.
	 */
	public Detail executeReverse(Detail detail) throws Exception {
		return detail;
	}
	
	/**
	 * Returns true when a letter with this number exists for the company.
	 */
	private Boolean verifyLetterExist(String pLetter, Integer pCompany)throws Exception{
		
		final String HQL_REMIT_LETTER = " FROM com.torravio.hb.persistence.acco.view.Tremitletter  WHERE pk.numerocartaremesa = :letter  AND pk.cpersona_compania = :cia ";
		UtilHB utilHB = new UtilHB();
		utilHB.setSentence(HQL_REMIT_LETTER);
		utilHB.setInteger("cia", pCompany);
		utilHB.setString("letter", pLetter);
		utilHB.setReadonly(true);
		
		Tremitletter carta = (Tremitletter)utilHB.getObject();
		
		return carta != null;
		
	}
	
}
