-- Stand-in for the AS400 (IBM DB2 for i) database "SIAF", which cannot be had here.
--
-- Load into H2 2.3.232 in DB2 mode, e.g. jdbc:h2:mem:siaf;MODE=DB2, with the class
-- com.torravio.stubs.as400.Db2Functions (src/main/java) on H2's classpath.
-- Holds exactly the AS400 files (tables) and columns that the native SQL of module
-- siaf names; after each table: the siaf classes that read it. Types follow how
-- the SQL and the Java use each column: numbers and yyyymmdd-style numeric dates are
-- DECIMAL(n,0), amounts DECIMAL(15,2), text CHAR(n) as on the AS400.
-- Not here: the FitBank main-database tables (T*), and CHEQUES, which is a common table
-- expression inside CheckStateQuery (a real table of that name would hide it in H2).

-- ---------------------------------------------------------------- persons and codes
CREATE TABLE IF NOT EXISTS F5101 (              -- clients: AccountTransactionQuery CardQuery CceTransactionQuery ClientQuery CreditCardAmountQueryPay GeneralAccountQuery(x2) LoanListTellerQuery OverdraftCars PersonClientQuery ServicePaymentQuery TermAccountQuery
  CODCLI DECIMAL(9,0), CLAPER CHAR(1), NRORUC CHAR(11), DOCUME CHAR(15), TIPDOC CHAR(4),
  NOMBCL CHAR(60), DIRECC CHAR(60), DIRECP CHAR(60), TELEFO CHAR(15), CLACRE CHAR(1), CODSBS CHAR(10));
CREATE TABLE IF NOT EXISTS F0901 (              -- concept codes: CceTransactionQuery ConceptQuery OverdraftCars TellerCheckQuery
  DIGIDE DECIMAL(3,0), CODTAB VARCHAR(4), DESLAR CHAR(40));   -- CODTAB: codes of 1 to 4 characters compared with '1', 'X0', '0100'
CREATE TABLE IF NOT EXISTS F1101 (              -- currencies: many account queries
  MONEDA DECIMAL(3,0), DESMON CHAR(20), SIMBOL CHAR(3));
CREATE TABLE IF NOT EXISTS F1103 (              -- exchange rates: ChangeMoneyQuery
  AÑO DECIMAL(4,0), MES DECIMAL(2,0), MONEDA DECIMAL(3,0), TACC14 DECIMAL(9,6), TAVO14 DECIMAL(9,6), TAVL14 DECIMAL(9,6));
CREATE TABLE IF NOT EXISTS F91101 (             -- daily exchange rates: FreeExchangeRateQuery
  AÑOTC DECIMAL(4,0), MESTC DECIMAL(2,0), DIATC DECIMAL(2,0), TICAVP DECIMAL(9,6), TICACP DECIMAL(9,6));
CREATE TABLE IF NOT EXISTS F0506 (              -- loan product names: GeneralAccountQuery(x2) LoanAccountQuery LoanListTellerQuery PaymentLoanListQuery PaymentsQuery PrestamoQuery
  SERVIC DECIMAL(3,0), CPRODU DECIMAL(3,0), SUBPRO DECIMAL(3,0), MONEDA DECIMAL(3,0), DSERVL CHAR(40));
CREATE TABLE IF NOT EXISTS F0706 (              -- banks: OfficeBankQuery
  BANCO DECIMAL(3,0));
CREATE TABLE IF NOT EXISTS F0708 (              -- places: PlaceQuery
  CODPLZ DECIMAL(6,0), DESPLZ CHAR(40));
CREATE TABLE IF NOT EXISTS F0717 (              -- banks of deferred checks: DeferredBalanceQuery
  BANCO DECIMAL(3,0), NOMBAN CHAR(40));
CREATE TABLE IF NOT EXISTS F6220 (              -- bank offices: CallRPG CceTransactionQuery OfficeBankQuery
  CODBCO DECIMAL(3,0), CODOFI DECIMAL(3,0), CODUBI CHAR(6), PLZEXC CHAR(1), NOMOFI CHAR(40), MOTACT CHAR(1));
CREATE TABLE IF NOT EXISTS F2202 (              -- agencies: DraftsAnnulmentQuery OfficeQuery
  AGENCI DECIMAL(3,0), NOMAGE CHAR(40), DIRECC CHAR(60), PLZAGE DECIMAL(6,0));
CREATE TABLE IF NOT EXISTS F2203 (              -- operating units: DraftsAnnulmentQuery TellerCheckQuery TransactionDetailQuery
  SECUSR DECIMAL(5,0), AGEUSR DECIMAL(3,0), NOMSEC CHAR(40));

-- ---------------------------------------------------------------- savings, current and CTS accounts
CREATE TABLE IF NOT EXISTS F6101 (              -- holders of savings/current accounts: AccountTransactionQuery AccountsClientQuery CuentaAhorroQuery CuentaCorrienteQuery GeneralAccountQuery(x2) HistoryOperationsQuery
  CODCLI DECIMAL(9,0), SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0));
CREATE TABLE IF NOT EXISTS F0710 (              -- joint holders: same readers as F6101, CuentaPlazoQuery
  CODCLI DECIMAL(9,0), SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0), TIPMAN DECIMAL(1,0));
