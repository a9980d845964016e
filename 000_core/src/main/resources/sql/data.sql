-- Registro de los comandos de cada transaccion (TMANEJOCOMANDOS): una sola lista, la de abajo.
-- Cada fila: subsistema, transaccion, version, orden, clase del comando, ejecutado por (F: Fit).
-- HbSession ejecuta este script al arrancar; las filas que ya existen se conservan. Forma:
-- INSERT INTO TMANEJOCOMANDOS (CSUBSISTEMA, CTRANSACCION, VERSIONTRANSACCION, ORDEN, COMANDO, EJECUTADOPOR) VALUES
--     ('04', '0001', '01', 1, 'com.torravio.siaf.query.NameAccountQuery', 'F')
-- ON CONFLICT DO NOTHING;
-- 002_lote: subsistema 05, una transaccion por comando (jobs L1-L26 de JOBS.md)
INSERT INTO TMANEJOCOMANDOS (CSUBSISTEMA, CTRANSACCION, VERSIONTRANSACCION, ORDEN, COMANDO, EJECUTADOPOR) VALUES
    ('05', '0001', '01', 1, 'com.torravio.lote.maintenance.LoteProcessorCommand', 'F'),
    ('05', '0002', '01', 1, 'com.torravio.lote.maintenance.MarkInEjecutionCommand', 'F'),
    ('05', '0003', '01', 1, 'com.torravio.lote.maintenance.ObtainTotalLote', 'F'),
    ('05', '0004', '01', 1, 'com.torravio.lote.maintenance.ImperativeCommand', 'F'),
    ('05', '0005', '01', 1, 'com.torravio.lote.maintenance.NotImperativeCommand', 'F'),
    ('05', '0006', '01', 1, 'com.torravio.lote.maintenance.SuspectTransations', 'F'),
    ('05', '0007', '01', 1, 'com.torravio.lote.maintenance.ReturnedClearingCommand', 'F'),
    ('05', '0008', '01', 1, 'com.torravio.lote.maintenance.CloseClearingCommand', 'F'),
    ('05', '0009', '01', 1, 'com.torravio.lote.maintenance.SPI2ExecuteTransferLote', 'F'),
    ('05', '0010', '01', 1, 'com.torravio.lote.maintenance.GenerateTransactionBatchParam', 'F'),
    ('05', '0011', '01', 1, 'com.torravio.lote.GenericLot', 'F'),
    ('05', '0012', '01', 1, 'com.torravio.lote.process.ChangeGEALote', 'F'),
    ('05', '0013', '01', 1, 'com.torravio.lote.process.GenericLote', 'F'),
    ('05', '0014', '01', 1, 'com.torravio.lote.process.ClearingCheckLote', 'F'),
    ('05', '0015', '01', 1, 'com.torravio.lote.process.RemitCheckLote', 'F'),
    ('05', '0016', '01', 1, 'com.torravio.lote.process.ReturnedCheckLote', 'F'),
    ('05', '0017', '01', 1, 'com.torravio.lote.process.TransferredCheckLote', 'F'),
    ('05', '0018', '01', 1, 'com.torravio.lote.process.SPI2TransferLote', 'F'),
    ('05', '0019', '01', 1, 'com.torravio.lote.process.SPI2TransferLoteAddItem', 'F'),
    ('05', '0020', '01', 1, 'com.torravio.lote.process.SCI2TransferLoteAddItem', 'F'),
    ('05', '0021', '01', 1, 'com.torravio.lote.process.SPI4TransferLote', 'F'),
    ('05', '0022', '01', 1, 'com.torravio.lote.process.ProcessTransferAddItem', 'F'),
    ('05', '0023', '01', 1, 'com.torravio.lote.process.PayTaxJBG', 'F'),
    ('05', '0024', '01', 1, 'com.torravio.lote.process.PayTaxSolca', 'F'),
    ('05', '0025', '01', 1, 'com.torravio.lote.process.PayTaxInnfa', 'F'),
    ('05', '0026', '01', 1, 'com.torravio.lote.process.PayFineOfCheckProtest', 'F')
