package com.lenovo.report.common.dynamic.sql.builder;

import com.lenovo.report.common.dynamic.data.param.DynamicDataParam;
import com.lenovo.report.common.dynamic.sql.Condition;
import com.lenovo.report.common.dynamic.sql.DatatableColumn;

import java.util.List;
import java.util.Map;

/**
 * Produces SQL text for tables defined at run time. DynamicSqlBuilderFactory picks one
 * implementation per database product, and DynamicSql calls it. buildInsert receives a
 * DynamicDataParam as its data map.
 */
public interface DynamicSqlBuilder {

    /**
     * Create a table
     * 
     * @param tableName
     * @param columns
     * @return
     */
    String buildCreateTable(String tableName, List<DatatableColumn> columns);

    /**
     * Delete a table
     * 
     * @param tableName
     * @return
     */
    String buildDropTable(String tableName);

    /**
     * Add Column
     * 
     * @param tableName
     * @param column
     * @return
     */
    String buildAddColumn(String tableName, DatatableColumn column);

    /**
     * Delete column
     * 
     * @param tableName
     * @param column
     * @return
     */
    String buildDropColumn(String tableName, DatatableColumn column);

    /**
     * Query all data
     * 
     * @param tableName
     * @return
     */
    String queryAll(String tableName);

    /**
     * Query data by condition
     * 
     * @param param
     * @return
     */
    String buildQuery(DynamicDataParam param);

    /**
     * Build page query
     * 
     * @param sql
     * @param param
     * @return
     */
    String buildPageSql(String sql, DynamicDataParam param);

    /**
     * Construct the SQL statement to find the duplicate data
     * 
     * @param tableName table name
     * @param columns Required query columns
     * @return sql
     */
    String repetition(String tableName, List<String> columns);

    /**
     * Construct the SQL statement to find the duplication-free data
     * 
     * @param tableName Table name
     * @param columns Required query columns
     * @return sql
     */
    String normalData(String tableName, List<String> columns);

    /**
     * Insert data into table
     * 
     * @param tableName
     * @param data
     * @return
     */
    String buildInsert(String tableName, Map<String, Object> data);

    /**
     * 更新数据
     * 
     * @param param
     * @return
     */
    String buildUpdate(DynamicDataParam param);

    /**
     * 删除数据
     * 
     * @param param
     * @return
     */
    String buildDelete(DynamicDataParam param);

    /**
     * Build where conditions
     * 
     * @param cond
     * @return
     */
    String buildWhereSql(Condition cond);

    /**
     * Get the column field definition
     * 
     * @param column
     * @return
     */
    String buildColumnSql(DatatableColumn column);

    /**
     * Takes a type name such as DatatableColumn.getColumnType holds and returns the text this
     * builder writes for it.
     */
    String buildColumnType(String type);

    /**
     * The old name comes first and the new name second, matching the order in
     * DynamicSql.renameTable.
     */
    String buildRenameTable(String oriTableName, String tableName);

    /** 处理字符串中的关键字 */
    String escapeDBKeyword(String keyword);

    /**
     * Counterpart to buildQuery for the same DynamicDataParam, returning a total count of the
     * matching rows.
     */
    String buildQueryCount(DynamicDataParam param);

}