CREATE TABLE IF NOT EXISTS F6107 (              -- savings/current balances (also "XtablasaldoX" when SERVIC <> 330): as F6101, BalanceQuery MovementAccountQuery NameAccountQuery
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0), SDISP DECIMAL(15,2), SCONT DECIMAL(15,2),
  SDIF12 DECIMAL(15,2), SDIF1 DECIMAL(15,2), SDIF2 DECIMAL(15,2), SDIF3 DECIMAL(15,2), SRETEN DECIMAL(15,2),
  MARCON DECIMAL(1,0), MARMNC DECIMAL(1,0), NOMADC CHAR(60));
CREATE TABLE IF NOT EXISTS F7901 (              -- CTS holders: AccountTransactionQuery AccountsClientQuery CuentaCTSQuery GeneralAccountQuery(x2) HistoryOperationsQuery
  CODCLI DECIMAL(9,0), SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0));
CREATE TABLE IF NOT EXISTS F7907 (              -- CTS balances ("XtablasaldoX" when SERVIC = 330): as F7901, MovementAccountQuery NameAccountQuery
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0), SDISP DECIMAL(15,2), SCONT DECIMAL(15,2),
  SDIF12 DECIMAL(15,2), SDIF1 DECIMAL(15,2), SDIF2 DECIMAL(15,2), SDIF3 DECIMAL(15,2), SRETEN DECIMAL(15,2),
  MARCON DECIMAL(1,0), NOMADC CHAR(60));
CREATE TABLE IF NOT EXISTS F6271 (              -- interbank code (CCI) of an account: AccountTransactionQuery CallRPG CceTransactionQuery DeferredBalanceQuery MovementAccountQuery
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0), CODCCI DECIMAL(20,0));
CREATE TABLE IF NOT EXISTS F6108 (              -- deferred (uncleared) checks: DeferredBalanceQuery
  TIPREG DECIMAL(1,0), DELET CHAR(1), BANCO DECIMAL(3,0), REFERE DECIMAL(9,0), SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0),
  AÑOEMI DECIMAL(4,0), MESEMI DECIMAL(2,0), DIAEMI DECIMAL(2,0), AÑOVTO DECIMAL(4,0), MESVTO DECIMAL(2,0), DIAVTO DECIMAL(2,0),
  MONT25 DECIMAL(15,2));
CREATE TABLE IF NOT EXISTS F6110 (              -- overdraft requests: OverdraftQuery
  AGEUSR DECIMAL(3,0), USUARI CHAR(10), SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0), TRANSA DECIMAL(4,0),
  REFERE DECIMAL(9,0), MONTO DECIMAL(15,2), HORCON DECIMAL(6,0), ESTADO DECIMAL(1,0),
  AÑOEMI DECIMAL(4,0), MESEMI DECIMAL(2,0), DIAEMI DECIMAL(2,0));
-- account movements, "XtablasaldoXF"/"XtablasaldoXH": f6103/h6103, or f7910/h7910 for CTS (SERVIC 330):
-- MovementAccountQuery TransactionDetailQuery
CREATE TABLE IF NOT EXISTS F6103 (
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0), TRANSA DECIMAL(4,0), REFERE DECIMAL(9,0), MONTO DECIMAL(15,2),
  AÑOEMI DECIMAL(4,0), MESEMI DECIMAL(2,0), DIAEMI DECIMAL(2,0), HORA DECIMAL(6,0), UNOPCT DECIMAL(5,0));
CREATE TABLE IF NOT EXISTS H6103 (
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0), TRANSA DECIMAL(4,0), REFERE DECIMAL(9,0), MONTO DECIMAL(15,2),
  AÑOEMI DECIMAL(4,0), MESEMI DECIMAL(2,0), DIAEMI DECIMAL(2,0), HORA DECIMAL(6,0), UNOPCT DECIMAL(5,0));
CREATE TABLE IF NOT EXISTS F7910 (
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0), TRANSA DECIMAL(4,0), REFERE DECIMAL(9,0), MONTO DECIMAL(15,2),
  AÑOEMI DECIMAL(4,0), MESEMI DECIMAL(2,0), DIAEMI DECIMAL(2,0), HORA DECIMAL(6,0), UNOPCT DECIMAL(5,0), REVERS DECIMAL(1,0));
CREATE TABLE IF NOT EXISTS H7910 (
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0), TRANSA DECIMAL(4,0), REFERE DECIMAL(9,0), MONTO DECIMAL(15,2),
  AÑOEMI DECIMAL(4,0), MESEMI DECIMAL(2,0), DIAEMI DECIMAL(2,0), HORA DECIMAL(6,0), UNOPCT DECIMAL(5,0));

