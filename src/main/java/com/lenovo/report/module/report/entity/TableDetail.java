/*
 * Holds a table name and its field names; toString renders both, for example
 * TableDetail{tableName='t', fields=[a, b]}.
 */
package com.lenovo.report.module.report.entity;

import java.util.List;

/**
 * 表详情
 */
public class TableDetail {

    //表名
    private String tableName;
    //字段
    private List<String> fields;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<String> getFields() {
        return fields;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        return "TableDetail{" +
                "tableName='" + tableName + '\'' +
                ", fields=" + fields +
                '}';
    }
}
