/*
 * Data set detail returned to clients: the stored data set fields, the table comment and the
 * table's column list. The list property is spelled cloums, and clients read it under that key.
 */
package com.lenovo.report.module.report.vo;

import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import com.lenovo.report.module.report.entity.DataSetInfo;
import java.util.List;

/**
 * 数据集详情
 */
public class DataSetVo extends DataSetInfo {

    //表注释
    private String tableComment;
    //字段列表
    private List<DatatableColumn> cloums;

    public String getTableComment() {
        return tableComment;
    }

    public void setTableComment(String tableComment) {
        this.tableComment = tableComment;
    }

    public List<DatatableColumn> getCloums() {
        return cloums;
    }

    public void setCloums(List<DatatableColumn> cloums) {
        this.cloums = cloums;
    }
}