-- ---------------------------------------------------------------- checks
CREATE TABLE IF NOT EXISTS F1001 (              -- checkbooks: CheckQuery CheckStateQuery TellerCheckQuery
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0), NUMCHE DECIMAL(9,0), NROCHE DECIMAL(9,0), ESTCHQ DECIMAL(1,0));
CREATE TABLE IF NOT EXISTS F1002 (              -- checks of a checkbook, 25 state/date pairs per row (dates ddmmyyyy): CheckStateQuery
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0), NUMCHE DECIMAL(9,0), CONSEC DECIMAL(3,0),
  CH1 DECIMAL(1,0), FEC01 DECIMAL(8,0), CH2 DECIMAL(1,0), FEC02 DECIMAL(8,0), CH3 DECIMAL(1,0), FEC03 DECIMAL(8,0),
  CH4 DECIMAL(1,0), FEC04 DECIMAL(8,0), CH5 DECIMAL(1,0), FEC05 DECIMAL(8,0), CH6 DECIMAL(1,0), FEC06 DECIMAL(8,0),
  CH7 DECIMAL(1,0), FEC07 DECIMAL(8,0), CH8 DECIMAL(1,0), FEC08 DECIMAL(8,0), CH9 DECIMAL(1,0), FEC09 DECIMAL(8,0),
  CH10 DECIMAL(1,0), FEC10 DECIMAL(8,0), CH11 DECIMAL(1,0), FEC11 DECIMAL(8,0), CH12 DECIMAL(1,0), FEC12 DECIMAL(8,0),
  CH13 DECIMAL(1,0), FEC13 DECIMAL(8,0), CH14 DECIMAL(1,0), FEC14 DECIMAL(8,0), CH15 DECIMAL(1,0), FEC15 DECIMAL(8,0),
  CH16 DECIMAL(1,0), FEC16 DECIMAL(8,0), CH17 DECIMAL(1,0), FEC17 DECIMAL(8,0), CH18 DECIMAL(1,0), FEC18 DECIMAL(8,0),
  CH19 DECIMAL(1,0), FEC19 DECIMAL(8,0), CH20 DECIMAL(1,0), FEC20 DECIMAL(8,0), CH21 DECIMAL(1,0), FEC21 DECIMAL(8,0),
  CH22 DECIMAL(1,0), FEC22 DECIMAL(8,0), CH23 DECIMAL(1,0), FEC23 DECIMAL(8,0), CH24 DECIMAL(1,0), FEC24 DECIMAL(8,0),
  CH25 DECIMAL(1,0), FEC25 DECIMAL(8,0));
CREATE TABLE IF NOT EXISTS F3603 (              -- checkbook requests: TellerCheckQuery
  NUMSOL DECIMAL(9,0), AÑOSOL DECIMAL(4,0), MESSOL DECIMAL(2,0), DIASOL DECIMAL(2,0), TIPSOL CHAR(4), CANSOL DECIMAL(3,0),
  UOCSOL DECIMAL(5,0), ESTSOL DECIMAL(1,0));
CREATE TABLE IF NOT EXISTS F3604 (              -- checkbooks of a request: TellerCheckQuery
  NUMSOL DECIMAL(9,0), NUMDES DECIMAL(9,0));
CREATE TABLE IF NOT EXISTS F3201 (              -- drafts and transfers: DataChequeQuery TransferQuery TransferQueryToAnull
  REFERE DECIMAL(9,0), TIPREG DECIMAL(1,0), ESTADO DECIMAL(1,0), BENEFI CHAR(60), MONTO DECIMAL(15,2), MONEDA DECIMAL(3,0),
  PLAZA DECIMAL(6,0), UOCEMI DECIMAL(5,0), AÑOGIR DECIMAL(4,0), MESGIR DECIMAL(2,0), DIAGIR DECIMAL(2,0));
CREATE TABLE IF NOT EXISTS F2499 (              -- transfer beneficiary documents: TransferQuery TransferQueryToAnull
  REFERE DECIMAL(9,0), TRANSA DECIMAL(4,0), TIPDOC CHAR(4), DOCUME CHAR(15));
CREATE TABLE IF NOT EXISTS F3602 (              -- issued drafts: DraftsAnnulmentQuery
  TIPVAL DECIMAL(4,0), ESTVAL DECIMAL(1,0), NUMVAL DECIMAL(9,0), UOCPRO DECIMAL(5,0),
  AÑOEMI DECIMAL(4,0), MESEMI DECIMAL(2,0), DIAEMI DECIMAL(2,0), HOREMI DECIMAL(6,0));

-- ---------------------------------------------------------------- teller movements and cash
CREATE TABLE IF NOT EXISTS F2401 (              -- transaction codes: AvailableCashQuery BalanceCashQuery DetailBalanceCashQuery HistoryOperationsQuery MovementAccountQuery TransactionDayQuery TransactionDetailQuery
  TRANSA DECIMAL(4,0), NOMTRA CHAR(40), AFECTA DECIMAL(1,0));
CREATE TABLE IF NOT EXISTS F2407 (              -- cash accumulators of a transaction: AvailableCashQuery BalanceCashQuery DetailBalanceCashQuery TransactionDayQuery
  TRANSA DECIMAL(4,0), SERVIC DECIMAL(3,0), CODIGO DECIMAL(4,0), SUMSUB CHAR(1), CLSMNT DECIMAL(1,0));
