/*
 * Collects every non-paging request field into a map, which getParameter hands to the mapped SQL
 * as its parameter object.
 */
package com.lenovo.report.common.page.param;

import com.alibaba.fastjson.parser.deserializer.ExtraProcessable;

import java.util.HashMap;
import java.util.Map;

/**
 * Map分页参数类: 分页属性之外的请求参数都存入 Map, 映射 SQL 以该 Map 为参数
 *
 */
public class MapPageParam extends CommonPageParam implements ExtraProcessable {

    private final Map<String, Object> params = new HashMap<>();

    public Object get(String key) {
        return params.get(key);
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

    /**
     * fastjson 将请求体中没有对应属性的字段交给此方法
     */
    @Override
    public void processExtra(String key, Object value) {
        put(key, value);
    }

    @Override
    public Object getParameter() {
        return params;
    }
}