ON CONFLICT DO NOTHING;
-- 002_lote: tipos de lote (compania 2) que cargan sus comandos, con las transacciones financieras
-- (subsistema 05, 1001-1014) y los rubros que contabilizan: categoria del saldo, D debito o C credito
INSERT INTO TTRANSACCIONESTIPOLOTE (CPERSONA_COMPANIA, CTIPOLOTE, CSUBSISTEMA, CTRANSACCION, VERSIONTRANSACCION, RUBRO, VERSIONCONTROL, CTIPOLOTE_COMPLEMENTO) VALUES
    (2, 'GEAH', '05', '1001', '01', 1, 0, NULL),
    (2, 'GEAC', '05', '1001', '01', 1, 0, NULL),
    (2, 'GEAP', '05', '1001', '01', 1, 0, NULL),
    (2, 'GEAT', '05', '1001', '01', 1, 0, NULL),
    (2, 'CHQCAM', '05', '1002', '01', 1, 0, NULL),
    (2, 'CHQDEV', '05', '1003', '01', 1, 0, NULL),
    (2, 'CHQTRA', '05', '1004', '01', 1, 0, NULL),
    (2, 'CHQTRA', '05', '1004', '01', 3, 0, NULL),
    (2, 'SPI2', '05', '1005', '01', 1, 0, 'SPIT'),
    (2, 'SPI2', '05', '1005', '01', 2, 0, 'SPIT'),
    (2, 'SPI2', '05', '1005', '01', 3, 0, 'SPIT'),
    (2, 'SPI2', '05', '1005', '01', 4, 0, 'SPIT'),
    (2, 'SCI2', '05', '1005', '01', 1, 0, 'SPIT'),
    (2, 'SCI2', '05', '1005', '01', 2, 0, 'SPIT'),
    (2, 'SCI2', '05', '1005', '01', 3, 0, 'SPIT'),
    (2, 'SCI2', '05', '1005', '01', 4, 0, 'SPIT'),
    (2, 'SPIA', '05', '1005', '01', 1, 0, 'SPIT'),
    (2, 'SPIA', '05', '1005', '01', 2, 0, 'SPIT'),
    (2, 'SPIA', '05', '1005', '01', 3, 0, 'SPIT'),
    (2, 'SPIA', '05', '1005', '01', 4, 0, 'SPIT'),
    (2, 'SPIB', '05', '1005', '01', 1, 0, 'SPIT'),
    (2, 'SPIB', '05', '1005', '01', 2, 0, 'SPIT'),
    (2, 'SPIT', '05', '1006', '01', 1, 0, NULL),
    (2, 'SPI4', '05', '1007', '01', 1, 0, NULL),
    (2, 'SPI4', '05', '1007', '01', 2, 0, NULL),
    (2, 'TRAN', '05', '1008', '01', 1, 0, NULL),
    (2, 'TRAN', '05', '1008', '01', 2, 0, NULL),
    (2, 'JBG', '05', '1009', '01', 1, 0, NULL),
    (2, 'SOLCA', '05', '1010', '01', 1, 0, NULL),
    (2, 'INNFA', '05', '1011', '01', 1, 0, NULL),
    (2, 'PROTESTO', '05', '1012', '01', 1, 0, NULL)
