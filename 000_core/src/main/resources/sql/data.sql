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
