/*
 * Builds MySQL statement text for dynamic tables through the SQL builder class. Every table and
 * column name passes through escapeDBKeyword. Values are never written into the text; they appear
 * as #{name} placeholders named after the column, so the caller must bind a parameter object
 * holding those keys. buildColumnSql and buildColumnType give the column definitions for both
 * create-table and add-column. buildWhereSql gives the conditions for query, count, update and
 * delete. buildQuery appends its LIMIT through buildPageSql.
 */
package com.lenovo.report.common.dynamic.sql.builder.mysql;

import com.lenovo.report.common.dynamic.data.param.DynamicDataParam;
import com.lenovo.report.common.dynamic.sql.Condition;
import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import com.lenovo.report.common.dynamic.sql.SQL;
import com.lenovo.report.common.dynamic.sql.builder.DynamicSqlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MysqlSqlBuilder implements DynamicSqlBuilder {

    @Override
    public String buildCreateTable(final String tableName, List<DatatableColumn> columns) {
        // Holds the column definition fragments plus the escaped names for the unique and primary
        // keys, all filled in the sorted column order.
        final List<String> columnList = new ArrayList<>();
        final List<String> uniqueColumnList = new ArrayList<>();
        final List<String> primaryColumnList = new ArrayList<>();
        if (columns != null) {
            // 按字段位置排序，位置为空的排在后面并保持原顺序
            columns.sort((o1, o2) -> {
                // Columns without a position sort after positioned ones, and two unpositioned
                // columns compare equal; for positions [3, null, 1] the order becomes 1, 3, null.
                if (o1.getOrdinalPosition() == null || o2.getOrdinalPosition() == null) {
                    return o1.getOrdinalPosition() == null ? (o2.getOrdinalPosition() == null ? 0 : 1) : -1;
                }
                return o1.getOrdinalPosition().compareTo(o2.getOrdinalPosition());
            });

            columns.forEach(col -> {
                columnList.add(buildColumnSql(col));
                // A column flagged both unique and primary is listed in both key lists.
                if (col.boolUnique()) {
                    uniqueColumnList.add(escapeDBKeyword(col.getColumnEn()));
                }
                if (col.boolPrimary()) {
                    primaryColumnList.add(escapeDBKeyword(col.getColumnEn()));
                }
            });
        }
        // When columns is null, all three lists stay empty and are still passed to the builder.
        String sql = new SQL() {
            {
                CREATETABLE(escapeDBKeyword(tableName), columnList);
                PRIMARYKEY(primaryColumnList);
                UNIQUEKEY(uniqueColumnList);
            }
        }.toString();
        return sql;
    }

    @Override
    public String buildRenameTable(String oriTableName, String tableName) {
        String sql = new SQL() {
            {
                RENAMETABLE(escapeDBKeyword(oriTableName));
                TOTABLE(escapeDBKeyword(tableName));
            }
        }.toString();
        return sql;
    }

    @Override
    public String buildDropTable(String tableName) {
        String sql = new SQL() {
            {
                DROPTABLE(escapeDBKeyword(tableName));
            }
        }.toString();
        return sql;
    }

    @Override
    public String buildAddColumn(String tableName, DatatableColumn column) {
        String sql = new SQL() {
            {
                ALTERTABLE(escapeDBKeyword(tableName));
                ADD(buildColumnSql(column));
            }
        }.toString();
        return sql;
    }

    @Override
    public String buildDropColumn(String tableName, DatatableColumn column) {
        String sql = new SQL() {
            {
                ALTERTABLE(escapeDBKeyword(tableName));
                // Only the column's name is used; its type and flags play no part in dropping it.
                DROP(escapeDBKeyword(column.getColumnEn()));
            }
        }.toString();
        return sql;
    }

    @Override
    public String queryAll(String tableName) {
        String sql = new SQL() {
            {
                SELECT("*");
                FROM(escapeDBKeyword(tableName));
            }
        }.toString();
        return sql;
    }

    @Override
    public String buildQuery(DynamicDataParam param) {
        List<Condition> whereColumn = param.getWhereColumn();
        Map<String, String> sorts = param.getSorts();
        String sql = new SQL() {
            {
                SELECT("*");
                FROM(escapeDBKeyword(param.getTableName()));
                // Each Condition adds one WHERE fragment. Sorts are applied in the map's iteration
                // order, which sets ORDER BY precedence; {name: "desc"} gives ORDER BY `name`
                // DESC.
                whereColumn.forEach(column -> WHERE(buildWhereSql(column)));
                sorts.forEach((column, order) -> ORDER_BY(escapeDBKeyword(column) + " " + sortDirection(order)));
            }
        }.toString();
        // Paging is applied to the finished text, so the LIMIT clause ends up after ORDER BY.
        sql = buildPageSql(sql, param);
        return sql;
    }

    @Override
    public String buildQueryCount(DynamicDataParam param) {
        List<Condition> whereColumn = param.getWhereColumn();
        String sql = new SQL() {
            {
                // Uses the same conditions as buildQuery but has no ORDER BY or LIMIT, so it
                // counts every matching row rather than one page.
                SELECT("count(0)");
                FROM(escapeDBKeyword(param.getTableName()));
                whereColumn.forEach(column -> WHERE(buildWhereSql(column)));
            }
        }.toString();
        return sql;
    }

    /**
     * Uses MySQL's "LIMIT offset,count" form: an offset of 20 with 10 rows appends " LIMIT 20,10",
     * which returns rows 21 to 30.
     */
    @Override
    public String buildPageSql(String sql, DynamicDataParam param) {
        StringBuilder sqlBuilder = new StringBuilder(sql);
        sqlBuilder.append(" LIMIT ");
        sqlBuilder.append(param.getOffset());
        sqlBuilder.append(",");
        sqlBuilder.append(param.getRows());
        return sqlBuilder.toString();
    }

    @Override
    public String repetition(final String tableName, List<String> columns) {
        StringBuilder sqlBuilder = new StringBuilder();
        // Joins the escaped names with commas; [a, b] becomes `a`,`b`.
        for (int i = 0; i < columns.size(); i++) {
            sqlBuilder.append(escapeDBKeyword(columns.get(i)));
            if (i < columns.size() - 1) {
                sqlBuilder.append(",");
            }
        }
        String columnsString = sqlBuilder.toString();
        String sql = new SQL() {
            {
                // Groups by the given columns and keeps groups that occur more than once. HAVING
                // refers to the `count` alias, which MySQL accepts. Each returned row is a
                // repeated value combination together with its number of occurrences.
                SELECT(columnsString + ",count(*) `count`");
                FROM(escapeDBKeyword(tableName));
                GROUP_BY(columnsString);
                HAVING("`count`>1");
            }
        }.toString();
        return sql;
    }

    @Override
    public String normalData(final String tableName, List<String> columns) {
        StringBuilder sqlBuilder = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            sqlBuilder.append(escapeDBKeyword(columns.get(i)));
            if (i < columns.size() - 1) {
                sqlBuilder.append(",");
            }
        }
        // select distinct column1, column2,... from table_name;
        String sql = new SQL() {
            {
                // Returns each distinct combination of the listed columns once.
                SELECT_DISTINCT(sqlBuilder.toString());
                FROM(escapeDBKeyword(tableName));
            }
        }.toString();
        return sql;
    }

    @Override
    public String buildInsert(String tableName, Map<String, Object> data) {
        String sql = new SQL() {
            {
                INSERT_INTO(escapeDBKeyword(tableName));
                // Each map key becomes an escaped column and a placeholder; {name, age} gives
                // columns `name`,`age` and values #{name},#{age}. Only the keys are read here, and
                // the values are bound later.
                data.keySet().forEach(key -> VALUES(escapeDBKeyword(key), "#{" + key + "}"));
            }
        }.toString();
        return sql;
    }

    @Override
    public String buildUpdate(DynamicDataParam param) {
        Set<String> column = param.getColumn();
        List<Condition> whereColumn = param.getWhereColumn();
        // 去除没有值的字段
        param.forEach((key, value) -> {
            if (value == null) {
                column.remove(key);
            }
        });
        String sql = new SQL() {
            {
                UPDATE(escapeDBKeyword(param.getTableName()));
                // Each remaining column becomes `col`=#{col}, and the value comes from the same
                // param at execution.
                column.forEach(key -> SET(escapeDBKeyword(key) + "=#{" + key + "}"));
                whereColumn.forEach(column -> WHERE(buildWhereSql(column)));
            }
        }.toString();
        return sql;
    }

    @Override
    public String buildDelete(DynamicDataParam param) {
        String sql = new SQL() {
            {
                DELETE_FROM(escapeDBKeyword(param.getTableName()));
                // Only the given conditions restrict the DELETE.
                param.getWhereColumn().forEach(column -> WHERE(buildWhereSql(column)));
            }
        }.toString();
        return sql;
    }

    @Override
    public String buildWhereSql(Condition condition) {
        StringBuilder sb = new StringBuilder();
        // An Equal gives `col`=#{col}, and a Like gives `col` LIKE CONCAT('%',#{col},'%'), a
        // substring match. Any other Condition type yields an empty string.
        if (condition instanceof Condition.Equal) {
            sb.append(escapeDBKeyword(condition.getColumnName()) + "=#{" + condition.getColumnName() + "}");
        } else if (condition instanceof Condition.Like) {
            sb.append(escapeDBKeyword(condition.getColumnName())).append(" LIKE CONCAT('%',");
            sb.append("#{").append(condition.getColumnName()).append("}");
            sb.append(",'%')");
        }
        return sb.toString();
    }

    @Override
    public String buildColumnSql(DatatableColumn column) {
        StringBuilder sb = new StringBuilder();
        // A VARCHAR column "name" with length 64 that is mandatory yields "`name` VARCHAR(64) NOT
        // NULL ".
        sb.append(escapeDBKeyword(column.getColumnEn())).append(" ").append(buildColumnType(column.getColumnType()));
        if (column.getColumnLength() != null) {
            sb.append("(").append(column.getColumnLength()).append(")");
        }
        if (column.boolMandatory()) {
            sb.append(" NOT NULL ");
        }
        // Any primary column is also declared AUTO_INCREMENT, whatever its type.
        if (column.boolPrimary()) {
            sb.append(" AUTO_INCREMENT");
        }
        return sb.toString();
    }

    @Override
    public String buildColumnType(String jdbcType) {
        // Case-insensitive lookup of a SQL type as the data type list gives it (e.g. DATETIME), else of
        // an enum name (e.g. DATE). An unknown name throws IllegalArgumentException and a null name
        // throws NullPointerException.
        String name = jdbcType.toUpperCase();
        for (ColumnType type : ColumnType.values()) {
            if (type.realType().equals(name)) {
                return type.realType();
            }
        }
        return ColumnType.valueOf(name).realType();
    }

    private String sortDirection(String order) {
        // Any value other than "DESC" (case-insensitive, after trimming) becomes ASC, and so does
        // null; " desc " gives DESC.
        return order != null && "DESC".equalsIgnoreCase(order.trim()) ? "DESC" : "ASC";
    }

    /**
     * String.valueOf turns a null name into `null`, and a`b becomes `a``b`.
     */
    @Override
    public String escapeDBKeyword(String text) {
        // 反引号加倍转义，防止标识符被截断
        return "`" + String.valueOf(text).replace("`", "``") + "`";
    }

}
