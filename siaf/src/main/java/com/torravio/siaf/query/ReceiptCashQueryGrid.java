/*
 * Loads cash-receipt rows for one accounting day from table l241401 and fills two management
 * tables. TCAJATRANSFERENCIAS gets one header record per row, and TCAJATRANSFERENCIASDETALLE gets
 * sixteen denomination records per row. execute maps the logged-in user to a cashier code through
 * getUsuario, and gathers filter values from table criteria, the REFERENCIA field, the area and
 * the accounting date. It binds them to a native SQL query on the auxiliary Hibernate session and
 * hands the scrollable result to ScrollToRecordCustom. That method turns each denomination amount
 * into a piece count by parsing the face value out of the matching label column, then appends the
 * records. The Detail passed in is returned with its tables refilled.
 */
package com.torravio.siaf.query;

import com.torravio.common.BeanManager;
import com.torravio.common.Helper;
import com.torravio.common.exception.TorravioException;
import com.torravio.dto.management.Criterion;
import com.torravio.dto.management.Detail;
import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;
import com.torravio.processor.query.QueryCommand;

import java.util.Hashtable;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;

/**
 * The entry point is execute; ScrollToRecordCustom is public but relies on the column layout and
 * index map that execute builds.
 */
@SuppressWarnings("deprecation")
public class ReceiptCashQueryGrid extends QueryCommand {

    /**
     * Each result row has 36 columns: user, reference code, currency label, total, then nine
     * banknote pairs and seven coin pairs. Each pair is an NRxxx amount column followed by a label
     * column. The CASE picks the soles label when MONEDA is 1 and the dollar label otherwise. The
     * leading number of the label is the face value used as a divisor later. The select order must
     * match pColumns and the index map, because results are read by position.
     */
    private static final String SQL_RECEPCION_EFECTIVO = " SELECT * FROM (    SELECT varchar(USUARI) USUARIO, varchar(REFERE) CODIGO, "
            + "       CASE MONEDA WHEN 1 THEN 'S/.'ELSE 'USD' END MONEDA, "
            + "       MONTO VALOR, "
            + "       NRBI01,CASE MONEDA WHEN 1 THEN '100.00 SOLES' ELSE '1,000.00 DOLARES ' END BILLETE01, "
            + "       NRBI02,CASE MONEDA WHEN 1 THEN '50.00 SOLES' ELSE '500.00 DOLARES ' END BILLETE02, "
            + "       NRBI03,CASE MONEDA WHEN 1 THEN '20.00 SOLES' ELSE '100.00 DOLARES ' END BILLETE03, "
            + "       NRBI04,CASE MONEDA WHEN 1 THEN '10.00 SOLES' ELSE '50.00 DOLARES ' END BILLETE04, "
            + "       NRBI05,CASE MONEDA WHEN 1 THEN '5.00 SOLES' ELSE '20.00 DOLARES ' END BILLETE05, "
            + "       NRBI06,CASE MONEDA WHEN 1 THEN 'DETERIORADO' ELSE '10.00 DOLARES ' END BILLETE06, "
            + "       NRBI07,CASE MONEDA WHEN 1 THEN '200.00 SOLES' ELSE '5.00 DOLARES ' END BILLETE07, "
            + "       NRBI08,CASE MONEDA WHEN 1 THEN '0' ELSE '1.00 DOLAR ' END BILLETE08, "
            + "       NRBI09,CASE MONEDA WHEN 1 THEN '0' ELSE 'DETERIORADO ' END BILLETE09, "
            + "       NRMO01,CASE MONEDA WHEN 1 THEN '2.00 SOL' ELSE '0.50 DOLAR ' END MONEDA01, "
            + "       NRMO02,CASE MONEDA WHEN 1 THEN '1.00 SOL' ELSE '0.25 DOLAR ' END MONEDA02, "
            + "       NRMO03,CASE MONEDA WHEN 1 THEN '0.50 SOL' ELSE '0.10 DOLAR ' END MONEDA03, "
            + "       NRMO04,CASE MONEDA WHEN 1 THEN '0.20 SOL' ELSE '0.05 DOLAR ' END MONEDA04, "
            + "       NRMO05,CASE MONEDA WHEN 1 THEN '0.10 SOL' ELSE '0.01 DOLAR ' END MONEDA05, "
            + "       NRMO06,CASE MONEDA WHEN 1 THEN '0.05 SOL' ELSE '0 ' END MONEDA06, "
            + "       NRMO07,CASE MONEDA WHEN 1 THEN '0.01 SOL' ELSE '0 ' END MONEDA07 "
            + "   FROM l241401 "
            + "    WHERE AÑOEMI = :año AND MESEMI = :mes AND DIAEMI = :dia "
            + "       AND USUREF = :v_CajeroRef "
            + "       AND REFERE = :v_RefereRegistro "
            + "       AND USUARI = :v_JefeOperativo "
            + "       AND MONEDA = :v_Moneda "
            + "       AND CODBOV LIKE :v_area "
            + "        AND ENTSAL IN ('2')  "
            + ") TEMP ";
    /**
     * Maps a login user (CUSUARIO) to the code stored in USUREF, which filters the receipt query
     * as v_CajeroRef.
     */
    private static final String SQL_USUARIO_FIT_SIAF = " SELECT CODIGOUSUARIO FROM TMAPEOUSUARIOS  "
			+ " WHERE CUSUARIO = :CajeroSiaf ";
    
