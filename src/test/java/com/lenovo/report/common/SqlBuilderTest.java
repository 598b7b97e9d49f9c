/*
 * Tests check the exact SQL text that the report and MySQL dynamic builders produce for DDL and
 * for queries. They also check how the factory picks a builder from the product name a data source
 * reports, and the paging and count SQL of the MySQL, PostgreSQL and Oracle dialects. Inputs are
 * built directly or with Mockito mocks, and whole strings are compared, so any change in spacing
 * or keyword case in the builders makes these tests fail.
 */
package com.lenovo.report.common;

import com.lenovo.report.common.dynamic.data.param.DynamicDataParam;
import com.lenovo.report.common.dynamic.sql.Condition;
import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import com.lenovo.report.common.dynamic.sql.DynamicSqlBuilderFactory;
import com.lenovo.report.common.dynamic.sql.builder.UnsupportedSqlBuilder;
import com.lenovo.report.common.dynamic.sql.builder.mysql.MysqlSqlBuilder;
import com.lenovo.report.common.page.dialect.DialectProvider;
import com.lenovo.report.common.page.param.CommonPageParam;
import com.lenovo.report.module.report.sql.ReportSqlBuilder;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.sql.DataSource;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.session.Configuration;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class SqlBuilderTest {

    private final ReportSqlBuilder report = new ReportSqlBuilder();
    private final MysqlSqlBuilder mysql = new MysqlSqlBuilder();

    /**
     * The label is the name plus a single quote and a suffix, so the expected DDL shows that quote
     * doubled inside the COMMENT literal; the int flags are passed as 1 for set and 0 for unset.
     */
    private static DatatableColumn column(String name, String type, String length, int mandatory, int primary, int unique) {
        DatatableColumn column = new DatatableColumn();
        column.setColumnEn(name);
        column.setColumnZh(name + "'说明");
        column.setColumnType(type);
        column.setColumnLength(length);
        column.setIsMandatory(mandatory);
        column.setIsPrimary(primary);
        column.setIsUnique(unique);
        return column;
    }

    @Test
    void ddl() {
        DatatableColumn code = column("code", "varchar", "20", 0, 0, 1);
        String create = report.buildCreateTable("t", new ArrayList<>(Arrays.asList(
                column("id", "INT", null, 1, 1, 0), column("name", "VARCHAR", "50", 1, 0, 1), code)));
        // The INT primary column gets NOT NULL and AUTO_INCREMENT, lowercase varchar is
        // upper-cased with its length in parentheses, and the non-mandatory column has no NOT
        // NULL. The keys follow the columns in input order, and the double space after NOT NULL is
        // part of the expected text.
        assertEquals("CREATE TABLE `t` (`id` INT NOT NULL  AUTO_INCREMENT COMMENT 'id''说明', "
                + "`name` VARCHAR(50) NOT NULL  COMMENT 'name''说明', `code` VARCHAR(20) COMMENT 'code''说明', "
                + "PRIMARY KEY (`id`), UNIQUE KEY (`name`), UNIQUE KEY (`code`))", create);
        assertEquals("ALTER TABLE `t` ADD `code` VARCHAR(20) COMMENT 'code''说明'", report.buildAddColumn("t", code));
        assertEquals("ALTER TABLE `t` DROP `code`", mysql.buildDropColumn("t", code));
        assertEquals("RENAME TABLE `t` TO `t2`", mysql.buildRenameTable("t", "t2"));
        assertEquals("DROP TABLE `t`", mysql.buildDropTable("t"));
        // The MySQL builder maps date to DATETIME, and with no length or flags it emits only the
        // name and type.
        assertEquals("CREATE TABLE `t` (`d` DATETIME)", mysql.buildCreateTable("t",
                new ArrayList<>(Collections.singletonList(column("d", "date", null, 0, 0, 0)))));
    }

    @Test
    void queryWithConditionsAndSorts() {
        DynamicDataParam param = new DynamicDataParam("t");
        param.addColumn("name");
        param.addWhereColumn(new Condition.Equal("type"));
        param.addWhereColumn(new Condition.Like("name"));
        param.addWhereColumn(new Condition.In("id", 2));
        param.addSorts("name", "desc");
        // The report builder adds DISTINCT when columns are listed, uses colon-named parameters,
        // and expands In("id", 2) into :id1, :id2.
        assertEquals("SELECT DISTINCT `name`\nFROM `t`\nWHERE (`type`= :type AND `name` LIKE CONCAT('%',:name,'%')"
                + " AND `id` in (  :id1, :id2))\nORDER BY `name` DESC", report.buildQuery(param));

        DynamicDataParam page = new DynamicDataParam("t");
        page.addWhereColumn(new Condition.Equal("type"));
        page.addWhereColumn(new Condition.Like("name"));
        // An unrecognised direction such as "drop table" shows up as ASC in the expected SQL, so
        // it falls back to ascending.
        page.addSorts("name", "drop table");
        page.setPage(3);
        page.setRows(10);
        // Page 3 with 10 rows gives offset (3-1)*10 = 20, hence LIMIT 20,10; with no columns added
        // the MySQL builder selects * and uses #{} placeholders.
        assertEquals("SELECT *\nFROM `t`\nWHERE (`type`=#{type} AND `name` LIKE CONCAT('%',#{name},'%'))"
                + "\nORDER BY `name` ASC LIMIT 20,10", mysql.buildQuery(page));
        // The count query keeps the WHERE clause but drops both ORDER BY and LIMIT.
        assertEquals("SELECT count(0)\nFROM `t`\nWHERE (`type`=#{type} AND `name` LIKE CONCAT('%',#{name},'%'))",
                mysql.buildQueryCount(page));
    }

    @Test
    void unknownProductFallsBackToUnsupportedBuilder() throws SQLException {
        DataSource known = mock(DataSource.class);
        Connection connection = mock(Connection.class);
        DatabaseMetaData metaData = mock(DatabaseMetaData.class);
        when(known.getConnection()).thenReturn(connection);
        when(connection.getMetaData()).thenReturn(metaData);
        when(metaData.getDatabaseProductName()).thenReturn("MySQL");
        // The mocks chain getConnection, getMetaData and getDatabaseProductName so that the
        // factory reads "MySQL".
        assertInstanceOf(MysqlSqlBuilder.class, DynamicSqlBuilderFactory.create("masterdata", known).getDynamicSqlBuilder());

        // An unrecognised product name yields the unsupported builder, whose operations throw
        // UnsupportedOperationException.
        when(metaData.getDatabaseProductName()).thenReturn("H2");
        DynamicSqlBuilderFactory factory = DynamicSqlBuilderFactory.create("masterdata", known);
        assertInstanceOf(UnsupportedSqlBuilder.class, factory.getDynamicSqlBuilder());
        assertThrows(UnsupportedOperationException.class, () -> factory.getDynamicSqlBuilder().queryAll("t"));

        DataSource unreachable = mock(DataSource.class);
        // A connection failure also yields the unsupported builder instead of passing the
        // SQLException to the caller.
        when(unreachable.getConnection()).thenThrow(new SQLException("down"));
        assertInstanceOf(UnsupportedSqlBuilder.class, DynamicSqlBuilderFactory.create("masterdata", unreachable).getDynamicSqlBuilder());
    }

    @Test
    void dialectPageSql() {
        // Only the SQL text of this BoundSql matters here; it has no parameter mappings.
        BoundSql sql = new BoundSql(new Configuration(), "SELECT * FROM t", Collections.emptyList(), null);
        CommonPageParam param = new CommonPageParam();
        param.setPage(3);
        param.setRows(10);
        param.setSort("id");
        param.setOrder("desc");
        DialectProvider dialects = DialectProvider.getInstance();
        // Sort and order are appended as ORDER BY id desc before paging, with offset 20 for page 3
        // of 10.
        assertEquals("SELECT * FROM t ORDER BY id desc LIMIT 20,10",
                dialects.getDialect("MySQL").getPageSql(sql, param, new CacheKey()));
        assertEquals("SELECT * FROM t ORDER BY id desc LIMIT 10 OFFSET 20",
                dialects.getDialect("PostgreSQL").getPageSql(sql, param, new CacheKey()));
        // Oracle wraps the sorted query twice: it keeps ROWNUM <= 3*10 = 30, then ROW_ID > 20.
        assertEquals("SELECT * FROM (  SELECT TMP_PAGE.*, ROWNUM ROW_ID FROM ( SELECT * FROM t ORDER BY id desc )"
                + " TMP_PAGE WHERE ROWNUM <=30 ) WHERE ROW_ID >20", dialects.getDialect("Oracle").getPageSql(sql, param, new CacheKey()));
        // The count SQL wraps the original, unsorted query as a subquery.
        assertEquals("select count(0) from (SELECT * FROM t) tmp_count",
                dialects.getDialect("MySQL").getCountSql(sql, param, new CacheKey()));
        // With noPage set, every dialect returns the sorted query with no paging clause.
        param.setNoPage(true);
        for (String product : new String[]{"MySQL", "PostgreSQL", "Oracle"}) {
            assertEquals("SELECT * FROM t ORDER BY id desc", dialects.getDialect(product).getPageSql(sql, param, new CacheKey()));
        }
    }
}
