/*
 * Checks that a Detail survives conversion to XML, compression and the way back, the same path
 * UCIClient takes when compression is on. It also checks that reading XML rejects a document type
 * declaration.
 */
package com.torravio.dto.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torravio.common.helper.CompressorUtils;
import com.torravio.dto.GeneralResponse;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;

import org.junit.Test;
import org.xml.sax.SAXParseException;

public class DetailTest {

    @Test
    public void xmlRoundTripKeepsHeaderTypedValuesTablesAndResponse() throws Exception {
        Detail detail = new Detail();
        detail.setMessageId("WEB0001");
        detail.setCompany(2);
        detail.setOriginbranch(3);
        detail.setAccountingdate(Date.valueOf("2026-12-10"));
        detail.setSubsystem("04");
        detail.setType("LOTETRN");
        // Scale two matters, because BigDecimal.equals also compares scale, so the value must come
        // back as 12.50 and not 12.5.
        detail.addField(new Field("MONTO", new BigDecimal("12.50")));
        detail.addField(new Field("NUMERO", 7));
        detail.addField(new Field("FREAL", Timestamp.valueOf("2026-12-10 10:11:12")));
        // Holds the XML special characters & and < and a non-ASCII letter, which must be escaped
        // and then restored.
        detail.addField(new Field("NOMBRE", "Peña & <Hijos>"));
        // A field with a null value must survive the trip and read back as null.
        detail.addField(new Field("VACIO", null));
        Table table = new Table("TCUENTA", "c");
        table.setPageNumber(2);
        table.setRequestedRecords(10);
        table.setHasMorePages(true);
        table.addCriterion(new Criterion("CCUENTA", "001"));
        Record record = new Record();
        record.addField(new Field("SALDO", new BigDecimal("5")));
        table.addRecord(record);
        detail.addTable(table);
        GeneralResponse response = new GeneralResponse("P012", "LA CUENTA 1 NO EXISTE");
        response.setStackTrace("traza");
        detail.setResponse(response);

        // Same order as a compressed message: toXml, compress, decompress, valueOf.
        Detail back = Detail.valueOf(CompressorUtils.decompress(CompressorUtils.compress(detail.toXml())));

        assertEquals("WEB0001", back.getMessageid());
        assertEquals(Integer.valueOf(2), back.getCompany());
        assertEquals(Integer.valueOf(3), back.getOriginBranch());
        assertEquals(Date.valueOf("2026-12-10"), back.getAccountingDate());
        // Reverse was never set on the original, yet it reads back as "0".
        assertEquals("0", back.getReverse());
        assertEquals("LOTETRN", back.getType());
        assertEquals(new BigDecimal("12.50"), back.findFieldByName("MONTO").getValue());
        // Compared as an Integer object, so the number must keep its integer type rather than come
        // back as a Long or a BigDecimal.
        assertEquals(7, back.findFieldByName("NUMERO").getValue());
        assertEquals(Timestamp.valueOf("2026-12-10 10:11:12"), back.findFieldByName("FREAL").getValue());
        assertEquals("Peña & <Hijos>", back.findFieldByName("NOMBRE").getValue());
        assertNull(back.findFieldByName("VACIO").getValue());
        // Looked up by its alias "c", not by its table name.
        Table t = back.findTableByAlias("c");
        assertEquals(Integer.valueOf(2), t.getPageNumber());
        assertEquals(Integer.valueOf(10), t.getRequestedRecords());
        assertTrue(t.isHasMorePages());
        assertEquals("001", t.findCriterionByName("CCUENTA").getValue());
        assertEquals(new BigDecimal("5"), t.getRecords().get(0).findFieldByName("SALDO").getValue());
        assertEquals("P012", back.getResponse().getCode());
        assertEquals("LA CUENTA 1 NO EXISTE", back.getResponse().getUserMessage());
        // The stack trace travels with the response as well.
        assertEquals("traza", back.getResponse().getStackTrace());
    }

    /**
     * valueOf must fail while parsing whenever the text carries a DOCTYPE.
     */
    @Test(expected = SAXParseException.class)
    public void messageWithDoctypeIsRefused() throws Exception {
        Detail.valueOf("<!DOCTYPE DETAIL><DETAIL messageid=\"EX0001\"/>");
    }
}