    /**
     * Runs on Helper.getSession, not the auxiliary session used by execute. Returns an empty
     * string when no mapping row exists; when several rows match, the last one read wins because
     * each iteration overwrites the result.
     */
    private String getUsuario(Detail detail) throws Exception{
		 ScrollableResults rs = null;
	     String usuarioMapeoCajero ="";
	     String usuarioLogin = detail.getUser();
		 SQLQuery sql = Helper.getSession().createSQLQuery(ReceiptCashQueryGrid.SQL_USUARIO_FIT_SIAF);			
		 sql.setString("CajeroSiaf", usuarioLogin);
		 // A forward-only cursor is enough here because the rows are read once and never rewound.
		 rs = sql.scroll(ScrollMode.FORWARD_ONLY);        
	     while (rs.next()) {
	    	 Object[] object = rs.get();	    	 	    	
	    	 usuarioMapeoCajero= BeanManager.convertObject(object[0], String.class);
	                System.out.println("CajeroSIaf:" + usuarioMapeoCajero);
	     }				 
		 return 	usuarioMapeoCajero;    	
	}

    public Detail execute(Detail detail) throws Exception {
        System.out.println("-->ReceiptCashQueryGrid!!");
        System.out.println("Clase 20090316 ABC");
        try {

            // The receipt query runs on the auxiliary session. The catch block closes this session
            // only on failure; on success it stays open.
            Session s = Helper.getAuxiliarSession();
            SQLQuery sql = s.createSQLQuery(ReceiptCashQueryGrid.SQL_RECEPCION_EFECTIVO);
            /** Datos de la tabla TCAJATRANSFERENCIAS **/
            Table table1 = detail.findTableByName("TCAJATRANSFERENCIAS");
            /** Datos de la tabla TCAJATRANSFERENCIASDETALLE **/
            Table table2 = detail.findTableByName("TCAJATRANSFERENCIASDETALLE");
            String CajeroSiaf = getUsuario(detail);
            // The trailing percent sign makes the LIKE on CODBOV a prefix match, so an area of
            // "05" matches every code that starts with "05".
            String Area= detail.getArea() + "%";
            Criterion crJOperativo = table2.findCriterionByName("CUSUARIO");
            Criterion crMoneda = table1.findCriterionByName("CMONEDA");
            String Referencia = BeanManager.convertObject(detail.findFieldByName("REFERENCIA").getValue(), String.class);
            System.out.println("->v_RefereRegistro_Search:" + Referencia);
            String sFecha = BeanManager.convertObject(detail.getAccountingdate(), String.class);
            // Slices the date string by fixed position: characters 0–3 are the year, 5–6 the
            // month, 8–9 the day. The string must be at least ten characters long, with separators
            // at positions 4 and 7, or substring throws.
            String año = sFecha.substring(0, 4);
            String mes = sFecha.substring(5, 7);
            String dia = sFecha.substring(8, 10);
            // Parameters are bound only when their criterion is present. Hibernate refuses to run
            // a query with an unbound named parameter, so a missing criterion fails at scroll
            // time.
            if (crJOperativo != null) {
                String strJOperativo = (String) crJOperativo.getValue();
                sql.setString("v_JefeOperativo", strJOperativo);
            }
            if (crMoneda != null) {
                String strMoneda = (String) crMoneda.getValue();
                // "S/." becomes 1, matching the soles branch of the CASE in the query; any other
                // currency value is sent as 2.
                if (strMoneda.equals("S/.")) {
                    sql.setString("v_Moneda", "1");
                } else {
                    sql.setString("v_Moneda", "2");
                }
            }
            if (CajeroSiaf != null) {
                String strCajeroActual = CajeroSiaf.toString();
                sql.setString("v_CajeroRef", strCajeroActual);
            }
            // A missing reference defaults to 1. Any non-numeric reference makes Integer.parseInt
            // throw NumberFormatException, which reaches the catch block.
            if (Referencia == null) {
                Referencia = "1";
                System.out.println("->v_RefereRegistro_1");
            }
            if (Referencia != null) {
                System.out.println("->v_RefereRegistro_AA:" + Referencia);
                int Ref = Integer.parseInt(Referencia);
                sql.setInteger("v_RefereRegistro", Ref);
                System.out.println("->v_RefereRegistro_B:" + Referencia);
            }
            if (Area != null) {
                sql.setString("v_area", Area);
                System.out.println("->[ReceiptCashQueryGrid]v_area::"+Area);
            }            
            // The date parts are bound as strings, zero-padded exactly as they appear in the
            // accounting date.
            sql.setString("dia", dia);
            sql.setString("mes", mes);
            sql.setString("año", año);
            // ScrollToRecordCustom rewinds this cursor with beforeFirst, so it must not be opened
            // forward-only like the one in getUsuario.
            ScrollableResults sr = sql.scroll();
            // Both tables are emptied so the query result replaces their earlier records instead
            // of adding to them.
            table1.clearRecords();
            table2.clearRecords();
            // Column aliases in select-list order; position i here is column i of each result row.
            String[] pColumns = {
            "USUARIO", "CODIGO", "MONEDA", "VALOR", "NRBI01", "BILLETE01", "NRBI02",
                    "BILLETE02", "NRBI03", "BILLETE03", "NRBI04", "BILLETE04", "NRBI05", "BILLETE05",
                    "NRBI06", "BILLETE06", "NRBI07", "BILLETE07", "NRBI08", "BILLETE08", "NRBI09", "BILLETE09",
                    "NRMO01", "MONEDA01", "NRMO02", "MONEDA02", "NRMO03", "MONEDA03", "NRMO04",
                    "MONEDA04", "NRMO05", "MONEDA05", "NRMO06", "MONEDA06", "NRMO07", "MONEDA07",
            };
            if (table1 == null) {
                throw new TorravioException("", "", new Object[0]);
            }
            // Maps each alias to its column index, stored as a string and parsed back with
            // Integer.parseInt. ScrollToRecordCustom builds keys like "BILLETE03" from a loop
            // counter and uses this map to find the column to read.
            Hashtable has = new Hashtable();
            has.put(pColumns[0], "0");//	USUARIO
            has.put(pColumns[1], "1");//	CODIGO
            has.put(pColumns[2], "2");//	MONEDA
            has.put(pColumns[3], "3");//	VALOR
            has.put(pColumns[4], "4");//	NRBI01
            has.put(pColumns[5], "5");//	BILLETE01
            has.put(pColumns[6], "6");//	NRBI02
            has.put(pColumns[7], "7");//	BILLETE02
            has.put(pColumns[8], "8");//	NRBI03
            has.put(pColumns[9], "9");//	BILLETE03
            has.put(pColumns[10], "10");//NRBI04
            has.put(pColumns[11], "11");//BILLETE04
            has.put(pColumns[12], "12");//NRBI05
            has.put(pColumns[13], "13");//BILLETE05
            has.put(pColumns[14], "14");//NRBI06
            has.put(pColumns[15], "15");//BILLETE06
            has.put(pColumns[16], "16");//NRBI07
            has.put(pColumns[17], "17");//BILLETE07
            has.put(pColumns[18], "18");//NRBI08
            has.put(pColumns[19], "19");//BILLETE08
            has.put(pColumns[20], "20");//NRBI09
            has.put(pColumns[21], "21");//BILLETE09
            has.put(pColumns[22], "22");//NRMO01
            has.put(pColumns[23], "23");//MONEDA01
            has.put(pColumns[24], "24");//NRMO02
            has.put(pColumns[25], "25");//MONEDA02
            has.put(pColumns[26], "26");//NRMO03
            has.put(pColumns[27], "27");//MONEDA03
            has.put(pColumns[28], "28");//NRMO04
            has.put(pColumns[29], "29");//MONEDA04
            has.put(pColumns[30], "30");//NRMO05
            has.put(pColumns[31], "31");//MONEDA05
            has.put(pColumns[32], "32");//NRMO06
            has.put(pColumns[33], "33");//MONEDA06
            has.put(pColumns[34], "34");//NRMO07
            has.put(pColumns[35], "35");//MONEDA07

            // Hands off the open cursor; every record added to the tables is built inside this
            // call.
            ScrollToRecordCustom(sr, has, table1, table2);

        } catch (Exception e) {
            // Closes the auxiliary session before rethrowing, so a failed query does not leave it
            // open.
            Helper.closeAuxiliarSession();
            throw e;
        }
        return detail;
    }

