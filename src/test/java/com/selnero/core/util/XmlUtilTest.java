/*
 * Tests XmlUtil reading a small document from a string or a UTF-8 file, and XmlBeanUtil filling
 * beans from repeated elements. The document has two order elements and one shop under the root,
 * which gives the counts asserted below.
 */
package com.selnero.core.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.dom4j.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlUtilTest {

    private static final String XML = "<orders><order><id>1</id><name>book</name></order>"
            + "<order><id>2</id><name>pen</name></order><shop><name>s1</name></shop></orders>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    public static class OrderBean {
        private static final long serialVersionUID = 1L;
        private int id;
        private String name;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Test
    public void readsElementsAndValues() throws Exception {
        XmlUtil xml = new XmlUtil(XML);
        Element root = xml.getRootElement();
        assertEquals("orders", root.getName());
        assertEquals("s1", xml.getChildElement(root, "shop").elementText("name"));
        // Two id elements exist; the first in document order is returned.
        assertEquals("1", xml.getSingleElementValue("id"));
        // Both order and shop have a name child; passing shop picks s1 rather than book.
        assertEquals("s1", xml.getSingleChildElementValue("shop", "name"));
        // Missing elements give an empty string rather than null.
        assertEquals("", xml.getSingleElementValue("missing"));
        assertEquals("", xml.getSingleChildElementValue("shop", "missing"));
        assertEquals(3, xml.getAllChildElements(root).size());
        assertEquals(2, xml.getAllChildElementsByPath("/orders/order").size());
    }

    @Test
    public void readsFromFile() throws Exception {
        File file = folder.newFile("orders.xml");
        Files.write(file.toPath(), XML.getBytes(StandardCharsets.UTF_8));
        // order[2] is a one-based position, so the second order and its name pen are read.
        assertEquals("pen", new XmlUtil(file).getSingleChildElementValue("order[2]", "name"));
    }

    @Test
    public void turnsElementsIntoBeans() throws Exception {
        Element root = new XmlUtil(XML).getRootElement();
        // Each order element yields one bean filled from its id and name children, with the text 2
        // converted to int for id.
        List<OrderBean> beans = new XmlBeanUtil<OrderBean>().ElementToObjcets(root, new OrderBean(), "order");
        assertEquals(2, beans.size());
        // id and name are private but readable here, since OrderBean is nested in this test class.
        assertEquals(2, beans.get(1).id);
        assertEquals("pen", beans.get(1).name);
    }
}