CREATE TABLE IF NOT EXISTS F2405 (              -- teller movements of the day (also "X2405X"): AvailableCashQuery BalanceCashQuery DetailBalanceCashQuery DraftsAnnulmentQuery HistoryOperationsQuery MovementAccountQuery ObtainAmountCheckToSiaf OverdraftQuery TransactionDayQuery TransactionDetailQuery
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0), SERVI1 DECIMAL(3,0), MONED1 DECIMAL(3,0), CUENT1 DECIMAL(9,0),
  TRANSA DECIMAL(4,0), MOVTRA CHAR(4), AFECTA DECIMAL(1,0), REVERS DECIMAL(1,0),
  REFERE DECIMAL(9,0), REFER1 DECIMAL(9,0), REFER2 DECIMAL(9,0), NROLIQ DECIMAL(9,0), LOGLOC DECIMAL(9,0), CONSEC DECIMAL(7,0),
  MONTO DECIMAL(15,2), IDEC12 DECIMAL(15,2), TIPCAM DECIMAL(9,6), TARJET CHAR(16),
  UNOPCT DECIMAL(5,0), AGEUSR DECIMAL(3,0), USUARI CHAR(10), HORA DECIMAL(6,0),
  AÑOEMI DECIMAL(4,0), MESEMI DECIMAL(2,0), DIAEMI DECIMAL(2,0), AÑOREG DECIMAL(4,0), MESREG DECIMAL(2,0), DIAREG DECIMAL(2,0));
CREATE TABLE IF NOT EXISTS H2405 (              -- teller movements, history (also "X2405X"): DraftsAnnulmentQuery HistoryOperationsQuery
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), CUENTA DECIMAL(9,0), SERVI1 DECIMAL(3,0), MONED1 DECIMAL(3,0), CUENT1 DECIMAL(9,0),
  TRANSA DECIMAL(4,0), AFECTA DECIMAL(1,0), REVERS DECIMAL(1,0), REFERE DECIMAL(9,0),
  MONTO DECIMAL(15,2), IDEC12 DECIMAL(15,2), TIPCAM DECIMAL(9,6), TARJET CHAR(16), USUARI CHAR(10), HORA DECIMAL(6,0),
  AÑOEMI DECIMAL(4,0), MESEMI DECIMAL(2,0), DIAEMI DECIMAL(2,0), AÑOREG DECIMAL(4,0), MESREG DECIMAL(2,0), DIAREG DECIMAL(2,0));
CREATE TABLE IF NOT EXISTS L241401 (            -- logical file over cash transfers between tellers: ReceiptCashQuery ReceiptCashQueryGrid
  USUARI CHAR(10), USUREF CHAR(10), REFERE DECIMAL(9,0), MONEDA DECIMAL(3,0), MONTO DECIMAL(15,2), CODBOV DECIMAL(5,0), ENTSAL CHAR(1),
  AÑOEMI DECIMAL(4,0), MESEMI DECIMAL(2,0), DIAEMI DECIMAL(2,0),
  NRBI01 DECIMAL(15,2), NRBI02 DECIMAL(15,2), NRBI03 DECIMAL(15,2), NRBI04 DECIMAL(15,2), NRBI05 DECIMAL(15,2),
  NRBI06 DECIMAL(15,2), NRBI07 DECIMAL(15,2), NRBI08 DECIMAL(15,2), NRBI09 DECIMAL(15,2),
  NRMO01 DECIMAL(15,2), NRMO02 DECIMAL(15,2), NRMO03 DECIMAL(15,2), NRMO04 DECIMAL(15,2), NRMO05 DECIMAL(15,2),
  NRMO06 DECIMAL(15,2), NRMO07 DECIMAL(15,2));
CREATE TABLE IF NOT EXISTS F2422 (              -- vaults: VaultQuery
  CODBOV DECIMAL(5,0), NOMBOV CHAR(40));
CREATE TABLE IF NOT EXISTS F2430 (              -- vault balances by denomination: BalanceVaultQuery
  COBOVE DECIMAL(5,0), MONEY DECIMAL(3,0), SALANT DECIMAL(15,2), SALACT DECIMAL(15,2), TOTING DECIMAL(15,2), TOTSAL DECIMAL(15,2),
  SBHO01 DECIMAL(15,2), SBHO02 DECIMAL(15,2), SBHO03 DECIMAL(15,2), SBHO04 DECIMAL(15,2), SBHO05 DECIMAL(15,2),
  SBHO06 DECIMAL(15,2), SBHO07 DECIMAL(15,2), SBHO08 DECIMAL(15,2), SBHO09 DECIMAL(15,2),
  SMHO01 DECIMAL(15,2), SMHO02 DECIMAL(15,2), SMHO03 DECIMAL(15,2), SMHO04 DECIMAL(15,2), SMHO05 DECIMAL(15,2),
  SMHO06 DECIMAL(15,2), SMHO07 DECIMAL(15,2), SMHO08 DECIMAL(15,2), SMHO09 DECIMAL(15,2), SAMO06 DECIMAL(15,2));
CREATE TABLE IF NOT EXISTS F2502 (              -- preferential exchange operations: PreferentialExchangeReate
  CODCLI DECIMAL(9,0), NUMOPE DECIMAL(9,0), MONEDA DECIMAL(3,0), MTOEMP DECIMAL(15,2), CAMPRE DECIMAL(9,6), ESTADO DECIMAL(1,0));
