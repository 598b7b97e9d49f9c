/*
 * Builds SQL text. Statements for querying and changing rows come from MyBatis AbstractSQL, while
 * table DDL is assembled here. CREATETABLE, PRIMARYKEY and UNIQUEKEY only store lists, which
 * toString joins into a single CREATE TABLE statement. The rename, drop and alter methods append
 * directly to a buffer in call order. toString chooses CREATE TABLE first, then the buffer, then
 * the AbstractSQL output.
 */
package com.lenovo.report.common.dynamic.sql;

import java.util.List;

import org.apache.ibatis.jdbc.AbstractSQL;

/**
 * SQL 语句构建器: SELECT/INSERT/UPDATE/DELETE 由 MyBatis 的 AbstractSQL 构建,
 * 另外支持 MySQL 的建表、重命名表、删除表和修改表(增加/删除列)语句
 */
public class SQL extends AbstractSQL<SQL> {

    /**
     * 已构建的 DDL 语句, 为空时按 AbstractSQL 生成语句
     */
    private final StringBuilder ddl = new StringBuilder();

    private String createTable;

    private List<String> columns;

    private List<String> primaryKeys;

    private List<String> uniqueKeys;

    @Override
    public SQL getSelf() {
        return this;
    }

    /**
     * Each column string is a full definition that is joined as given; the list must not be null
     * when toString runs, because String.join rejects null.
     */
    public SQL CREATETABLE(String tableName, List<String> columns) {
        this.createTable = tableName;
        this.columns = columns;
        return this;
    }

    public SQL PRIMARYKEY(List<String> columns) {
        this.primaryKeys = columns;
        return this;
    }

    /**
     * 每个唯一列各建一个唯一键
     */
    public SQL UNIQUEKEY(List<String> columns) {
        this.uniqueKeys = columns;
        return this;
    }

    /**
     * RENAMETABLE followed by TOTABLE gives, for example, "RENAME TABLE a TO b"; the buffer is
     * only appended to, so call order decides the text.
     */
    public SQL RENAMETABLE(String tableName) {
        ddl.append("RENAME TABLE ").append(tableName);
        return this;
    }

    public SQL TOTABLE(String tableName) {
        ddl.append(" TO ").append(tableName);
        return this;
    }

    public SQL DROPTABLE(String tableName) {
        ddl.append("DROP TABLE ").append(tableName);
        return this;
    }

    public SQL ALTERTABLE(String tableName) {
        ddl.append("ALTER TABLE ").append(tableName);
        return this;
    }

    public SQL ADD(String columnSql) {
        ddl.append(" ADD ").append(columnSql);
        return this;
    }

    public SQL DROP(String columnName) {
        ddl.append(" DROP ").append(columnName);
        return this;
    }

    @Override
    public String toString() {
        // A stored table name takes precedence over any buffered DDL or DML.
        if (createTable != null) {
            StringBuilder sb = new StringBuilder("CREATE TABLE ").append(createTable).append(" (");
            sb.append(String.join(", ", columns));
            // Example: columns ["id INT", "name VARCHAR(9)"], primary key ["id"] and unique
            // ["name"] give CREATE TABLE t (id INT, name VARCHAR(9), PRIMARY KEY (id), UNIQUE KEY
            // (name)).
            if (primaryKeys != null && !primaryKeys.isEmpty()) {
                sb.append(", PRIMARY KEY (").append(String.join(", ", primaryKeys)).append(")");
            }
            if (uniqueKeys != null) {
                uniqueKeys.forEach(key -> sb.append(", UNIQUE KEY (").append(key).append(")"));
            }
            return sb.append(")").toString();
        }
        // With nothing buffered, this falls back to the text AbstractSQL builds.
        return ddl.length() > 0 ? ddl.toString() : super.toString();
    }
}
