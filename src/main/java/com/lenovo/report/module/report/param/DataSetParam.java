package com.lenovo.report.module.report.param;

import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import com.lenovo.report.module.report.entity.DataSetInfo;

import java.util.List;

/**
 * Extends the data set entity with values a request supplies when defining a data set: a table
 * comment, the column definitions and a table-creation flag.
 */
public class DataSetParam extends DataSetInfo {
    //表注释
    private String tableComment;
    //列详细信息列表
    private List<DatatableColumn> cloumns;
    //是否创建表
    private int createTable=0;

    public String getTableComment() {
        return tableComment;
    }

    public void setTableComment(String tableComment) {
        this.tableComment = tableComment;
    }

    /**
     * Binding uses the property name cloumns taken from these accessors, so a request has to send
     * the columns under that key.
     */
    public List<DatatableColumn> getCloumns() {
        return cloumns;
    }

    public void setCloumns(List<DatatableColumn> cloumns) {
        this.cloumns = cloumns;
    }

    public int getCreateTable() {
        return createTable;
    }

    public void setCreateTable(int createTable) {
        this.createTable = createTable;
    }
}