CREATE TABLE IF NOT EXISTS F3892 (              -- MQ messages sent to FitBank: OverdraftQuery
  SIAAGE DECIMAL(3,0), SIAUSU CHAR(10), SIACON DECIMAL(7,0), AÑOLOG DECIMAL(4,0), MESLOG DECIMAL(2,0), DIALOG DECIMAL(2,0),
  OPERAC CHAR(10), FITNBR CHAR(30));

-- ---------------------------------------------------------------- term deposits, loans, bills of exchange
CREATE TABLE IF NOT EXISTS F6301 (              -- term deposits: AccountTransactionQuery CuentaPlazoQuery GeneralAccountQuery(x2) HistoryOperationsQuery TermAccountQuery
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), NUMDOC DECIMAL(9,0), CUENTA DECIMAL(9,0), CODCLI DECIMAL(9,0), MANCOM DECIMAL(1,0),
  ESTADO DECIMAL(1,0), MONTO DECIMAL(15,2), PLAZO DECIMAL(5,0), TASINT DECIMAL(9,6),
  INTACU DECIMAL(15,2), INTDIS DECIMAL(15,2), INTVEN DECIMAL(15,2), INTPAG DECIMAL(15,2),
  AÑOEMI DECIMAL(4,0), MESEMI DECIMAL(2,0), DIAEMI DECIMAL(2,0), AÑOING DECIMAL(4,0), MESING DECIMAL(2,0), DIAING DECIMAL(2,0),
  AÑOVTO DECIMAL(4,0), MESVTO DECIMAL(2,0), DIAVTO DECIMAL(2,0));
CREATE TABLE IF NOT EXISTS F7101 (              -- loans and bills: CreditLineQuery GeneralAccountQuery(x2) Letra*Query LetrasQuery LetterCancel LetterOther LoanAccountQuery LoanListTellerQuery PaymentBillListQuery PaymentLoanListQuery PaymentScheduleQuery PaymentsQuery PrestamoQuery QuotaLoanQuery
  SERVIC DECIMAL(3,0), NUMOPE DECIMAL(9,0), MONEDA DECIMAL(3,0), PRODUC DECIMAL(3,0), SUBPRO DECIMAL(3,0), TIPODO DECIMAL(2,0),
  CODCLI DECIMAL(9,0), SITUAC DECIMAL(1,0), NOMTER CHAR(60), MONTOD DECIMAL(15,2), SALDOD DECIMAL(15,2),
  TASADE DECIMAL(9,6), PLAZO DECIMAL(5,0), CUOTAK DECIMAL(3,0), CUOPAG DECIMAL(3,0),
  SERABO DECIMAL(3,0), MONABO DECIMAL(3,0), CUEABO DECIMAL(9,0),
  AÑODES DECIMAL(4,0), MESDES DECIMAL(2,0), DIADES DECIMAL(2,0), AÑOVTO DECIMAL(4,0), MESVTO DECIMAL(2,0), DIAVTO DECIMAL(2,0),
  AÑOCAN DECIMAL(4,0), MESCAN DECIMAL(2,0), DIACAN DECIMAL(2,0));
CREATE TABLE IF NOT EXISTS F7103 (              -- loan/bill document types: as F7101 minus CreditLine/LoanListTeller/PaymentLoanList/PaymentSchedule/Prestamo
  PRODUC DECIMAL(3,0), SUBPRO DECIMAL(3,0), TIPODO DECIMAL(2,0), DESDOC CHAR(40));
CREATE TABLE IF NOT EXISTS F7164 (              -- document types that need a credit line: CreditLineQuery
  TIPODO DECIMAL(2,0), RQLCR DECIMAL(1,0));
-- loan installments. AÑOUPK (year of payment) is CHAR: the SQL compares it with ' ' and with 0.
CREATE TABLE IF NOT EXISTS F7106 (              -- LoanAccountQuery PaymentScheduleQuery QuotaLoanQuery
  SERVIC DECIMAL(3,0), NUMOPE DECIMAL(9,0), NCUOTA DECIMAL(3,0), MTCAPT DECIMAL(15,2), MTINTE DECIMAL(15,2), FLGCVC DECIMAL(5,2),
  SALAMO DECIMAL(15,2), SALINT DECIMAL(15,2), INTCOL DECIMAL(15,2), INTMOL DECIMAL(15,2),
  AÑOVCP DECIMAL(4,0), MESVCP DECIMAL(2,0), DIAVCP DECIMAL(2,0), AÑOUPK CHAR(4), MESUPK DECIMAL(2,0), DIAUPK DECIMAL(2,0));
CREATE TABLE IF NOT EXISTS F7125 (              -- installment charges: LoanAccountQuery PaymentScheduleQuery QuotaLoanQuery
  SERVIC DECIMAL(3,0), NUMOPE DECIMAL(9,0), NCUOTA DECIMAL(3,0), SALSEG DECIMAL(15,2), SALIGV DECIMAL(15,2), PORTES DECIMAL(15,2),
  GASTOS DECIMAL(15,2));
CREATE TABLE IF NOT EXISTS F7250 (              -- liquidation print header: BillDetailPayQuery LoanQuotaList QuotaNumberLoanPayQuery
  SERNUM DECIMAL(12,0), CABEZ CHAR(132));
