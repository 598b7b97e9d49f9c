/*
 * Opens JDBC connections from a stored data-source record and reads table and column metadata
 * through DatabaseMetaData, limited to the connection's current schema. Every lookup by name
 * escapes underscores first, because metadata name arguments are LIKE patterns in which _ matches
 * any single character. getTableDetail combines the table lookup with getDatatableColumns. That
 * method turns column metadata into DatatableColumn objects whose length, mandatory and primary
 * fields are in the form ReportSqlBuilder.buildColumnSql renders. The lookup methods close their
 * ResultSet after reading but leave the Connection to the caller.
 */
package com.lenovo.report.module.report.utils;

import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import com.lenovo.report.module.report.entity.DataSource;
import com.lenovo.report.module.report.vo.TableDetailVo;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

public class DataSourceUtils {

    /**
     * The driver class named on the record is loaded before DriverManager is asked for a
     * connection. URL, user and password come from the record, while the remaining properties,
     * including the server time zone, are fixed for every data source.
     */
    public static Connection getConnection(DataSource dataSource) throws Exception {
        String url = dataSource.getUrl();
        String username = dataSource.getUsername();
        String password = dataSource.getPassword();
        Properties props = new Properties();
        props.put("remarksReporting", "true");
        props.put("useUnicode", "true");
        props.put("characterEncoding", "UTF-8");
        props.put("serverTimezone", "America/Chicago");
        props.put("user", username);
        props.put("password", password);
        props.put("useInformationSchema", "true");
        props.setProperty("remarks", "true");
        // The metadata lookups below pass a null catalog; this makes it mean the URL's database
        // rather than every database the user can see.
        props.put("nullCatalogMeansCurrent", "true");
        String driver = dataSource.getDriver();
        Class.forName(driver);
        Connection conn = DriverManager.getConnection(url, props);
        return conn;

    }


    public static List<Map<String, String>> getTables(Connection connection, String keyword) throws Exception {
        List<Map<String, String>> tables = new ArrayList<>();
        DatabaseMetaData metaData = connection.getMetaData();

        String schema = getSchema(connection);

        // A blank or null keyword lists every table and view. Otherwise the keyword may appear
        // anywhere in the name, with _ escaped so it matches only a literal underscore: user_log
        // becomes the pattern %user\_log%.
        String tableNamePattern = "%";
        if (StringUtils.isNoneBlank(keyword)) {
            keyword = keyword.replace("_", "\\_");
            tableNamePattern = "%" + keyword + "%";
        }

        // Unlike the other lookups, this one passes the connection's catalog rather than null.
        ResultSet resultSet = metaData.getTables(connection.getCatalog(), schema,
                tableNamePattern, new String[]{"TABLE", "VIEW"});
        while (resultSet.next()) {
            Map<String, String> map = new HashMap<>();
            map.put("tableName", resultSet.getString("TABLE_NAME"));
            map.put("tableComment", resultSet.getString("REMARKS"));
            tables.add(map);
        }
        if (resultSet != null) {
            resultSet.close();
        }
        return tables;
    }

    public static List<Map<String, String>> getColumns(Connection connection, String tableName) throws Exception {
        List<Map<String, String>> columns = new ArrayList<>();
        DatabaseMetaData metaData = connection.getMetaData();

        String schema = getSchema(connection);

        // Escapes _ so a name like tb_test does not also match tbXtest.
        tableName = tableName.replace("_", "\\_");

        // The name is passed as given: where table names are case-sensitive an upper-cased name
        // finds no columns.
        ResultSet resultSet = metaData.getColumns(null, schema, tableName, "%");
        while (resultSet.next()) {
            Map<String, String> map = new HashMap<>();
            map.put("columName", resultSet.getString("COLUMN_NAME"));
            map.put("comment", resultSet.getString("REMARKS"));
            map.put("columnType", resultSet.getString("TYPE_NAME"));
            // Numeric metadata is stored as strings. A NULL DECIMAL_DIGITS reads as 0 through
            // getInt and is stored as "0".
            map.put("length", resultSet.getInt("COLUMN_SIZE") + "");
            map.put("decimalDigits", resultSet.getInt("DECIMAL_DIGITS") + "");
            map.put("defaultVal", resultSet.getString("COLUMN_DEF"));
            map.put("nullAble", resultSet.getInt("NULLABLE") + "");
            columns.add(map);
        }
        if (resultSet != null) {
            resultSet.close();
        }
        return columns;
    }

    private static String getSchema(Connection connection) throws Exception {
        return connection.getSchema();
    }

    public static TableDetailVo getTableDetail(Connection connection, String tableName) throws Exception {
        TableDetailVo tableDetailVo = new TableDetailVo();
        DatabaseMetaData metaData = connection.getMetaData();

        String schema = getSchema(connection);
        tableName = tableName.replace("_", "\\_");

        ResultSet resultSet = metaData.getTables(null, schema,
                tableName, new String[]{"TABLE", "VIEW"});
        // If several tables match, the last row's name and comment are kept.
        while (resultSet.next()) {
            tableDetailVo.setTableName(resultSet.getString("TABLE_NAME"));
            tableDetailVo.setTableComment(resultSet.getString("REMARKS"));
        }

        if (resultSet != null) {
            resultSet.close();
        }

        // Passes on the already escaped name. getDatatableColumns escapes it again and then
        // collapses the doubled backslash, so tb_test arrives as tb\_test and is still queried as
        // tb\_test.
        List<DatatableColumn> datatableColumns = getDatatableColumns(connection, tableName);
        tableDetailVo.setColums(datatableColumns);

        return tableDetailVo;
    }

