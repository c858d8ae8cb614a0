/*
 * Json-lib value processor that formats Date values with the pattern given at construction, for
 * array elements and object properties alike.
 */
package com.selnero.core.util;

import java.util.Date;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

/**
 * json 日期值处理器 按格式输出日期
 */
public class JsonDateValueProcessor implements JsonValueProcessor {

    private String format;

    public JsonDateValueProcessor(String format) {
        this.format = format;
    }

    public Object processArrayValue(Object value, JsonConfig jsonConfig) {
        return process(value);
    }

    public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
        return process(value);
    }

    private Object process(Object value) {
        // Date subclasses also match; null and non-date values fail instanceof and pass through
        // unchanged.
        if (value instanceof Date) {
            return DateUtil.dateToString((Date) value, format);
        }
        return value;
    }
}