ON CONFLICT DO NOTHING;
INSERT INTO TITEMSDEFINICION (CSUBSISTEMA, CTRANSACCION, VERSIONTRANSACCION, RUBRO, VERSIONCONTROL, CPERSONA_COMPANIA, CATEGORIA, DEBITOCREDITO) VALUES
    ('05', '1001', '01', 1, 0, 2, 'DEP', 'D'),
    ('05', '1002', '01', 1, 0, 2, 'DEP', 'D'),
    ('05', '1003', '01', 1, 0, 2, 'DEP', 'D'),
    ('05', '1004', '01', 1, 0, 2, 'DEP', 'D'),
    ('05', '1004', '01', 3, 0, 2, 'DEP', 'C'),
    ('05', '1005', '01', 1, 0, 2, 'DEP', 'C'),
    ('05', '1005', '01', 2, 0, 2, 'DEP', 'D'),
    ('05', '1005', '01', 3, 0, 2, 'DEP', 'D'),
    ('05', '1005', '01', 4, 0, 2, 'COM', 'C'),
    ('05', '1006', '01', 1, 0, 2, 'DEP', 'D'),
    ('05', '1007', '01', 1, 0, 2, 'DEP', 'D'),
    ('05', '1007', '01', 2, 0, 2, 'DEP', 'C'),
    ('05', '1008', '01', 1, 0, 2, 'DEP', 'D'),
    ('05', '1008', '01', 2, 0, 2, 'DEP', 'C'),
    ('05', '1009', '01', 1, 0, 2, 'JBGCHE', 'D'),
    ('05', '1010', '01', 1, 0, 2, 'SOLCHE', 'D'),
    ('05', '1011', '01', 1, 0, 2, 'INNCHE', 'D'),
    ('05', '1012', '01', 1, 0, 2, 'DEP', 'D'),
    ('05', '1013', '01', 1, 0, 2, 'REM', 'C'),
    ('05', '1014', '01', 1, 0, 2, 'TRACAM', 'D'),
    ('05', '1014', '01', 2, 0, 2, 'BCE', 'C')
ON CONFLICT DO NOTHING;
-- Eventos: paso de cheque local a remesa (cuentas del subsistema 04) y cierre de canje (lotes, 05)
INSERT INTO TSUBSISTEMATRANSACCIONEVENTO (CSUBSISTEMA, CEVENTO, CPERSONA_COMPANIA, VERSIONCONTROL, CSUBSISTEMA_TRANSACCION, CTRANSACCION, VERSIONTRANSACCION, RUBRO) VALUES
    ('04', 'LOCREM', 2, 0, '05', '1013', '01', 1),
    ('05', 'CIECANJE', 2, 0, '05', '1014', '01', NULL)
ON CONFLICT DO NOTHING;
-- Parametros de la compania 2 que leen los comandos de lotes, y las cuentas internas que nombran
INSERT INTO TPARAMETROSSISTEMACOMPANIA (CPERSONA_COMPANIA, CPARAMETROSISTEMA, FHASTA, VERSIONCONTROL, VALORTEXTO) VALUES
    (2, 'ACCOUNTBCE', '2999-12-31 00:00:00', 0, '0050000001'),
    (2, 'CUENTABCETRANSFER', '2999-12-31 00:00:00', 0, '0050000002'),
    (2, 'TIPOTARJETATRANSFER', '2999-12-31 00:00:00', 0, '03'),
    (2, 'NOMBRELOTEJBG', '2999-12-31 00:00:00', 0, 'JBG'),
    (2, 'CATEGORIAJBG', '2999-12-31 00:00:00', 0, 'JBGCHE'),
    (2, 'NOMBRELOTESOLCA', '2999-12-31 00:00:00', 0, 'SOLCA'),
    (2, 'CATEGORIASOLCA', '2999-12-31 00:00:00', 0, 'SOLCHE'),
    (2, 'NOMBRELOTEINNFA', '2999-12-31 00:00:00', 0, 'INNFA'),
    (2, 'CATEGORIAINNFA', '2999-12-31 00:00:00', 0, 'INNCHE'),
    (2, 'NOMBRELOTEPROTESTO', '2999-12-31 00:00:00', 0, 'PROTESTO'),
    (2, 'TARIFA051005', '2999-12-31 00:00:00', 0, '0.50')
ON CONFLICT DO NOTHING;
INSERT INTO TCUENTA (CCUENTA, FHASTA, CPERSONA_COMPANIA, VERSIONCONTROL, CSUBSISTEMA, CPRODUCTO, CMONEDA, NOMBRECUENTA) VALUES
    ('0050000001', '2999-12-31 00:00:00', 2, 0, '05', '900', 'USD', 'BANCO CENTRAL'),
    ('0050000002', '2999-12-31 00:00:00', 2, 0, '05', '900', 'USD', 'BANCO CENTRAL TRANSFERENCIAS')
ON CONFLICT DO NOTHING;
