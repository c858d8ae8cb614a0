/*
 * Parses XML once, from a file or a string, into a dom4j document held by the instance, and
 * answers lookups against it. Both constructors share createReader, so file and string input use
 * the same parser feature settings. A parse failure propagates from the constructor, so no
 * instance is created. The value getters build XPath expressions from the given names and return
 * an empty string when nothing matches. The element getters return dom4j elements or lists for
 * further navigation.
 */
package com.selnero.core.util;

import java.io.File;
import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

public class XmlUtil {
    private Document document = null;

    public XmlUtil(File xmlFile) throws Exception {
        SAXReader saxReader = createReader();
        document = saxReader.read(xmlFile);
    }

    public XmlUtil(String xmlStr) throws Exception {
        document = createReader().read(new StringReader(xmlStr));
    }

    /**
     * Creates a reader that does not resolve external entities or DTDs.
     */
    private static SAXReader createReader() throws Exception {
        SAXReader saxReader = new SAXReader();
        saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return saxReader;
    }

    /**
     * 获取xml的根节点
     */
    public Element getRootElement() throws Exception {
        return document.getRootElement();
    }

    public Element getChildElement(Element element, String childElementName) throws Exception {
        return element.element(childElementName);
    }

    /**
     * The descendant XPath picks the first matching element anywhere in the document. For example,
     * "name" matches the first name element at any depth, and a missing element yields "" rather
     * than null.
     */
    public String getSingleElementValue(String nodeName) throws Exception {
        String result = "";
        Node node = document.selectSingleNode("//" + nodeName);
        if (node != null) {
            result = node.getText();
        }
        return result;
    }

    public String getSingleChildElementValue(String nodeName, String childNodeName) throws Exception {
        String result = "";
        // nodeName may sit at any depth, but childNodeName must be its direct child.
        Node node = document.selectSingleNode("//" + nodeName + "/" + childNodeName);
        if (node != null) {
            result = node.getText();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public List<Element> getAllChildElements(Element element) throws Exception {
        return element.elements();
    }

    @SuppressWarnings("unchecked")
    public List<Element> getAllChildElementsByPath(String elementPath) throws Exception {
        return document.selectNodes(elementPath);
    }


}
