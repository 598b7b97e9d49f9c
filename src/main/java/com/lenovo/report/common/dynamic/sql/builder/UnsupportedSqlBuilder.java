/*
 * Serves as the builder that the factory chooses when a data source's product name is empty or
 * unmatched. Every method throws UnsupportedOperationException with the same message instead of
 * returning SQL. As a result, any DynamicSql call on such a source fails while building the SQL,
 * before any statement exists. The exception is unchecked, so no caller has to declare it.
 */
package com.lenovo.report.common.dynamic.sql.builder;

import com.lenovo.report.common.dynamic.data.param.DynamicDataParam;
import com.lenovo.report.common.dynamic.sql.Condition;
import com.lenovo.report.common.dynamic.sql.DatatableColumn;

import java.util.List;
import java.util.Map;

/**
 *
 * 不支持动态数据表的实现
 *
 */
public class UnsupportedSqlBuilder implements DynamicSqlBuilder{

    /**
     * Arguments are neither read nor checked, so even a null table name or column list produces
     * this same exception rather than a NullPointerException.
     */
    @Override
    public String buildCreateTable(String tableName, List<DatatableColumn> columns) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    @Override
    public String buildDropTable(String tableName) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    @Override
    public String buildAddColumn(String tableName, DatatableColumn column) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    @Override
    public String buildDropColumn(String tableName, DatatableColumn column) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    @Override
    public String queryAll(String tableName) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    /**
     * buildQuery, buildPageSql and buildQueryCount all throw, so no part of a paged read can be
     * built for such a source.
     */
    @Override
    public String buildQuery(DynamicDataParam param) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    @Override
    public String buildPageSql(String sql, DynamicDataParam param) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    @Override
    public String repetition(String tableName, List<String> columns) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    @Override
    public String normalData(String tableName, List<String> columns) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    /**
     * The data map is never read, so its contents have no effect on the outcome.
     */
    @Override
    public String buildInsert(String tableName, Map<String, Object> data) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    @Override
    public String buildUpdate(DynamicDataParam param) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    @Override
    public String buildDelete(DynamicDataParam param) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    @Override
    public String buildWhereSql(Condition cond) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    @Override
    public String buildColumnSql(DatatableColumn column) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    /**
     * No type mapping exists here, so even a type lookup that touches no table throws.
     */
    @Override
    public String buildColumnType(String type) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    @Override
    public String buildRenameTable(String oriTableName, String tableName) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    /**
     * Keyword escaping throws as well, so any helper that escapes names through this builder fails
     * too.
     */
    @Override
    public String escapeDBKeyword(String keyword) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

    /**
     * The message is identical in every method, so the exception text does not say which operation
     * was attempted; only the stack trace shows that.
     */
    @Override
    public String buildQueryCount(DynamicDataParam param) {
        throw new UnsupportedOperationException("Unsupported dynamic datasource.");
    }

}