    /**
     * Manual check against a local database: prints each column's metadata for one table, then
     * closes the connection.
     */
    public static void main(String[] args) throws Exception {
        DataSource dataSource = new DataSource();
        dataSource.setDriver("com.mysql.jdbc.Driver");
        dataSource.setUrl("jdbc:mysql://localhost:3306/report_server?useUnicode=true&characterEncoding=UTF-8");
        dataSource.setUsername("root");
        dataSource.setPassword("<password>");
        Connection connection = DataSourceUtils.getConnection(dataSource);

        List<Map<String, String>> tb_test = DataSourceUtils.getColumns(connection, "tb_test");
        if (!CollectionUtils.isEmpty(tb_test)) {
            for (Map<String, String> map : tb_test) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("columName:").append(map.get("columName")).append("||").append("comment:").append(map.get("comment"));
                stringBuilder.append("||").append("columnType:").append(map.get("columnType")).append("||").append("length:").append(map.get("length"));
                stringBuilder.append("||").append("decimalDigits").append(map.get("decimalDigits"));
                stringBuilder.append("||").append("defaultVal").append(map.get("defaultVal"));
                stringBuilder.append("||").append("nullAble").append(map.get("nullAble"));
                System.out.println(stringBuilder.toString());
            }
        }


        if (connection != null) {
            connection.close();
        }
    }

    public static boolean haveTable(Connection connection, String tableName) throws Exception {
        DatabaseMetaData metaData = connection.getMetaData();

        String schema = getSchema(connection);

        tableName = tableName.replace("_", "\\_");

        ResultSet resultSet = metaData.getTables(null, schema,
                tableName, new String[]{"TABLE", "VIEW"});
        // True when at least one table or view in the current schema matches the escaped name.
        boolean next = resultSet.next();
        resultSet.close();
        return next;
    }

    public static Map<String, Object> getTableInfo(Connection connection, String tableName) throws Exception {
        DatabaseMetaData metaData = connection.getMetaData();

        String schema = getSchema(connection);

        tableName = tableName.replace("_", "\\_");

        ResultSet resultSet = metaData.getTables(null, schema,
                tableName, new String[]{"TABLE", "VIEW"});
        // Stays empty when nothing matches. With several matches, the last one wins.
        Map<String, Object> tableMap = new HashMap<>();
        while (resultSet.next()) {
            tableMap.put("tableName", resultSet.getString("TABLE_NAME"));
            tableMap.put("tableComment", resultSet.getString("REMARKS"));
        }
        resultSet.close();
        return tableMap;
    }

    public static List<DatatableColumn> getDatatableColumns(Connection connection, String tableName) throws Exception {
        List<DatatableColumn> columns = new ArrayList<>();
        DatabaseMetaData metaData = connection.getMetaData();

        String schema = getSchema(connection);

        tableName = tableName.replace("_", "\\_");
        // Undoes a second escape: after the previous replace, an already escaped tb\_test has
        // become tb\\_test, and this turns it back into tb\_test. Callers may therefore pass
        // either form.
        tableName = tableName.replace("\\\\_", "\\_");

        ResultSet resultSet = metaData.getColumns(null, schema, tableName, "%");
        while (resultSet.next()) {
            DatatableColumn column = new DatatableColumn();
            column.setColumnEn(resultSet.getString("COLUMN_NAME"));
            column.setColumnZh(resultSet.getString("REMARKS"));
            column.setColumnType(resultSet.getString("TYPE_NAME"));

            // DATETIME gets no length. A column with decimal digits, or any DOUBLE, gets
            // size,digits, such as 10,2 for DECIMAL(10,2). Every other type gets its size alone,
            // such as 255 for VARCHAR(255).
            if (column.getColumnType().equalsIgnoreCase("DATETIME")) {
                column.setColumnLength(null);
            } else {
                if ((resultSet.getInt("DECIMAL_DIGITS") != 0) || (column.getColumnType().equalsIgnoreCase("DOUBLE"))) {
                    column.setColumnLength(resultSet.getInt("COLUMN_SIZE") + "," + resultSet.getInt("DECIMAL_DIGITS"));
                } else {
                    column.setColumnLength(resultSet.getInt("COLUMN_SIZE") + "");
                }
            }

            int nullAble = resultSet.getInt("NULLABLE");
            // NULLABLE 0 is DatabaseMetaData.columnNoNulls. Nullable or unknown columns keep the
            // default mandatory flag.
            if (nullAble == 0) {
                column.setIsMandatory(DatatableColumn.IS_MANDATORY_TRUE);
            }
            // The primary flag comes only from the column name id, in any case, not from key
            // metadata. buildColumnSql then adds AUTO_INCREMENT to that column.
            if ("id".equalsIgnoreCase(column.getColumnEn())) {
                column.setIsPrimary(DatatableColumn.IS_PRIMARY_TRUE);
            }
            columns.add(column);
        }
        if (resultSet != null) {
            resultSet.close();
        }
        return columns;
    }
}
