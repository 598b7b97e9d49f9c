package com.lenovo.report.module.report.entity;

/**
 * 过滤或排序条件
 */
public class Filter {

    //字段名
    private String key;
    //值, 集合表示 IN 条件; 排序时为 ASC 或 DESC
    private Object value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
