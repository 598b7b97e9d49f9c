/*
 * Maps each supported database id to one shared paging dialect, built once in an eagerly created
 * singleton; callers get the instance through getInstance and look up a dialect by its id string.
 */
package com.lenovo.report.common.page.dialect;

import com.lenovo.report.common.datasource.DatabaseProduct;
import com.lenovo.report.common.page.dialect.impl.MysqlDialect;
import com.lenovo.report.common.page.dialect.impl.OracleDialect;
import com.lenovo.report.common.page.dialect.impl.PostgreSQLDialect;

import java.util.HashMap;
import java.util.Map;

/**
 * 分页方言提供类
 */
public class DialectProvider {

    private static final DialectProvider instance = new DialectProvider();

    /**
     * Filled only in the constructor and only read afterwards, so the same dialect objects are
     * reused by every caller.
     */
    private Map<String, PageDialect> dialectDatabaseIdMap = new HashMap<>();

    private DialectProvider() {

        dialectDatabaseIdMap.put(DatabaseProduct.POSTGRESQL.getValue(), new PostgreSQLDialect());

        dialectDatabaseIdMap.put(DatabaseProduct.MYSQL.getValue(), new MysqlDialect());

        dialectDatabaseIdMap.put(DatabaseProduct.ORACLE.getValue(), new OracleDialect());
    }

    public static DialectProvider getInstance() {

        return instance;
    }

    /**
     * 获取指定类型的分页方言
     *
     * @param databaseId 指定方言key
     * @return {@link PageDialect}
     */
    public PageDialect getDialect(String databaseId) {
        // Returns null for any id other than the three registered keys.
        return dialectDatabaseIdMap.get(databaseId);
    }

}
