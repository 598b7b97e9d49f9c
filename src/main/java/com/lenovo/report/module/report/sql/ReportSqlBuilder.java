/*
 * Builds MySQL statement text for dynamically described tables, escaping each table and column
 * name through the inherited escapeDBKeyword and leaving values as named placeholders such as
 * :name. Placeholder names are the map keys or condition column names, so the same map or
 * condition values must be bound when the text is run, for example through SqlExecutor. buildQuery
 * calls buildWhereSql once per condition, and buildColumnSql renders one column definition for
 * table DDL.
 */
package com.lenovo.report.module.report.sql;

import com.lenovo.report.common.dynamic.data.param.DynamicDataParam;
import com.lenovo.report.common.dynamic.sql.Condition;
import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import com.lenovo.report.common.dynamic.sql.SQL;
import com.lenovo.report.common.dynamic.sql.builder.mysql.MysqlSqlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ReportSqlBuilder extends MysqlSqlBuilder {

    @Override
    public String buildInsert(String tableName, Map<String, Object> data) {
        String sql = new SQL() {
            {
                INSERT_INTO(escapeDBKeyword(tableName));
                // Each key of data becomes one column and one :key placeholder, in the map's
                // iteration order. Values are never inlined, so the same map must be bound when
                // the statement runs.
                data.keySet().forEach(e -> VALUES(escapeDBKeyword(e), ":" + e));
            }
        }.toString();
        return sql;
    }

    @Override
    public String buildColumnSql(DatatableColumn column) {
        StringBuilder sb = new StringBuilder();

        sb.append(escapeDBKeyword(column.getColumnEn())).append(" ").append(buildColumnType(column.getColumnType()));

        // The length is copied verbatim into the parentheses, so "10,2" from DataSourceUtils gives
        // the type followed by (10,2). A null length adds nothing.
        if (column.getColumnLength() != null) {
            sb.append("(").append(column.getColumnLength()).append(")");
        }
        if (column.boolMandatory()) {
            sb.append(" NOT NULL ");
        }
        // A primary column is only marked AUTO_INCREMENT; this method writes no PRIMARY KEY
        // clause.
        if (column.boolPrimary()) {
            sb.append(" AUTO_INCREMENT");
        }
        // quotes and backslashes in the comment text are escaped for the SQL string literal; no
        // display name gives an empty comment
        String comment = column.getColumnZh() == null ? ""
                : column.getColumnZh().replace("\\", "\\\\").replace("'", "''");
        sb.append(" ").append("COMMENT ").append("'" + comment + "'");
        return sb.toString();
    }

    @Override
    public String buildWhereSql(Condition condition) {
        StringBuilder sb = new StringBuilder();
        // Equal yields col= :col, so the bound key is the bare column name. A Condition of any
        // other kind yields an empty string.
        if (condition instanceof Condition.Equal) {
            sb.append(escapeDBKeyword(condition.getColumnName()) + "= :" + condition.getColumnName());
        } else if (condition instanceof Condition.Like) {
            // The wildcards are added in SQL, so the bound value is the plain search text: binding
            // abc matches any value containing abc.
            sb.append(escapeDBKeyword(condition.getColumnName()))
                    .append(" LIKE CONCAT('%',");
            sb.append(":").append(condition.getColumnName()).append("");
            sb.append(",'%')");
        } else if (condition instanceof Condition.In) {
            sb.append(escapeDBKeyword(condition.getColumnName())).append(" in ( ");
            // Emits one numbered placeholder per value, so the caller must bind keys named
            // col1..colN. With getDataSize() 3 on column id this gives " :id1, :id2, :id3".
            for (int i = 1; i <= condition.getDataSize(); i++) {
                sb.append(" :").append(condition.getColumnName()).append(i).append(i != condition.getDataSize() ? "," : "");
            }
            sb.append(")");
        }

        return sb.toString();
    }

    public String buildDistinctSql(String tableName, List<String> columns) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select distinct ");
        columns.forEach(e -> {
            stringBuilder.append(escapeDBKeyword(e)).append(",");
        });
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append(" from").append(escapeDBKeyword(tableName));
        return stringBuilder.toString();
    }

    @Override
    public String buildQuery(DynamicDataParam param) {
        List<Condition> whereColumn = param.getWhereColumn();
        Map<String, String> sorts = param.getSorts();
        List<String> column = new ArrayList<>(param.getColumn());
        //构建include_column
        StringBuilder sqlBuilder = new StringBuilder();
        // Joins the requested columns with commas and none after the last, so [a, b] gives a,b
        // after escaping.
        for (int i = 0; i < column.size(); i++) {
            sqlBuilder.append(escapeDBKeyword(column.get(i)));
            if (i < column.size() - 1) {
                sqlBuilder.append(",");
            }
        }

        String sql = new SQL() {
            {
                SELECT_DISTINCT(sqlBuilder.toString());
                FROM(escapeDBKeyword(param.getTableName()));
                whereColumn.forEach(e -> {
                    // Conditions are rendered in list order, and the placeholder keys each one
                    // emits decide which parameter names the caller must bind.
                    WHERE(buildWhereSql(e));
                });
                // sort column is escaped and the direction limited to ASC/DESC
                sorts.forEach((k, v) -> {
                    // Sorts apply in the map's iteration order. Any direction other than DESC
                    // (ignoring case), including null, becomes ASC.
                    ORDER_BY(escapeDBKeyword(k) + " " + ("DESC".equalsIgnoreCase(v) ? "DESC" : "ASC"));
                });
            }
        }.toString();
        return sql;
    }

    public String buildUpdate(String tableName, Map<String, Object> data, String pkColumn) {
        StringBuilder sb = new StringBuilder();
        sb.append(new SQL() {
            {
                UPDATE(escapeDBKeyword(tableName));
            }
        }.toString());
        sb.append(" set ");
        Object pkValue = data.get(pkColumn);
        // A null or empty-string key value stops the build with an exception before any SET text
        // is appended.
        if (pkValue == null || "".equals(pkValue)) {
            throw new RuntimeException("构建sql语句报错，缺少主键：" + pkColumn + "对应的值");
        }
        // Removes the key from the caller's map so it is left out of the SET list. It appears only
        // in the WHERE clause, as :pkColumn.
        data.remove(pkColumn);
        data.keySet().forEach(key -> {
            sb.append(escapeDBKeyword(key) + " = :" + key).append(",");
        });
        sb.deleteCharAt(sb.length() - 1);
        sb.append(" where ").append(escapeDBKeyword(pkColumn)).append(" = :").append(pkColumn);
        return sb.toString();
    }
}
