/*
 * Data set record that links a display name to one table inside a stored data source, which it
 * refers to by id. DataSetVo extends it with the table comment and columns.
 */
package com.lenovo.report.module.report.entity;

/**
 * 数据集
 */
public class DataSetInfo {

    private Integer id;
    //数据集名称
    private String name;
    //数据源id
    private Integer dataSourceId;
    //表名
    private String tableName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(Integer dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
