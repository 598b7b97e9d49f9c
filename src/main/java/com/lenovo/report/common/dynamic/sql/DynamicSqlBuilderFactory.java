/*
 * Picks the SQL builder for one data source. The create method reads the database product name
 * from the DataSource and looks it up in a map filled by the private constructor. If no entry
 * matches, it falls back to a builder that throws for every operation. The chosen builder is fixed
 * at creation and is returned by getDynamicSqlBuilder.
 */
package com.lenovo.report.common.dynamic.sql;

import com.lenovo.report.common.datasource.DatabaseProduct;
import com.lenovo.report.common.dynamic.sql.builder.DynamicSqlBuilder;
import com.lenovo.report.common.dynamic.sql.builder.UnsupportedSqlBuilder;
import com.lenovo.report.common.dynamic.sql.builder.mysql.MysqlSqlBuilder;
import com.lenovo.report.common.dynamic.sql.utils.DataSourceUtils;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DynamicSqlBuilderFactory {
    private static Logger LOGGER = LoggerFactory.getLogger(DynamicSqlBuilderFactory.class);
    /**
     * Only the MySQL entry is registered, keyed by its product value string, so the product name
     * must match that string exactly to get a working builder.
     */
    private Map<String, DynamicSqlBuilder> builderMap = new HashMap<>();
    private final String dataSourceName;

    private DynamicSqlBuilder dynamicSqlBuilder;

    private DynamicSqlBuilderFactory(String dataSourceName) {
        this.dataSourceName = dataSourceName;
        // fill builderMap
        builderMap.put(DatabaseProduct.MYSQL.getValue(), new MysqlSqlBuilder());
    }

    public static DynamicSqlBuilderFactory create(String dataSourceName, DataSource dataSourceBean) {
        DynamicSqlBuilderFactory factory = new DynamicSqlBuilderFactory(dataSourceName);

        String databaseProductName = DataSourceUtils.getDatabaseProductName(dataSourceBean);
        if (StringUtils.isNotEmpty(databaseProductName)) {
            factory.dynamicSqlBuilder = factory.builderMap.get(databaseProductName);
        }

        // Covers an empty product name and an unmatched one alike, so getDynamicSqlBuilder never
        // returns null.
        if (factory.dynamicSqlBuilder == null) {
            factory.dynamicSqlBuilder = new UnsupportedSqlBuilder();
        }

        return factory;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public DynamicSqlBuilder getDynamicSqlBuilder() {
        return dynamicSqlBuilder;
    }
}
