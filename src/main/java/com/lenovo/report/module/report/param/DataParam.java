/*
 * Request body for saving a data record entered through a report. It carries column names mapped
 * to values, plus the ids of earlier uploads to attach. Those ids are the uploadId values returned
 * by the report upload endpoint.
 */
package com.lenovo.report.module.report.param;

import java.util.List;
import java.util.Map;

/**
 * 填报数据参数
 */
public class DataParam {

    //报表id
    private Integer reportId;
    //表名, 与 dataSourceId 一起使用时不按报表查表信息
    private String tableName;
    //数据源id
    private Integer dataSourceId;
    //字段名与值
    private Map<String, Object> data;
    //附件上传id
    private List<Integer> uploadIds;

    public Integer getReportId() {
        return reportId;
    }

    public void setReportId(Integer reportId) {
        this.reportId = reportId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Integer getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(Integer dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public List<Integer> getUploadIds() {
        return uploadIds;
    }

    public void setUploadIds(List<Integer> uploadIds) {
        this.uploadIds = uploadIds;
    }
}
