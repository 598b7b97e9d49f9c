/*
 * Plain bean that binds a report id to a table description stored as a JSON string rather than as
 * a typed object.
 */
package com.lenovo.report.module.report.entity;

/**
 * 报表绑定的表信息
 */
public class ReportTableInfo {

    private Integer id;
    //报表id
    private Integer reportId;
    //表信息(TableInfo 的 JSON)
    private String tableInfo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getReportId() {
        return reportId;
    }

    public void setReportId(Integer reportId) {
        this.reportId = reportId;
    }

    public String getTableInfo() {
        return tableInfo;
    }

    public void setTableInfo(String tableInfo) {
        this.tableInfo = tableInfo;
    }
}
