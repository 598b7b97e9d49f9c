/*
 * Lists three database products, each carrying a display string that getValue returns.
 */
package com.lenovo.report.common.datasource;

/**
 * 数据库产品枚举类
 *
 */
public enum DatabaseProduct {
    MYSQL("MySQL"),
    ORACLE("Oracle"),
    POSTGRESQL("PostgreSQL");

    private String value;

    DatabaseProduct(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
