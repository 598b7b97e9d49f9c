/*
 * Report detail used for editing: the report fields plus the bound table info as raw JSON,
 * together with a data source id and a table name.
 */
package com.lenovo.report.module.report.vo;

import com.lenovo.report.module.report.entity.ReportInfo;

/**
 * 报表编辑详情
 */
public class ReportInfoVo extends ReportInfo {

    //表信息 JSON
    private String tableInfo;
    //数据源id
    private Integer dataSourceId;
    //表名
    private String tableName;

    public String getTableInfo() {
        return tableInfo;
    }

    public void setTableInfo(String tableInfo) {
        this.tableInfo = tableInfo;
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
