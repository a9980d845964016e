/*
 * Maps the two-digit prefix of a processing code to the subsystem and transaction codes used to
 * confirm or reverse it, plus a description. getTransactionToFit finds a constant by that prefix,
 * and callers read its reverse pair to retarget a transaction.
 */
package com.torravio.siaf.process.codes;

public enum ProcessingCodeUBA {
	
	/**
	 * Every constant that has codes uses subsystem 04, with transaction 7600 to confirm and 7601
	 * to reverse.
	 */
	COMPRA("00", "04", "7600", "04", "7601", "Compras"),
	RETIRO("01", "04", "7600", "04", "7601", "Retiros"),
	/**
	 * Constants built with empty strings have no confirm or reverse codes, so retargeting a
	 * transaction with one of them sets empty values.
	 */
	CON_SALDOS("31", "", "", "", "", "Consulta de Saldos a una Cuenta"),
	CON_MOVIMIENTOS("39", "", "", "", "", "Consulta de ultimos movimientos"),
	TRANSF_MB("40", "04", "7600", "04", "7601", "Transferencia entre cuentas Mismo Banco"),
	TRANSF_OB("48", "04", "7600", "04", "7601", "Transferencias interbancarias"),
	SERVICIOS("89", "", "", "", "", "Pago de Servicios"),
	TRANSF_EX("90", "04", "7600", "04", "7601", "Transferencia intermoneda"),
	COMPRA_EX("97", "", "", "", "", "Compra intermoneda"),
	CONS_EX("98", "", "", "", "", "Consulta de tipo de cambio"),
	COMPRA_USD("99", "04", "7600", "04", "7601", "Compra Venta Moneda Extranjera");
	
	private String code;
	
	private String subsystemConfirm;
	
	private String transactionConfirm;

	private String subsystemReverse;
	
	private String transactionReverse;
	
	private String descripcion;
	
	ProcessingCodeUBA(String pCode, String pSubsystemConfirm, String pTransactionConfirm, String pSubsystemReverse, String pTransactionReverse, String pDescripcion) {
		this.code = pCode;
		this.subsystemConfirm = pSubsystemConfirm;
		this.transactionConfirm = pTransactionConfirm;
		this.subsystemReverse = pSubsystemReverse;
		this.transactionReverse = pTransactionReverse;
		this.descripcion = pDescripcion;
	}

	/**
	 * Scans every constant and keeps the one whose code is exactly equal to pCode; the codes are
	 * distinct, so at most one matches, and a code with no match returns null.
	 */
	public static ProcessingCodeUBA getTransactionToFit(String pCode) throws Exception{
		ProcessingCodeUBA processingCode = null; 
		for(ProcessingCodeUBA obj:ProcessingCodeUBA.values()){
			if(obj.code.compareTo(pCode) == 0)
				processingCode = obj;
		}
		return processingCode;
	}
	public String getCode() {
		return code;
	}

	/**
	 * Each enum constant is a single shared instance, so these setters change the value for every
	 * user of that constant for the life of the JVM.
	 */
	public void setCode(String code) {
		this.code = code;
	}

	public String getSubsystemConfirm() {
		return subsystemConfirm;
	}

	public void setSubsystemConfirm(String subsystemConfirm) {
		this.subsystemConfirm = subsystemConfirm;
	}

	public String getTransactionConfirm() {
		return transactionConfirm;
	}

	public void setTransactionConfirm(String transactionConfirm) {
		this.transactionConfirm = transactionConfirm;
	}

	public String getSubsystemReverse() {
		return subsystemReverse;
	}

	public void setSubsystemReverse(String subsystemReverse) {
		this.subsystemReverse = subsystemReverse;
	}

	public String getTransactionReverse() {
		return transactionReverse;
	}

	public void setTransactionReverse(String transactionReverse) {
		this.transactionReverse = transactionReverse;
	}
	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
}
