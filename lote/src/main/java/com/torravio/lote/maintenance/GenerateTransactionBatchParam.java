/*
 * Builds the mapping rows for a batch parameter structure from a transaction's stored web page
 * definition. executeNormal reads the transaction keys from the detail and writes fixed header
 * mappings. It then loads the form XML and any attached forms, and collects referenced tables,
 * their fields and control fields into three maps before writing rows for each entry. The instance
 * fields structure and sequence are shared by every insert method. Each row is keyed by the
 * structure and numbered by sequence, which each insert advances by one, so numbers follow the
 * order in which rows are written.
 */
package com.torravio.lote.maintenance;

import com.torravio.common.ApplicationDates;
import com.torravio.common.Helper;
import com.torravio.common.hb.UtilHB;
import com.torravio.common.helper.XMLParser;
import com.torravio.dto.management.Detail;
import com.torravio.hb.persistence.uci.Tmappingdestiny;
import com.torravio.hb.persistence.uci.TmappingdestinyKey;
import com.torravio.hb.persistence.uci.Tmappingoriginfield;
import com.torravio.hb.persistence.uci.TmappingoriginfieldKey;
import com.torravio.processor.maintenance.MaintenanceCommand;
import com.torravio.util.Pair;

import java.sql.Clob;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GenerateTransactionBatchParam extends MaintenanceCommand {
	
	/**
	 * Structure code taken from CESTRUCTURA; it is part of every mapping key and is also written
	 * as the sessionid value.
	 */
	private String structure;	
	
	/**
	 * Next ordinal for the mapping keys; reset to 1 on each executeNormal call and incremented
	 * once by each insert method.
	 */
	private Integer sequence;
		
	/**
	 * Reference alias to table name, kept in the order the aliases first appear across the parsed
	 * forms.
	 */
	private Map<String, String> webReferences;

	/**
	 * Reference alias to its data source fields; each pair holds the field name and a pair of the
	 * resolved constant (null when the value is copied) and the required flag.
	 */
	private Map<String, Set<Pair<String,Pair<String,Boolean>>>> refFields;

	/**
	 * Control field name to its resolved constant (null for a copy) and its required flag.
	 */
	private Map<String, Pair<String,Boolean>> ctrFields;
	
	private final static String ALIAS = "alias";

	private final static String TYPE = "type";
	
	/**
	 * Origin key written into every origin field mapping row.
	 */
	private final static String KEY = "{KEY}";
	
	/**
	 * Selects the form XML of one transaction version for a language and company, limited to the
	 * row whose end date equals the default expiry timestamp.
	 */
	private final static String HQL_GETWPX = "SELECT t.formatoxml " +
			"FROM Tforms t " +
			"WHERE t.pk.cidioma=:idioma " +
			"AND t.pk.cpersona_compania=:compania " +
			"AND t.pk.ctransaccion=:transaccion " +
			"AND t.pk.csubsistema=:subsistema " +
			"AND t.pk.versiontransaccion=:version " +
			"AND t.pk.fhasta=:fhasta";
	
	
	public Detail executeNormal(Detail detail) throws Exception {

		// Find the key values necessary to query the full WPX
		String subsystem = detail.findFieldByNameCreate("CSUBSISTEMA").getStringValue();
		String transaction = detail.findFieldByNameCreate("CTRANSACCION").getStringValue();
		String version = detail.findFieldByNameCreate("VERSIONTRANSACCION").getStringValue();
		String language = detail.findFieldByNameCreate("CIDIOMA").getStringValue();
		// Set before fillBasicDetailFields, whose keys and sessionid value read it; sequence
		// restarts at 1 so each run numbers its rows from the start.
		this.structure = detail.findFieldByNameCreate("CESTRUCTURA").getStringValue();
		// Fifteen header rows follow, so they take sequences 1 to 15 and the first table or
		// control row gets 16.
		this.sequence = 1;
		
		// Fill the basic destiny details knowing the original transaction
		this.fillBasicDetailFields(detail);
		
		// Query the full WPX		
		Clob wpx = this.getWPX(language, subsystem, transaction, version, detail.getCompany());

		// Return if the WPX could not be found
		if (wpx==null) return detail;
			
		// Parse the complete WPX
		String plainWebPage = wpx.getSubString(1, (int)wpx.length());
		// The main form is parsed first and stays first in the list, so its references and fields
		// are collected before those of attached forms. When the main form is not found, only the
		// fifteen header rows have been written.
		List<XMLParser> lwp = new LinkedList<XMLParser>();
		XMLParser webpage = new XMLParser(plainWebPage);
		lwp.add(webpage);

		// Verify if there are any attached WPXs
		Node references = webpage.findNode("/webPage/properties/attached");
		// Attached forms are looked up with the same language, version and company, but with their
		// own subsystem and transaction attributes.
		if (references!=null) {
			NodeList lattached = references.getChildNodes();
			for(int i=0; i<lattached.getLength(); i++){
				// Child nodes without attributes, such as whitespace text between elements, are
				// skipped; an attached form that is not found is ignored and the loop goes on.
				if (lattached.item(i).hasAttributes()==false) continue;
				String attSubsystem = lattached.item(i).getAttributes().getNamedItem("subsystem").getNodeValue();
				String attTransaction = lattached.item(i).getAttributes().getNamedItem("transaction").getNodeValue();
				wpx = this.getWPX(language, attSubsystem, attTransaction, version, detail.getCompany());
				if (wpx==null) continue;
				lwp.add(new XMLParser(wpx.getSubString(1, (int)wpx.length())));					
			}
		}
		
		// Map de alias and fields of references
		this.webReferences = new LinkedHashMap<String, String>();
		// All three maps are rebuilt on each call and are linked, so the write order below follows
		// the order of appearance in the forms.
		this.refFields = new LinkedHashMap<String, Set<Pair<String, Pair<String,Boolean>>>>();
		this.ctrFields = new LinkedHashMap<String, Pair<String,Boolean>>();
		
		// Extract all required fields and controls in every record 
		for(XMLParser p: lwp){
			// Both fill methods add into the shared maps, so a later form can add fields to an
			// alias declared in an earlier one.
			this.fillReferencesMap(p);
			this.fillFieldsMap(p,detail);
		}
		
		// Only aliases declared as non query-only references get rows. Fields collected under an
		// alias that is never declared are not written, and declared aliases with no fields are
		// skipped by the next check.
		for(String alias: this.webReferences.keySet()) {
			String table = this.webReferences.get(alias);
			if (this.refFields.containsKey(alias)==false) continue;
			for(Pair<String, Pair<String,Boolean>> field: this.refFields.get(alias)) {
				// A non-null resolved value means the widget carried a constant; for example val
				// "='A'" gives "A" and a constant row. A null value gives a copy row.
				if (field.getSecond().getFirst()!=null) {
					this.insertConstantTableField(table, field.getFirst(), field.getSecond().getFirst(), field.getSecond().getSecond());
				} else {
					this.insertCopyTableField(table, field.getFirst(), field.getSecond().getSecond());
				}
			}
		}		

		// Control fields are written after all table fields, so their sequence numbers follow the
		// last table row.
		for(String field: this.ctrFields.keySet()) {
			if (this.ctrFields.get(field).getFirst()!=null) {
				this.insertConstantControlField(field, this.ctrFields.get(field).getFirst(), this.ctrFields.get(field).getSecond());
			} else {
				this.insertCopyControlField(field, this.ctrFields.get(field).getSecond());
			}
		}		
		
		return detail;
	}

	/**
	 * Returns the form CLOB for one transaction version; the caller treats null as not found.
	 * Company is bound as an integer and the other keys as strings.
	 */
	private Clob getWPX(String language, String subsystem, String transaction, String version, Integer company) {
		UtilHB util = new UtilHB(GenerateTransactionBatchParam.HQL_GETWPX);
		util.setString("idioma", language);
		util.setInteger("compania", company);
		util.setString("transaccion", transaction);
		util.setString("subsistema", subsystem);
		util.setString("version", version);
		util.setTimestamp("fhasta", ApplicationDates.DEFAULT_EXPIRY_TIMESTAMP);
		return (Clob)util.getObject();		
	}

	/**
	 * Writes one row per session attribute in this fixed order, which fixes their sequences at 1
	 * to 15. accountingdate, at position 12, is the only one written as a transformation instead
	 * of a constant.
	 */
	private void fillBasicDetailFields(Detail det) throws Exception {
		this.insertDetailField("user", det.getUser());
		this.insertDetailField("language", det.getLanguage());
		this.insertDetailField("terminal", det.getTerminal());
		this.insertDetailField("sessionid", this.structure);
		this.insertDetailField("role", det.getRole());
		this.insertDetailField("type", det.getType());
		this.insertDetailField("subsystem", det.findFieldByNameCreate("CSUBSISTEMA").getStringValue());
		this.insertDetailField("transaction", det.findFieldByNameCreate("CTRANSACCION").getStringValue());
		this.insertDetailField("version", det.findFieldByNameCreate("VERSIONTRANSACCION").getStringValue());
		this.insertDetailField("originoffice", det.getOriginOffice());
		this.insertDetailField("originbranch", det.getOriginBranch());
		this.insertAccountingDateField("accountingdate");
		this.insertDetailField("channel", det.getChannel());
		this.insertDetailField("company", det.getCompany());
		this.insertDetailField("ipaddress", det.getIpaddress());
	}

	/**
	 * Writes a constant destiny row and a matching origin row under the same sequence. Only String
	 * and Integer values become the constant; null or any other type leaves the constant unset.
	 */
	private void insertDetailField(String field, Object value) throws Exception {		
		// Insert the new detail destiny fields
		TmappingdestinyKey tmdkey = new TmappingdestinyKey("0", field, 1, this.sequence, this.structure);
		Tmappingdestiny tmd = new Tmappingdestiny(tmdkey, "K");
		if (value instanceof String) {
			tmd.setValorconstante((String)value);
		} else if (value instanceof Integer) {
			tmd.setValorconstante(((Integer)value).toString());
		}
		Helper.saveOrUpdate(tmd);
		// Insert the origin field mapping
		TmappingoriginfieldKey tmofkey = new TmappingoriginfieldKey("0", field, 1, this.sequence, this.structure, GenerateTransactionBatchParam.KEY);
		Tmappingoriginfield tmof = new Tmappingoriginfield(tmofkey);
		tmof.setOrden(this.sequence);
		tmof.setCampo(field);
		Helper.saveOrUpdate(tmof);
		// Increase sequence
		this.sequence++;
	}

	/**
	 * The accounting date row has type "T" and carries a transformation class name in place of a
	 * constant. Like the other header rows, it gets an origin row with the same sequence.
	 */
	private void insertAccountingDateField(String field) throws Exception {
		// Insert the new detail destiny fields
		TmappingdestinyKey tmdkey = new TmappingdestinyKey("0", field, 1, this.sequence, this.structure);
		Tmappingdestiny tmd = new Tmappingdestiny(tmdkey, "T");
		tmd.setCampo("accountingdate");
		tmd.setClase("com.torravio.uci.core.transform.mapping.CfechaTransformacion");
		Helper.saveOrUpdate(tmd);
		// Insert the origin field mapping
		TmappingoriginfieldKey tmofkey = new TmappingoriginfieldKey("0", field, 1, this.sequence, this.structure, GenerateTransactionBatchParam.KEY);
		Tmappingoriginfield tmof = new Tmappingoriginfield(tmofkey);
		tmof.setOrden(this.sequence);
		tmof.setCampo(field);
		Helper.saveOrUpdate(tmof);
		// Increase sequence
		this.sequence++;
	}

	/**
	 * Copy row for one table field. The destiny key uses the placeholder pattern with the table
	 * and field stored in the row, the constant is the literal "NULL", and the required flag is
	 * saved as "true" or "false" in detalle. An origin row with the same sequence names the table
	 * and field. required must not be null because toString is called on it.
	 */
	private void insertCopyTableField(String table, String field, Boolean required) throws Exception {		
		// Insert the new detail destiny fields
		TmappingdestinyKey tmdkey = new TmappingdestinyKey("0", "{TABLA}:{REGISTRO}:{CAMPO}", 1, this.sequence, this.structure);
		Tmappingdestiny tmd = new Tmappingdestiny(tmdkey, "C");
		tmd.setTabla(table);
		tmd.setCampo(field);
		tmd.setValorconstante("NULL");
		tmd.setDetalle(required.toString());
		Helper.saveOrUpdate(tmd);

		// Insert the origin field mapping
		TmappingoriginfieldKey tmofkey = new TmappingoriginfieldKey("0", "{TABLA}:{REGISTRO}:{CAMPO}", 1, this.sequence, this.structure, GenerateTransactionBatchParam.KEY);
		Tmappingoriginfield tmof = new Tmappingoriginfield(tmofkey);
		tmof.setOrden(this.sequence);
		tmof.setTabla(table);
		tmof.setCampo(field);
		Helper.saveOrUpdate(tmof);
		
		// Increase sequence
		this.sequence++;
	}

	/**
	 * Constant row for a table field. Unlike the copy variant, it writes only the destiny row with
	 * the constant and required flag, and it still uses one sequence number.
	 */
	private void insertConstantTableField(String table, String field, String constant, Boolean required) throws Exception {		
		// Insert the new detail destiny fields
		TmappingdestinyKey tmdkey = new TmappingdestinyKey("0", "{TABLA}:{REGISTRO}:{CAMPO}", 1, this.sequence, this.structure);
		Tmappingdestiny tmd = new Tmappingdestiny(tmdkey, "K");
		tmd.setTabla(table);
		tmd.setCampo(field);
		tmd.setValorconstante(constant);
		tmd.setDetalle(required.toString());
		Helper.saveOrUpdate(tmd);
		// Increase sequence
		this.sequence++;
	}

	/**
	 * Same shape as insertCopyTableField, but keyed by the control placeholder and with no table.
	 */
	private void insertCopyControlField(String field, Boolean required) throws Exception {		
		// Insert the new detail destiny fields
		TmappingdestinyKey tmdkey = new TmappingdestinyKey("0", "ctl:{CAMPO}", 1, this.sequence, this.structure);
		Tmappingdestiny tmd = new Tmappingdestiny(tmdkey, "C");
		tmd.setCampo(field);
		tmd.setValorconstante("NULL");
		tmd.setDetalle(required.toString());
		Helper.saveOrUpdate(tmd);
		
		// Insert the origin field mapping
		TmappingoriginfieldKey tmofkey = new TmappingoriginfieldKey("0", "ctl:{CAMPO}", 1, this.sequence, this.structure, GenerateTransactionBatchParam.KEY);
		Tmappingoriginfield tmof = new Tmappingoriginfield(tmofkey);
		tmof.setOrden(this.sequence);
		tmof.setCampo(field);
		Helper.saveOrUpdate(tmof);

		// Increase sequence
		this.sequence++;
	}

	/**
	 * Constant control row; only the destiny row is written, and one sequence number is used.
	 */
	private void insertConstantControlField(String field, String constant, Boolean required) throws Exception {		
		// Insert the new detail destiny fields
		TmappingdestinyKey tmdkey = new TmappingdestinyKey("0", "ctl:{CAMPO}", 1, this.sequence, this.structure);
		Tmappingdestiny tmd = new Tmappingdestiny(tmdkey, "K");
		tmd.setCampo(field);
		tmd.setValorconstante(constant);
		tmd.setDetalle(required.toString());
		Helper.saveOrUpdate(tmd);
		// Increase sequence
		this.sequence++;
	}

	/**
	 * Reversal returns the detail unchanged and writes nothing.
	 */
	public Detail executeReverse(Detail detail) throws Exception {
		return detail;
	}
	
	// "=$name" resolves a value of the detail, "=d" or "='text'" a constant
	private String getFieldValue(Node attribute, Detail detail) throws DOMException {
		// Takes the attribute's text; an attribute without child text yields null. After "=$", the
		// rest is matched case-insensitively against the session names, so "=$Company" gives the
		// company number as text; an unknown name gives null.
		String value = attribute.getFirstChild() == null ? null : attribute.getFirstChild().getNodeValue();
		if (value!=null) {
			if (value.startsWith("=$")) {
				if ("user".equalsIgnoreCase(value.substring(2))) {
					value = detail.getUser();
				} else if ("language".equalsIgnoreCase(value.substring(2))) {
					value = detail.getLanguage();
				} else if ("terminal".equalsIgnoreCase(value.substring(2))) {
					value = detail.getTerminal();
				} else if ("sessionid".equalsIgnoreCase(value.substring(2))) {
					value = this.structure;
				} else if ("role".equalsIgnoreCase(value.substring(2))) {
					value = detail.getRole().toString();
				} else if ("subsystem".equalsIgnoreCase(value.substring(2))) {
					value = detail.findFieldByName("CSUBSISTEMA").getStringValue();
				} else if ("transaction".equalsIgnoreCase(value.substring(2))) {
					value = detail.findFieldByName("CTRANSACCION").getStringValue();
				} else if ("version".equalsIgnoreCase(value.substring(2))) {
					value = detail.findFieldByName("VERSIONTRANSACCION").getStringValue();
				} else if ("channel".equalsIgnoreCase(value.substring(2))) {
					value = detail.getChannel();
				} else if ("company".equalsIgnoreCase(value.substring(2))) {
					value = detail.getCompany().toString();
				} else if ("ipaddress".equalsIgnoreCase(value.substring(2))) {
					value = detail.getIpaddress();
				} else {
					value = null;
				}
			} else if (value.startsWith("=")) {
				// Otherwise "=" must be followed by a single digit or a quoted text: "=7" gives
				// "7" and "= 'ABC'" gives "ABC", while "=12" does not match and gives null. Only
				// one group matches, and defaultString lets the join return the matched one.
				Pattern p = Pattern.compile("=\\s*(?:(\\d)|[\"']([^\"']*)[\"'])");
				Matcher m = p.matcher(value);
				if (m.matches()) {
					String d = m.group(1);
					String t = m.group(2);
					value = StringUtils.defaultString(d) + StringUtils.defaultString(t);
				} else {
					value = null;
				}
			}
		}
		// Text that does not start with "=" is returned unchanged.
		return value;
	}

	/**
	 * Adds each reference child that has an alias and no queryOnly attribute, mapping the alias to
	 * its table attribute. A repeated alias in a later form replaces the table but keeps its first
	 * position in the linked map.
	 */
	private void fillReferencesMap(XMLParser webpage) throws Exception, DOMException {
		Node references = webpage.findNode("/webPage/properties/references");
		List<Node> lref = webpage.getChildNodes(references);
		for(Node r: lref) {
			if (r.hasAttributes()==false) continue;
			if (r.getAttributes().getNamedItem(GenerateTransactionBatchParam.ALIAS)==null) continue;
			if (r.getAttributes().getNamedItem("queryOnly")!=null) continue;
			this.webReferences.put(r.getAttributes().getNamedItem(GenerateTransactionBatchParam.ALIAS).getNodeValue(), r.getAttributes().getNamedItem("table").getNodeValue());
		}
	}

	/**
	 * For each widget inside each container, finds its dataSource element and then reads the req
	 * and val attributes that follow it. CRITERION and RECORD sources add the field to the alias's
	 * set in refFields; CRITERION_CONTROL and CONTROL sources go to ctrFields. Widgets without
	 * child nodes are skipped.
	 */
	private void fillFieldsMap(XMLParser webpage, Detail detail) throws DOMException, Exception {
		Node containers = webpage.findNode("/webPage/containers");
		List<Node> lcon = webpage.getChildNodes(containers);
		for(Node c: lcon) {
			NodeList lwid = c.getChildNodes();
			for(int i=0; i<lwid.getLength(); i++) {
				if (lwid.item(i).hasChildNodes()==false) continue;
				NodeList lwidContent = lwid.item(i).getChildNodes();
				// Per-widget state, reset for every widget. checkValue stays false until a
				// dataSource of a known type is seen, so attributes before it are ignored.
				boolean checkValue = false;
				boolean isRequired = false;
				Set<Pair<String,Pair<String,Boolean>>> flist = null;
				String fieldName = null;
				String fieldValue = null;
				String ctrFieldName = null;
				
				// Walk the widget content to get the data source field and its attributes
				
				for(int j=0;j<lwidContent.getLength(); j++) {
					if (lwidContent.item(j).getNodeName().compareTo("dataSource")==0) {
						//criterion y record
						if ((lwidContent.item(j).getAttributes().getNamedItem(GenerateTransactionBatchParam.TYPE).getNodeValue().compareTo("CRITERION") == 0)
								|| (lwidContent.item(j).getAttributes().getNamedItem(GenerateTransactionBatchParam.TYPE).getNodeValue().compareTo("RECORD") == 0)) {
							// Reuses the alias's existing set so fields from several widgets and
							// forms accumulate. The set is stored in the map now, and the field
							// pair is added after the walk, once its value and required flag are
							// known.
							if (this.refFields.containsKey(lwidContent.item(j).getAttributes().getNamedItem(GenerateTransactionBatchParam.ALIAS).getNodeValue())) {
								flist = this.refFields.get(lwidContent.item(j).getAttributes().getNamedItem(GenerateTransactionBatchParam.ALIAS).getNodeValue());
							} else {
								flist = new LinkedHashSet<Pair<String,Pair<String,Boolean>>>();
							}
							fieldName = lwidContent.item(j).getAttributes().getNamedItem("field").getNodeValue();
							this.refFields.put(lwidContent.item(j).getAttributes().getNamedItem(GenerateTransactionBatchParam.ALIAS).getNodeValue(), flist);
							checkValue = true;
						}
						// criterion_control y control
						else if ((lwidContent.item(j).getAttributes().getNamedItem(GenerateTransactionBatchParam.TYPE).getNodeValue().compareTo("CRITERION_CONTROL") == 0)
								|| (lwidContent.item(j).getAttributes().getNamedItem(GenerateTransactionBatchParam.TYPE).getNodeValue().compareTo("CONTROL") == 0)) {
							ctrFieldName = lwidContent.item(j).getAttributes().getNamedItem("field").getNodeValue();
							// This early put fixes the control's position in the linked map with
							// placeholder values; the put after the walk replaces the value
							// without moving the key.
							this.ctrFields.put(ctrFieldName, new Pair<String, Boolean>(fieldValue,isRequired));
							checkValue = true;
						}
						// After a dataSource element the walk moves to the next sibling; a
						// dataSource of any other type sets nothing.
						continue;
					}
					
					// A req attribute with text "1" marks the field required. A val attribute
					// resolves the value and ends the walk, so attributes after the first val are
					// not read.
					if (checkValue) {
						// verifica si el atributo req marca el campo como requerido
						if ((lwidContent.item(j).getNodeName().compareTo("attribute") == 0)
							&& (lwidContent.item(j).getAttributes().getNamedItem("nom").getNodeValue().compareTo("req") == 0)
							&& (lwidContent.item(j).getFirstChild() != null)
							&& (lwidContent.item(j).getFirstChild().getNodeValue().equals("1"))) {
							isRequired = true;
						}
						// verifica los atributos de val; el primero termina la lectura del componente
						if ((lwidContent.item(j).getNodeName().compareTo("attribute") == 0)
							&& (lwidContent.item(j).getAttributes().getNamedItem("nom").getNodeValue().compareTo("val") == 0)) {
							fieldValue = this.getFieldValue(lwidContent.item(j), detail);
							break;
						}
					}
				}
				
				// The record field takes priority when both kinds were seen in one widget. For
				// example, a RECORD source field amount with val "='X'" and req "1" adds
				// ("amount", ("X", true)) to its alias's set.
				if ((fieldName != null) && (flist != null)) {
					Pair<String, Pair<String,Boolean>> fpair = new Pair<String, Pair<String,Boolean>>(fieldName,new Pair<String, Boolean>(fieldValue,isRequired));
					flist.add(fpair);
				} else if (ctrFieldName != null) {
					this.ctrFields.put(ctrFieldName, new Pair<String, Boolean>(fieldValue,isRequired));
				}
			} // fin for q recorre los componentes del contenedor
		}
	}
}
