/*
 * Round-trips beans through JsonLibUtil: an Order with a Date and a nested list of Item, and a
 * plain list through a JSON array string.
 */
package com.selnero.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonLibUtilTest {

    /**
     * Public static with getters and setters, as conversion in both directions goes through these
     * bean properties.
     */
    public static class Item {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class Order {
        private Date createTime;
        private List<Item> items;

        public Date getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }
    }

    private static Item item(String name) {
        Item item = new Item();
        item.setName(name);
        return item;
    }

    @Test
    public void beanWithDateAndNestedListRoundTrips() throws Exception {
        Order order = new Order();
        // The time is parsed from a seconds-precision pattern, so it carries no milliseconds and
        // survives the text form unchanged, which the equality check below relies on.
        order.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 03:04:05"));
        order.setItems(Arrays.asList(item("book")));

        String json = JsonLibUtil.getJsonFromObject(order);
        assertTrue(json, json.contains("\"createTime\":\"2020-01-02 03:04:05\""));

        // Called before parsing; the createTime equality below expects the date text to come back
        // as a Date.
        JsonLibUtil.setJsonDateFormat();
        // Names the element class of the items list, so the parsed list holds Item objects that
        // getName can be called on.
        Map<String, Class> classMap = Collections.<String, Class>singletonMap("items", Item.class);
        Order back = (Order) JsonLibUtil.getObjectFromJsonString(json, Order.class, classMap);
        assertEquals(order.getCreateTime(), back.getCreateTime());
        assertEquals("book", back.getItems().get(0).getName());
    }

    @Test
    public void listRoundTripsThroughJsonArray() {
        String json = JsonLibUtil.listToJsonArrStr(Arrays.asList(item("book"), item("pen")));
        List<?> list = JsonLibUtil.jsonArrStrToList(json, Item.class);
        assertEquals(2, list.size());
        // Index 1 being pen shows the array keeps list order.
        assertEquals("pen", ((Item) list.get(1)).getName());
    }
}
