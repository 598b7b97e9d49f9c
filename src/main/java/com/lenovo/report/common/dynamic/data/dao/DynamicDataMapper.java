/*
 * Declares MyBatis mapper operations whose SQL text is built at run time by the DynamicSql
 * provider method named in each annotation. They cover table structure (create, rename, drop, add
 * column, drop column), a paged query with a separate count, duplicate and normal row lookups over
 * given columns, and row insert, update and delete driven by a DynamicDataParam.
 */
package com.lenovo.report.common.dynamic.data.dao;

import com.lenovo.report.common.dynamic.data.param.DynamicDataParam;
import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import com.lenovo.report.common.dynamic.sql.DynamicSql;
import com.lenovo.report.common.page.util.PageList;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * 业务数据数据访问接口
 *
 */
public interface DynamicDataMapper {
    @InsertProvider(type = DynamicSql.class, method = "createTable")
    void createTable(String tableName, List<DatatableColumn> columns);

    @UpdateProvider(type = DynamicSql.class, method = "renameTable")
    void renameTable(String oriTableName,String tableName);

    @DeleteProvider(type = DynamicSql.class, method = "dropTable")
    void dropTable(String tableName);

    @InsertProvider(type = DynamicSql.class, method = "addTableColumn")
    void addTableColumn(String tableName, DatatableColumn column);

    @DeleteProvider(type = DynamicSql.class, method = "dropTableColumn")
    void dropTableColumn(String tableName, DatatableColumn column);

    /**
     * Returns only the rows of the requested page; DynamicDataServiceImpl pairs it with queryCount
     * to build the page totals.
     */
    @SelectProvider(type = DynamicSql.class, method = "query")
    PageList<Map<String,Object>> query(DynamicDataParam param);

    @SelectProvider(type = DynamicSql.class, method = "queryCount")
    long queryCount(DynamicDataParam param);

    /**
     * Both lookups take a table name and a column list and return the matching rows as
     * column-to-value maps.
     */
    @SelectProvider(type = DynamicSql.class, method = "repetition")
    List<Map<String,Object>> repetition(String tableName,List<String> columns);

    @SelectProvider(type = DynamicSql.class, method = "normalData")
    List<Map<String,Object>> normalData(String tableName,List<String> columns);

    /**
     * Insert, update and delete each handle one DynamicDataParam; the service's batch forms loop
     * over these single calls.
     */
    @InsertProvider(type = DynamicSql.class, method = "insert")
    void insert(DynamicDataParam param);

    @UpdateProvider(type = DynamicSql.class, method = "update")
    void update(DynamicDataParam param);

    @DeleteProvider(type = DynamicSql.class, method = "delete")
    void delete(DynamicDataParam param);

}
