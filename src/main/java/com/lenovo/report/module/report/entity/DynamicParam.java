/*
 * Describes a dynamic data query. It names a data source by id, a table, the columns to return,
 * filter conditions, sort orders and a separator string. Sort orders reuse the same Filter type as
 * the conditions, and every list may be null if the caller omits it.
 */
package com.lenovo.report.module.report.entity;

import java.util.List;

/**
 * 动态数据查询参数
 */
public class DynamicParam {

    //数据源id
    private Integer dsId;
    //表名
    private String tableName;
    //查询的字段
    private List<String> columns;
    //过滤条件
    private List<Filter> filters;
    //排序
    private List<Filter> sorts;
    //分隔符
    private String split;

    public Integer getDsId() {
        return dsId;
    }

    public void setDsId(Integer dsId) {
        this.dsId = dsId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    public List<Filter> getSorts() {
        return sorts;
    }

    public void setSorts(List<Filter> sorts) {
        this.sorts = sorts;
    }

    public String getSplit() {
        return split;
    }

    public void setSplit(String split) {
        this.split = split;
    }
}