    /**
     * Expects the 36-column layout of the receipt query. For each row it appends nine banknote
     * records and seven coin records to table2, then one header record to table1.
     */
    public void ScrollToRecordCustom(ScrollableResults sr, Hashtable has, Table table1, Table table2) throws Exception {
        System.out.println("->INICIO");
        int cont = 0;
        int conSr = 0;
        // The first pass only counts rows. beforeFirst then rewinds the cursor so the second loop
        // can read the same rows from the start.
        while (sr.next()) {
            conSr++;
        }
        sr.beforeFirst();
        while (sr.next()) {
            cont++;

            // The first four columns are read at fixed positions (USUARIO, CODIGO, MONEDA, VALOR)
            // without the map. toString is called on each value, so each must be non-null.
            String UsuarioOper = sr.get(0).toString();
            String Codigo = sr.get(1).toString();
            String Moneda = sr.get(2).toString();
            String Valor = sr.get(3).toString();

            /** Grilla de Billetes **/
            for (int col = 1; col < 10; col++) {
                String str_MONTODENOMINACION = "";
                String str_CTIPODENOMINACION = "";
                String str_CTIPODIVI = "";
                double cant = 0;

                System.out.println("COL:" + col);
                // col runs 1 to 9, giving keys BILLETE01 to BILLETE09 and NRBI01 to NRBI09. A
                // two-digit col would build a key such as "BILLETE010" that is absent from the
                // map, and parsing null would throw.
                int ValorCol1 = (Integer.parseInt((String) has.get("BILLETE0" + String.valueOf(col))));
                int ValorCol2 = (Integer.parseInt((String) has.get("NRBI0" + String.valueOf(col))));

                str_CTIPODENOMINACION = sr.get(ValorCol1).toString();
                str_MONTODENOMINACION = sr.get(ValorCol2).toString();

                str_CTIPODIVI = "0";
                // Slots whose amount is exactly "0.00", or whose label is DETERIORADO, keep a
                // count of 0 and a divisor of "0". The label is trimmed because the dollar variant
                // carries a trailing space.
                if ((!str_MONTODENOMINACION.equals("0.00")) && (!str_CTIPODENOMINACION.trim().equals("DETERIORADO"))) {
                    // "SOLES" must be removed before "SOL", otherwise "100.00 SOLES" would leave
                    // "ES" behind. The same holds for "DOLARES" and "DOLAR". "100.00 SOLES" thus
                    // becomes "100.00 ".
                    str_CTIPODIVI = str_CTIPODENOMINACION.replaceAll("SOLES", "").replaceAll("SOL", "");
                    str_CTIPODIVI = str_CTIPODIVI.replaceAll("DOLARES", "").replaceAll("DOLAR", "");
                    // The count is the amount divided by the face value: an amount of "250.00"
                    // under a "50.00 SOLES" label gives 250.00 / 50.00 = 5.0. parseDouble ignores
                    // the leftover surrounding spaces.
                    cant = Double.parseDouble(str_MONTODENOMINACION)
                            / (Double.parseDouble((str_CTIPODIVI)));
                }

                System.out.println(col + "str_CTIPODENOMINACION:" + str_CTIPODENOMINACION);
                System.out.println(col + "str_MONTODENOMINACION:" + str_MONTODENOMINACION);
                System.out.println(col + "str_CTIPODIVI:" + str_CTIPODIVI);
                System.out.println(col + "str_CantTIPOMONTO:" + cant);

                Record record = new Record();
                Field field1 = new Field("CTIPODENOMINACION");
                Field field2 = new Field("VALORDENOMINACION");
                Field field3 = new Field("NUMERODENOMINACION");
                Field field4 = new Field("MONTODENOMINACION");

                field1.setValue(str_CTIPODENOMINACION);
                // VALORDENOMINACION is always written as "0"; the face value appears only inside
                // the CTIPODENOMINACION label.
                field2.setValue("0");
                field3.setValue(cant);
                field4.setValue(str_MONTODENOMINACION);

                record.addField(field1);
                record.addField(field2);
                record.addField(field3);
                record.addField(field4);

                // One record per banknote slot, including skipped ones, so each row contributes
                // exactly nine banknote records.
                table2.addRecord(record);
                record = null;
            }

            /** Grilla de Monedas **/
            for (int col = 1; col < 8; col++) {
                String str_MONTODENOMINACION = "";
                String str_CTIPODENOMINACION = "";
                System.out.println("COL_:" + col);
                String str_CTIPODIVI = "";
                double cant = 0;
                // col runs 1 to 7 over MONEDA01 to MONEDA07 and NRMO01 to NRMO07. These keys
                // differ from the plain "MONEDA" key, which holds the currency label at index 2.
                int ValorCol1 = (Integer.parseInt((String) has.get("MONEDA0" + String.valueOf(col))));
                int ValorCol2 = (Integer.parseInt((String) has.get("NRMO0" + String.valueOf(col))));

                str_CTIPODENOMINACION = sr.get(ValorCol1).toString();
                str_MONTODENOMINACION = sr.get(ValorCol2).toString();

                // No trim here, since no coin label in the query is DETERIORADO. When a slot is
                // skipped, the divisor stays empty rather than "0", which only affects the log
                // lines below.
                if ((!str_MONTODENOMINACION.equals("0.00")) && (!str_CTIPODENOMINACION.equals("DETERIORADO"))) {
                    // Coin labels use only the singular words, so removing "SOL" or "DOLAR" is
                    // enough. "0.50 SOL" with an amount of "1.50" yields 1.50 / 0.50 = 3.0.
                    str_CTIPODIVI = str_CTIPODENOMINACION.replaceAll("SOL", "").replaceAll("SOL", "");
                    str_CTIPODIVI = str_CTIPODIVI.replaceAll("DOLAR", "").replaceAll("DOLAR", "");
                    cant = Double.parseDouble(str_MONTODENOMINACION)
                            / (Double.parseDouble((str_CTIPODIVI)));
                }

                System.out.println(col + "str_CTIPODENOMINACION:" + str_CTIPODENOMINACION);
                System.out.println(col + "str_MONTODENOMINACION:" + str_MONTODENOMINACION);
                System.out.println(col + "str_CTIPODIVI:" + str_CTIPODIVI);
                System.out.println(col + "str_CantTIPOMONTO:" + cant);

                Record record = new Record();
                Field field1 = new Field("CTIPODENOMINACION");
                Field field2 = new Field("VALORDENOMINACION");
                Field field3 = new Field("NUMERODENOMINACION");
                Field field4 = new Field("MONTODENOMINACION");
                field1.setValue(str_CTIPODENOMINACION);
                field2.setValue("0");
                field3.setValue(cant);
                field4.setValue(str_MONTODENOMINACION);

                record.addField(field1);
                record.addField(field2);
                record.addField(field3);
                record.addField(field4);
                // Seven coin records follow the nine banknote records, giving sixteen detail
                // records per row. Two result rows produce 32 detail records and 2 header records;
                // the k-th block of sixteen belongs to the k-th header.
                table2.addRecord(record);
                record = null;
            }
            /** Grilla de TCAJATRANSFERENCIAS **/
            Field field5 = new Field("CUSUARIO");
            // The header fields take the four values read at the top of this iteration; CUSUARIO
            // receives the query's USUARIO column.
            Field field6 = new Field("CODIGO");
            Field field7 = new Field("MONEDA");
            Field field8 = new Field("TOTALEFECTIVO");

            field5.setValue(UsuarioOper);
            field6.setValue(Codigo);
            field7.setValue(Moneda);
            field8.setValue(Valor);

            Record record2 = new Record();
            record2.addField(field5);
            record2.addField(field6);
            record2.addField(field7);
            record2.addField(field8);

            // The header record is added only after all sixteen of its detail records, so the two
            // tables line up by row order rather than by a shared key.
            table1.addRecord(record2);
            record2 = null;

        }
        System.out.println("->FINAL...");
    }
}