-- liquidation print lines; NCUOTA is CHAR because LoanQuotaList reads it with (String) sr.get(0)
CREATE TABLE IF NOT EXISTS F7251 (              -- BillDetailPayQuery LoanQuotaList QuotaNumberLoanPayQuery
  SERNUM DECIMAL(12,0), NCUOTA CHAR(3), NLIN DECIMAL(3,0), LINEA CHAR(132));
CREATE TABLE IF NOT EXISTS F2304 (              -- installment liquidations, header: QuotaLoanQuery
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), UNOPCT DECIMAL(5,0), REFER DECIMAL(9,0), NUMOPE DECIMAL(9,0), CUOTA DECIMAL(3,0));
CREATE TABLE IF NOT EXISTS F2305 (              -- installment liquidations, detail: QuotaLoanQuery
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), UNOPCT DECIMAL(5,0), REFER DECIMAL(9,0), DESCRI CHAR(40), MONTON DECIMAL(15,2),
  MONTOE DECIMAL(15,2));
CREATE TABLE IF NOT EXISTS H2304 (              -- installment liquidations, header history: QuotaLoanQuery
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), AGENCE DECIMAL(3,0), REFER DECIMAL(9,0), NUMOPE DECIMAL(9,0), CUOTA DECIMAL(3,0),
  AÑOLIQ DECIMAL(4,0), MESLIQ DECIMAL(2,0), DIALIQ DECIMAL(2,0));
CREATE TABLE IF NOT EXISTS H2305 (              -- installment liquidations, detail history: QuotaLoanQuery
  SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), AGENCE DECIMAL(3,0), REFER DECIMAL(9,0), DESCRI CHAR(40), MONTON DECIMAL(15,2),
  MONTOE DECIMAL(15,2), AÑOLIQ DECIMAL(4,0), MESLIQ DECIMAL(2,0), DIALIQ DECIMAL(2,0));

-- ---------------------------------------------------------------- credit and debit cards
CREATE TABLE IF NOT EXISTS F8001 (              -- debit cards: CardQuery
  NROPAN DECIMAL(19,0), CODCLI DECIMAL(9,0));
CREATE TABLE IF NOT EXISTS F80201 (             -- credit cards: CreditCardAmountQuery CreditCardQuery CreditCardTransactionQuery GeneralAccountQuery(x2) HistoryOperationsQuery PaymentScheduleQuery SwapPointQuery TarjetaCreditoQuery
  NROTAR CHAR(16), NROPAN DECIMAL(19,0), CODCLI DECIMAL(9,0), CODEMP DECIMAL(9,0), BLQCTA CHAR(1), LINCRE DECIMAL(15,2), NOMBRE CHAR(60));
CREATE TABLE IF NOT EXISTS F80202 (             -- card number to account: CreditCardAmountQueryPay
  NROTAR CHAR(16), NROPAN DECIMAL(19,0), CODCLI DECIMAL(9,0));
CREATE TABLE IF NOT EXISTS F80203 (             -- card employers: GeneralAccountQuery(x2) HistoryOperationsQuery PaymentScheduleQuery TarjetaCreditoQuery
  CODEMP DECIMAL(9,0), NRORUC DECIMAL(11,0));
CREATE TABLE IF NOT EXISTS F80232 (             -- card balances per currency: CreditCardQuery GeneralAccountQuery(x2) HistoryOperationsQuery MovementCreditCardQuery PaymentScheduleQuery TarjetaCreditoQuery
  NROPAN DECIMAL(19,0), NROTAR DECIMAL(16,0), MONEDA DECIMAL(3,0), SIGNOS CHAR(1), SALDO DECIMAL(15,2), DISEFE DECIMAL(15,2),
  DSPCON DECIMAL(15,2), CICFAC DECIMAL(2,0));
-- card movements, current and history: MovementCreditCardDetailQuery MovementCreditCardQuery
CREATE TABLE IF NOT EXISTS F80234 (
  NROTAR DECIMAL(16,0), NUMCMP DECIMAL(9,0), CODTRA DECIMAL(4,0), IDEORI DECIMAL(4,0), TIPMOV CHAR(1), DESCRI CHAR(40),
  IMPCTC DECIMAL(15,2), MONCTC DECIMAL(3,0), AÑOTRA DECIMAL(4,0), MESTRA DECIMAL(2,0), DIATRA DECIMAL(2,0),
  AÑOPRO DECIMAL(4,0), MESPRO DECIMAL(2,0), DIAPRO DECIMAL(2,0));
CREATE TABLE IF NOT EXISTS H80234 (
  NROTAR DECIMAL(16,0), NUMCMP DECIMAL(9,0), CODTRA DECIMAL(4,0), IDEORI DECIMAL(4,0), TIPMOV CHAR(1), DESCRI CHAR(40),
  IMPCTC DECIMAL(15,2), MONCTC DECIMAL(3,0), AÑOTRA DECIMAL(4,0), MESTRA DECIMAL(2,0), DIATRA DECIMAL(2,0),
  AÑOPRO DECIMAL(4,0), MESPRO DECIMAL(2,0), DIAPRO DECIMAL(2,0));
