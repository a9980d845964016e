package com.torravio.common.helper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Documento XML con busquedas por XPath.
 */
public class XMLParser {

    private final Document document;

    public XMLParser(String xml) throws Exception {
        // Default factory settings, which are not namespace aware; malformed XML throws from the
        // constructor.
        this.document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    /** Primer nodo que responde a la expresion, o null */
    public Node findNode(String xpath) throws Exception {
        // A new XPath for each call, since XPath objects are not thread-safe; a bad expression
        // throws.
        return (Node) XPathFactory.newInstance().newXPath().evaluate(xpath, this.document, XPathConstants.NODE);
    }

    /** Hijos de un nodo que son elementos; ninguno si el nodo es null */
    public List<Node> getChildNodes(Node node) {
        List<Node> list = new ArrayList<Node>();
        if (node != null) {
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                // Text, comment and whitespace nodes are left out.
                if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    list.add(nodes.item(i));
                }
            }
        }
        return list;
    }
}
