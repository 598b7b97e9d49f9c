/*
 * Pairs a data source id with a TableDetail so that fastjson can bind both from JSON through the
 * getters and setters. The main method parses a sample JSON string into an instance and prints the
 * result, including the nested table name and fields.
 */
package com.lenovo.report.module.report.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class TableInfo {
    private Integer dataSourceId;
    private TableDetail tableDetail;

    public Integer getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(Integer dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public TableDetail getTableDetail() {
        return tableDetail;
    }

    public void setTableDetail(TableDetail tableDetail) {
        this.tableDetail = tableDetail;
    }

    public static void main(String[] args) {
        // fastjson's default parser accepts single-quoted names and values, so this literal needs
        // no escaped double quotes.
        String jsonStr="{'dataSourceId':1,'tableDetail':{'tableName':'table','fields':['a','b']}}";
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        // toJavaObject assigns the keys through the setters, turning the nested object into a
        // TableDetail whose getters are read below.
        TableInfo tableInfo = JSON.toJavaObject(jsonObject, TableInfo.class);
        System.out.println(tableInfo);
        System.out.println(tableInfo.getTableDetail().getFields());
        System.out.println(tableInfo.getTableDetail().getTableName());
    }

    @Override
    public String toString() {
        // The nested detail is printed through its own toString.
        return "TableInfo{" +
                "dataSourceId=" + dataSourceId +
                ", tableDetail=" + tableDetail +
                '}';
    }
}