CREATE TABLE IF NOT EXISTS F80279 (             -- points redeemed: SwapPointQuery
  NROPAN DECIMAL(19,0), VOUAYB DECIMAL(9,0), VALPTO DECIMAL(9,0), MONAYB DECIMAL(3,0), IORAYB DECIMAL(15,2), ESTADO DECIMAL(1,0));
CREATE TABLE IF NOT EXISTS F80291 (             -- card monthly statement balances: CreditCardAmountQuery CreditCardAmountQueryPay CreditCardQuery CreditCardTransactionQuery PaymentScheduleQuery
  NROPAN DECIMAL(19,0), MONEDA DECIMAL(3,0), SALDO DECIMAL(15,2), SPAGMI DECIMAL(15,2), EXCLIN DECIMAL(15,2), IMPMOR DECIMAL(15,2),
  DISEFE DECIMAL(15,2), XUNSAP DECIMAL(9,0));
CREATE TABLE IF NOT EXISTS F80293 (             -- card statements, payment date: CreditCardQuery CreditCardTransactionQuery PaymentScheduleQuery
  NROPAN DECIMAL(19,0), AÑOPAG DECIMAL(4,0), MESPAG DECIMAL(2,0), DIAPAG DECIMAL(2,0));
CREATE TABLE IF NOT EXISTS F80901 (             -- card concept codes: MovementCreditCardDetailQuery
  DIGIDE DECIMAL(3,0), CODTAB DECIMAL(4,0), DESLAR CHAR(40));

-- ---------------------------------------------------------------- collection services
CREATE TABLE IF NOT EXISTS F3800 (              -- company groups: ServicePaymentQuery
  DIGIDE DECIMAL(3,0), CODTAB CHAR(4), DESCOR CHAR(15), DESLAR CHAR(40));
CREATE TABLE IF NOT EXISTS F3801 (              -- companies of a group: ServicePaymentQuery
  CODGRP CHAR(4), CODCLI DECIMAL(9,0));
CREATE TABLE IF NOT EXISTS F3802 (              -- collection services: ServicePaymentQuery ServiceTellerQuery ServiceTellerQueryPayOrder
  INDIBD DECIMAL(1,0), CODCLI DECIMAL(9,0), CODSER CHAR(4), TIPSER CHAR(1), CHAWEB DECIMAL(1,0), DESSER CHAR(40), DESDSP CHAR(20),
  NUMDIG DECIMAL(2,0));
CREATE TABLE IF NOT EXISTS F3805 (              -- service rates: ServiceRateTellerQuery ServiceTellerQueryPayOrder
  CODCLI DECIMAL(9,0), CODSER CHAR(4), CODTAR CHAR(4), DESTAR CHAR(40), MTFIJO DECIMAL(15,2), MONMIN DECIMAL(15,2), MONMAX DECIMAL(15,2));
CREATE TABLE IF NOT EXISTS F3820 (              -- receipts to collect: ServiceContractTellerQuery ServiceContractTellerQueryPayOrder ServicePayTellerQuery ServicePayTellerQueryPayOrder ServiceQuery ServiceTellerQueryPayOrder
  CODCLI DECIMAL(9,0), CODSER CHAR(4), NUMCON CHAR(15), NOMCON CHAR(60), NROREC CHAR(15), ESTPRC DECIMAL(1,0), MONREC DECIMAL(3,0),
  IMPREC DECIMAL(15,2), IMPORT DECIMAL(15,2), INTMOR DECIMAL(15,2), COMCLI DECIMAL(15,2), IMPDES DECIMAL(15,2),
  AÑOVEN DECIMAL(4,0), MESVEN DECIMAL(2,0), DIAVEN DECIMAL(2,0));
CREATE TABLE IF NOT EXISTS F3831 (              -- student contracts: ServiceContractTellerQuery
  CODCLI DECIMAL(9,0), NUMCON CHAR(15), NOMCON CHAR(60));
CREATE TABLE IF NOT EXISTS F3204 (              -- portfolio concepts: LoadPortafolioConcepts
  CONCEP CHAR(3), INSTIT CHAR(40), MONCTA DECIMAL(3,0));
CREATE TABLE IF NOT EXISTS F1520 (              -- donation campaigns: DonationsListQuery
  NROCAM DECIMAL(3,0), ESTADO DECIMAL(1,0), NOMCAM CHAR(40));
CREATE TABLE IF NOT EXISTS F1524 (              -- donation accounts: DonationsListQuery
  NROCAM DECIMAL(3,0), SERVIC DECIMAL(3,0), MONEDA DECIMAL(3,0), NRODOC DECIMAL(9,0));

-- ---------------------------------------------------------------- credit risk (OverdraftCars)
CREATE TABLE IF NOT EXISTS F6043 (              -- debtors under observation
  CODCLI DECIMAL(9,0), ESTADO DECIMAL(1,0), GRADBO CHAR(1));   -- GRADBO: the code compares it with "1" to "4"
-- SBS debtor ratings. The SQL names AŃOREP (U+0143); AÑOREP is the column it means.
CREATE TABLE IF NOT EXISTS F5810 (
  CODDEU CHAR(10), AÑOREP DECIMAL(4,0), MESREP DECIMAL(2,0), DIAREP DECIMAL(2,0),
  PORCA0 DECIMAL(7,4), PORCA1 DECIMAL(7,4), PORCA2 DECIMAL(7,4), PORCA3 DECIMAL(7,4), PORCA4 DECIMAL(7,4), TIPPER CHAR(1), NOMDEU CHAR(60));
