/*
 * Message exchanged between client and server: the inherited header, a Record of loose fields, a
 * list of tables and an optional response. It can be copied whole by Java serialization, turned
 * into a FinancialRequest, and written to and rebuilt from XML. The header is handled generically:
 * headerProperties introspects GeneralRequest for its read/write properties, and copyHeader, toXml
 * and read all walk that list. Field and criterion values keep their Java type across XML through
 * a type attribute that setValue writes and toValue reads.
 */
package com.torravio.dto.management;

import com.torravio.common.helper.XMLParser;
import com.torravio.dto.GeneralRequest;
import com.torravio.dto.GeneralResponse;
import com.torravio.dto.financial.FinancialRequest;
import com.torravio.dto.financial.ItemRequest;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Mensaje que viaja entre el cliente y el servidor: cabecera, campos, tablas
 * y respuesta. Viaja serializado o como XML ({@link #toXml()} /
 * {@link #valueOf(String)}).
 */
public class Detail extends GeneralRequest {

    private static final long serialVersionUID = 1L;

    private String type;

    private GeneralResponse response;

    /** Campos del mensaje, que se manejan como los de un registro */
    private final Record fields = new Record();

    /**
     * Kept unique by alias through addTable; reading XML also goes through addTable, so a later
     * TABLE with a repeated alias replaces the earlier one.
     */
    private final List<Table> tables = new ArrayList<Table>();

    public Detail() {
    }

    /**
     * Construye el mensaje a partir de su XML ya leido (el de {@link #toXml()}).
     */
    public Detail(XMLParser parser) throws Exception {
        // Fills this instance in place from the element the parser returns for /DETAIL, using the
        // same read as valueOf.
        read((Element) parser.findNode("/DETAIL"), this);
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public GeneralResponse getResponse() {
        return this.response;
    }

    public void setResponse(GeneralResponse response) {
        this.response = response;
    }

    /**
     * These mixed-case accessors are declared on Detail, not on GeneralRequest, so
     * headerProperties does not see them and they add no XML attributes.
     */
    public String getMessageId() {
        return this.getMessageid();
    }

    public void setMessageId(String messageId) {
        this.setMessageid(messageId);
    }

    public void setMessageIdReverse(String messageIdReverse) {
        this.setMessageidreverse(messageIdReverse);
    }

    public Integer getOriginBranch() {
        return this.getOriginbranch();
    }

    public Integer getOriginOffice() {
        return this.getOriginoffice();
    }

    public Date getAccountingDate() {
        return this.getAccountingdate();
    }

    public List<Field> getFields() {
        return this.fields.getFields();
    }

    public void addField(Field field) {
        this.fields.addField(field);
    }

    public Field findFieldByName(String name) {
        return this.fields.findFieldByName(name);
    }

    public Field findFieldByNameCreate(String name) {
        return this.fields.findFieldByNameCreate(name);
    }

    /** Agrega la tabla, o reemplaza la que tiene su alias */
    public void addTable(Table table) {
        // When no table has the alias the lookup returns null and indexOf(null) gives -1, so the
        // table is appended; otherwise it takes the old table's position, keeping table order.
        int index = this.tables.indexOf(this.findTableByAlias(table.getAlias()));
        if (index < 0) {
            this.tables.add(table);
        } else {
            this.tables.set(index, table);
        }
    }

    public void removeTable(String alias) {
        // When no table has the alias the lookup yields null and the list is left as it is.
        this.tables.remove(this.findTableByAlias(alias));
    }

    public Table findTableByName(String name) {
        for (Table table : this.tables) {
            if (table.getName().equals(name)) {
                return table;
            }
        }
        return null;
    }

    public Table findTableByAlias(String alias) {
        for (Table table : this.tables) {
            if (table.getAlias().equals(alias)) {
                return table;
            }
        }
        return null;
    }

    /**
     * Copia la cabecera del mensaje en otro mensaje.
     */
    public void copyToDetail(Detail detail) throws Exception {
        // Only the header properties move; fields, tables, type and response stay as they are in
        // the target.
        copyHeader(this, detail);
    }

    /**
     * Solicitud financiera con la cabecera del mensaje; sus rubros son los
     * registros de las tablas financieras (CODIGO, COMPANIA, CUENTA, SUBCUENTA,
     * VALOR, MONEDACUENTA y MONEDAORIGINAL).
     */
    public FinancialRequest toFinancialRequest() throws Exception {
        FinancialRequest request = new FinancialRequest();
        copyHeader(this, request);
        for (Table table : this.tables) {
            // Only tables marked financial contribute; items follow table order and, within a
            // table, record order.
            if (table.isFinancial()) {
                for (Record record : table.getRecords()) {
                    // Each record must hold all seven named fields: a missing one makes
                    // findFieldByName return null and this call throws NullPointerException; blank
                    // numeric values become null through Field's converters.
                    ItemRequest item = new ItemRequest(record.findFieldByName("CODIGO").getIntegerValue(),
                            record.findFieldByName("COMPANIA").getIntegerValue(),
                            record.findFieldByName("CUENTA").getStringValue(),
                            record.findFieldByName("SUBCUENTA").getIntegerValue(),
                            record.findFieldByName("VALOR").getBigDecimalValue(),
                            record.findFieldByName("MONEDACUENTA").getStringValue());
                    item.setOrigincurrency(record.findFieldByName("MONEDAORIGINAL").getStringValue());
                    request.addItem(item);
                }
            }
        }
        return request;
    }

    /**
     * Copia completa del mensaje: cabecera, campos, tablas y respuesta.
     */
    public Detail cloneMe() throws Exception {
        // Writing and reading back through a byte array gives a deep copy of the whole object
        // graph, so every field and criterion value must be Serializable or writeObject throws
        // NotSerializableException.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(this);
        out.close();
        return (Detail) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Override
    public Detail clone() {
        try {
            return this.cloneMe();
        } catch (Exception e) {
            // This override declares no checked exceptions, so those from cloneMe are rethrown
            // unchecked.
            throw new IllegalStateException("No se pudo copiar el mensaje " + this.getMessageid(), e);
        }
    }

    private static void copyHeader(GeneralRequest from, GeneralRequest to) throws Exception {
        for (PropertyDescriptor pd : headerProperties()) {
            // Both accessors belong to GeneralRequest, so they work on any subclass, which is how
            // a Detail header lands on a FinancialRequest.
            pd.getWriteMethod().invoke(to, pd.getReadMethod().invoke(from));
        }
    }

    /**
     * Convierte el mensaje a XML.
     */
    public String toXml() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("DETAIL");
        doc.appendChild(root);
        // Null header values are skipped, so on reading the new Detail keeps its own defaults, for
        // example reverse "0" and language "es".
        for (PropertyDescriptor pd : headerProperties()) {
            Object value = pd.getReadMethod().invoke(this);
            if (value != null) {
                root.setAttribute(pd.getName(), value.toString());
            }
        }
        if (this.type != null) {
            root.setAttribute("type", this.type);
        }
        for (Field field : this.getFields()) {
            root.appendChild(fieldElement(doc, field));
        }
        for (Table table : this.tables) {
            Element t = doc.createElement("TABLE");
            t.setAttribute("name", table.getName());
            t.setAttribute("alias", table.getAlias());
            // setAttribute leaves out null values, so a null page number or requested count writes
            // no attribute and reads back as null.
            setAttribute(t, "pagenumber", table.getPageNumber());
            setAttribute(t, "requestedrecords", table.getRequestedRecords());
            // Always written, as "true" or "false", which read parses with Boolean.parseBoolean.
            t.setAttribute("hasmorepages", String.valueOf(table.isHasMorePages()));
            for (Criterion criterion : table.getCriteria()) {
                Element c = doc.createElement("CRITERION");
                c.setAttribute("name", criterion.getName());
                setValue(c, criterion.getValue());
                t.appendChild(c);
            }
            for (Record record : table.getRecords()) {
                Element r = doc.createElement("RECORD");
                setAttribute(r, "number", record.getNumber());
                for (Field field : record.getFields()) {
                    r.appendChild(fieldElement(doc, field));
                }
                t.appendChild(r);
            }
            root.appendChild(t);
        }
        if (this.response != null) {
            Element r = doc.createElement("RESPONSE");
            r.setAttribute("code", this.response.getCode());
            setAttribute(r, "usermessage", this.response.getUserMessage());
            setAttribute(r, "technicalmessage", this.response.getTechnicalMessage());
            if (this.response.getStackTrace() != null) {
                r.setTextContent(this.response.getStackTrace());
            }
            root.appendChild(r);
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // Indentation puts whitespace text between elements; children skips non-element nodes, so
        // reading ignores it.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    /**
     * Construye el mensaje a partir de su XML.
     */
    public static Detail valueOf(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // With this feature set the parser rejects any document carrying a DOCTYPE declaration;
        // setFeature throws if the parser in use does not support it.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element root = factory.newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        return read(root, new Detail());
    }

    private static Detail read(Element root, Detail detail) throws Exception {
        for (PropertyDescriptor pd : headerProperties()) {
            // Only attributes that are present are applied, each converted by the property's
            // simple type name, such as Integer or Date.
            if (root.hasAttribute(pd.getName())) {
                pd.getWriteMethod().invoke(detail,
                        toValue(pd.getPropertyType().getSimpleName(), root.getAttribute(pd.getName())));
            }
        }
        if (root.hasAttribute("type")) {
            detail.setType(root.getAttribute("type"));
        }
        // children looks only at direct children, so FIELD elements inside a RECORD are not taken
        // as message fields.
        for (Element e : children(root, "FIELD")) {
            detail.addField(new Field(e.getAttribute("name"), getValue(e)));
        }
        for (Element e : children(root, "TABLE")) {
            Table table = new Table(e.getAttribute("name"), e.getAttribute("alias"));
            // A missing pagenumber or requestedrecords attribute gives null; a present one must be
            // an integer or Integer.valueOf throws.
            table.setPageNumber((Integer) getAttribute(e, "pagenumber"));
            table.setRequestedRecords((Integer) getAttribute(e, "requestedrecords"));
            table.setHasMorePages(Boolean.parseBoolean(e.getAttribute("hasmorepages")));
            for (Element c : children(e, "CRITERION")) {
                table.addCriterion(new Criterion(c.getAttribute("name"), getValue(c)));
            }
            for (Element r : children(e, "RECORD")) {
                Record record = new Record();
                record.setNumber((Integer) getAttribute(r, "number"));
                for (Element f : children(r, "FIELD")) {
                    record.addField(new Field(f.getAttribute("name"), getValue(f)));
                }
                table.addRecord(record);
            }
            detail.addTable(table);
        }
        // When several RESPONSE elements occur each replaces the previous one, so the last wins.
        for (Element e : children(root, "RESPONSE")) {
            GeneralResponse response = new GeneralResponse(e.getAttribute("code"),
                    e.hasAttribute("usermessage") ? e.getAttribute("usermessage") : null);
            response.setTechnicalMessage(e.hasAttribute("technicalmessage") ? e.getAttribute("technicalmessage") : null);
            // Empty text, as from a RESPONSE written without stack trace, becomes null.
            response.setStackTrace(e.getTextContent().length() == 0 ? null : e.getTextContent());
            detail.setResponse(response);
        }
        return detail;
    }

    /**
     * Stops introspection at Object and keeps only properties with both getter and setter, which
     * are the header fields; the list is rebuilt on every call.
     */
    private static List<PropertyDescriptor> headerProperties() throws Exception {
        List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
        for (PropertyDescriptor pd : Introspector.getBeanInfo(GeneralRequest.class, Object.class)
                .getPropertyDescriptors()) {
            if (pd.getReadMethod() != null && pd.getWriteMethod() != null) {
                list.add(pd);
            }
        }
        return list;
    }

    private static Element fieldElement(Document doc, Field field) {
        Element f = doc.createElement("FIELD");
        f.setAttribute("name", field.getName());
        setValue(f, field.getValue());
        return f;
    }

    private static void setAttribute(Element e, String name, Object value) {
        if (value != null) {
            e.setAttribute(name, value.toString());
        }
    }

    private static Object getAttribute(Element e, String name) {
        return e.hasAttribute(name) ? Integer.valueOf(e.getAttribute(name)) : null;
    }

    /**
     * Null is marked with null="true"; a String gets no type attribute and any other value gets
     * its simple class name, so Integer 42 becomes type="Integer" with text 42.
     */
    private static void setValue(Element e, Object value) {
        if (value == null) {
            e.setAttribute("null", "true");
        } else {
            if (!(value instanceof String)) {
                e.setAttribute("type", value.getClass().getSimpleName());
            }
            e.setTextContent(value.toString());
        }
    }

    private static Object getValue(Element e) {
        // The null marker takes precedence over the text; otherwise the type attribute, or its
        // absence, picks the conversion.
        return "true".equals(e.getAttribute("null")) ? null : toValue(e.getAttribute("type"), e.getTextContent());
    }

    /**
     * Known simple names are parsed with the matching valueOf or constructor; any other name, or
     * none, returns the text itself, so a value of an unlisted type such as Float comes back as a
     * String.
     */
    private static Object toValue(String type, String text) {
        if ("Integer".equals(type)) {
            return Integer.valueOf(text);
        } else if ("Long".equals(type)) {
            return Long.valueOf(text);
        } else if ("BigDecimal".equals(type)) {
            return new BigDecimal(text);
        } else if ("Double".equals(type)) {
            return Double.valueOf(text);
        } else if ("Boolean".equals(type)) {
            return Boolean.valueOf(text);
        } else if ("Date".equals(type)) {
            // Date.valueOf accepts only the year-month-day form that java.sql.Date.toString
            // writes; any value whose class is simply named Date must print that way, or reading
            // throws IllegalArgumentException.
            return Date.valueOf(text);
        } else if ("Timestamp".equals(type)) {
            return Timestamp.valueOf(text);
        }
        return text;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && ((Element) node).getTagName().equals(name)) {
                list.add((Element) node);
            }
        }
        return list;
    }
}
