/*
 * Defines operations on dynamically defined business tables: structural changes, paged querying,
 * and single or list-based insert, update and delete.
 */
package com.lenovo.report.common.dynamic.data.service;

import com.lenovo.report.common.dynamic.data.param.DynamicDataParam;
import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import com.lenovo.report.common.page.util.PageList;

import java.util.List;
import java.util.Map;

/**
 * 业务数据服务接口
 *
 */
public interface DynamicDataService {
    void createTable(String tableName, List<DatatableColumn> columns);

    void renameTable(String oriTableName,String newTableName);

    void dropTable(String tableName);

    void addTableColumn(String tableName, DatatableColumn column);

    void dropTableColumn(String tableName, DatatableColumn column);

    /**
     * Returns the rows of one page wrapped in a PageList that also carries the paging numbers.
     */
    PageList<Map<String,Object>> query(DynamicDataParam param);

    void insert(DynamicDataParam param);

    /**
     * The batch forms take a list of per-row parameter objects, each handled like a single insert,
     * update or delete.
     */
    void batchInsert(List<DynamicDataParam> dataList);

    void update(DynamicDataParam param);

    void delete(DynamicDataParam param);

    void batchUpdate(List<DynamicDataParam> dataList);

    void batchDelete(List<DynamicDataParam> dataList);

}
