/*
 * Plain bean linking a report id to the string id of one data record entered through that report.
 */
package com.lenovo.report.module.report.entity;

/**
 * 填报记录
 */
public class InsertRecord {

    private Integer id;
    //报表id
    private Integer reportId;
    //数据记录id
    private String dataId;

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

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