CREATE TABLE IF NOT EXISTS F6002 (              -- client positions
  CODCLI DECIMAL(9,0), POSCLA DECIMAL(3,0), POSSCL DECIMAL(3,0), POSPRO DECIMAL(3,0));
-- read only by GeneralAccountQuery.SQL_LETRASVSCUENTAS, a constant no code runs
CREATE TABLE IF NOT EXISTS F6701 (CODCLI DECIMAL(9,0), POSCLA DECIMAL(3,0), POSPRO DECIMAL(3,0));
CREATE TABLE IF NOT EXISTS F6000 (POSCLA DECIMAL(3,0), POSPRO DECIMAL(3,0), POSDE1 CHAR(40));

-- ---------------------------------------------------------------- UBA (ATM switch) transactions, library DESASIAFC
-- ReverseTransactionsUBA reads desasiafc.F8048 and desasiafc.F8049; ConfirmationTransactionsUBA reads F8048
-- through the library list (here the synonym PUBLIC.F8048). The SQL applies DIGITS to PROCOD, TRATIM and
-- AUDNUM, numeric on the AS400; they are CHAR(6) here because DIGITS must give back their leading zeros
-- and an H2 DECIMAL value has no declared width (see Db2Functions.digits).
CREATE SCHEMA IF NOT EXISTS DESASIAFC;
CREATE TABLE IF NOT EXISTS DESASIAFC.F8048 (    -- ConfirmationTransactionsUBA ReverseTransactionsUBA
  TIPREG CHAR(1), TIPINF DECIMAL(2,0), ORIGTR CHAR(2), MCHSWT CHAR(4), MSGTYP DECIMAL(4,0), INDPRE CHAR(1), PANACC CHAR(19),
  PROCOD CHAR(6), TRAMON DECIMAL(15,2), SETAMO DECIMAL(15,2), TRADAT DECIMAL(8,0), TRATIM CHAR(6), AUDNUM CHAR(6),
  DATSET DECIMAL(8,0), DATCAP DECIMAL(8,0), POSCOD CHAR(3), RTVREF CHAR(12), RESPCO CHAR(2), CURMON CHAR(3),
  ACCNT1 CHAR(28), ACCNT2 CHAR(28), MONEXT DECIMAL(15,2), FCHCON DECIMAL(8,0), INDCOM CHAR(1), LOTESR CHAR(9),
  TERMIN CHAR(8), SECUEN CHAR(6), RESRVA CHAR(50));
CREATE TABLE IF NOT EXISTS DESASIAFC.F8049 (    -- ReverseTransactionsUBA
  TIPREG CHAR(1), TIPINF DECIMAL(2,0), ORIGTR CHAR(2), MOTLIB CHAR(4), MSGTYP DECIMAL(4,0), PANACC CHAR(19),
  PROCOD CHAR(6), TRAMON DECIMAL(15,2), TRADAT DECIMAL(8,0), TRATIM CHAR(6), AUDNUM CHAR(6), DATCAP DECIMAL(8,0),
  POSCOD CHAR(3), RTVREF CHAR(12), RESPON CHAR(2), CURMON CHAR(3), ACCNT1 CHAR(28), ACCNT2 CHAR(28), RESRVA CHAR(50));
CREATE SYNONYM IF NOT EXISTS PUBLIC.F8048 FOR DESASIAFC.F8048;

-- ---------------------------------------------------------------- DB2 functions
-- CHAR and SUBSTRING are H2 built-ins that behave differently; overriding them needs this setting.
SET BUILTIN_ALIAS_OVERRIDE TRUE;
CREATE ALIAS IF NOT EXISTS VARCHAR   FOR "com.torravio.stubs.as400.Db2Functions.varchar";
CREATE ALIAS IF NOT EXISTS CHAR      FOR "com.torravio.stubs.as400.Db2Functions.toChar";
CREATE ALIAS IF NOT EXISTS DIGITS    FOR "com.torravio.stubs.as400.Db2Functions.digits";
CREATE ALIAS IF NOT EXISTS DEC       FOR "com.torravio.stubs.as400.Db2Functions.dec";
CREATE ALIAS IF NOT EXISTS DECIMAL   FOR "com.torravio.stubs.as400.Db2Functions.decimal";
CREATE ALIAS IF NOT EXISTS INTEGER   FOR "com.torravio.stubs.as400.Db2Functions.integer";
CREATE ALIAS IF NOT EXISTS DATE      FOR "com.torravio.stubs.as400.Db2Functions.date";
CREATE ALIAS IF NOT EXISTS SUBSTRING FOR "com.torravio.stubs.as400.Db2Functions.substring";
-- H2 writes its own SUBSTR as SUBSTRING(s FROM a FOR b), which the alias above cannot read back when a derived
-- table is parsed again; the SQL always gives SUBSTR its three arguments, so it takes the same body.
CREATE ALIAS IF NOT EXISTS SUBSTR    FOR "com.torravio.stubs.as400.Db2Functions.substring";
