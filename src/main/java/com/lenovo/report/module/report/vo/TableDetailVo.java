/*
 * Table description with its comment and column list. The list property is spelled colums, unlike
 * cloums in DataSetVo, so JSON clients see different keys for the same kind of list.
 */
package com.lenovo.report.module.report.vo;

import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import java.util.List;

/**
 * 表详情(表信息, 字段信息)
 */
public class TableDetailVo {

    //表名
    private String tableName;
    //表注释
    private String tableComment;
    //字段列表
    private List<DatatableColumn> colums;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableComment() {
        return tableComment;
    }

    public void setTableComment(String tableComment) {
        this.tableComment = tableComment;
    }

    public List<DatatableColumn> getColums() {
        return colums;
    }

    public void setColums(List<DatatableColumn> colums) {
        this.colums = colums;
    }
}
