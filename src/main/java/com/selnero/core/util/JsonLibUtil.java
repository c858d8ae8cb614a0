/*
 * Converts between JSON text and Java beans or lists using Json-lib. Bean conversions build a
 * fresh JsonConfig on each call that registers a processor for Date values with the pattern
 * yyyy-MM-dd HH:mm:ss. The list conversions use Json-lib defaults instead. Reading date strings
 * into Date fields relies on the morpher that setJsonDateFormat registers for the whole process.
 */
package com.selnero.core.util;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.ezmorph.object.DateMorpher;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.util.JSONUtils;

/**
 * json工具类
 *
 */
public class JsonLibUtil {

    /**
     * 将json解析为其对应的pojo
     *
     * @param jsonString
     * @param pojoClass
     * @return
     */
    public static Object getObjectFromJsonString(String jsonString, Class pojoClass) {
        JsonConfig jsonConfig = jsonConfigInit();
        JSONObject jsonObject = JSONObject.fromObject(jsonString, jsonConfig);
        return JSONObject.toBean(jsonObject, pojoClass);
    }
    
    /**
     * 将json解析为其对应的pojo，可以实现pojo嵌套的解析
     * 将json解析为其对应的pojo
     *
     * @param jsonString
     * @param pojoClass
     * @param classMap
     * 嵌套对象key为嵌套对象属性名，value为对应的pojo的class
     * 例： Buyer与list<Orders>，Orders与Order的嵌套关系的配置如下：
     * Map classMap = new HashMap();
     * classMap.put("order.orders",Order.class);
     * classMap.put("orders",Order.class);
     */
    public static Object getObjectFromJsonString(String jsonString, Class pojoClass, Map<String, Class> classMap) {
        JsonConfig jsonConfig = jsonConfigInit();
        JSONObject jsonObject = JSONObject.fromObject(jsonString, jsonConfig);
        return JSONObject.toBean(jsonObject, pojoClass, classMap);
    }

    /**
     * 将pojo转化为Json字符串
     * @param obj
     * @return
     */
    public static String getJsonFromObject(Object obj) {
        // A null object gives null rather than a JSON string.
        if (obj == null) {
            return null;
        } else {
            JsonConfig jsonConfig = jsonConfigInit();
            return JSONObject.fromObject(obj, jsonConfig).toString();
        }
    }

    /**
     * Each call returns a new config, so settings made for one conversion never carry into
     * another.
     */
    private static JsonConfig jsonConfigInit() {
        JsonConfig jsonConfig = new JsonConfig();
        // 对日期时间类型进行转换
        jsonConfig.registerJsonValueProcessor(Date.class, new JsonDateValueProcessor(
                "yyyy-MM-dd HH:mm:ss"));
        return jsonConfig;
    }

    /**
     * JSONArray字符串转为列表
     * @param jsonArrStr
     * @param beanClass
     * @return
     */
    public static List jsonArrStrToList(String jsonArrStr, Class beanClass) {
        // Uses Json-lib's default settings, so the Date processor from jsonConfigInit does not
        // apply here.
        JSONArray jsonarray = JSONArray.fromObject(jsonArrStr);
        return (List) JSONArray.toCollection(jsonarray, beanClass);
    }

    /**
     * 列表转为JSONArray字符串
     * @param list
     * @return
     */
    public static String listToJsonArrStr(List list) {
        // Also uses defaults, so Date values are not handled by the yyyy-MM-dd HH:mm:ss processor.
        return JSONArray.fromObject(list).toString();
    }

    /**
     * json字符串转bean时 按 yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss 格式将字符串转为日期
     *
     */
    public static void setJsonDateFormat() {
        // Registers into Json-lib's process-wide morpher registry, so it affects every later bean
        // conversion in the JVM and must run before date strings are read into beans.
        JSONUtils.getMorpherRegistry().registerMorpher(
                new DateMorpher(new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }));
    }

}
