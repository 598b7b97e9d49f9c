/*
 * Maps each supported column kind to the MySQL type keyword used in table DDL: DATE becomes
 * DATETIME and every other constant keeps its own name.
 */
package com.lenovo.report.common.dynamic.sql.builder.mysql;

/**
 * 字段类型定义
 *
 */
public enum ColumnType {

    VARCHAR("VARCHAR"),

    DATE("DATETIME"),

    INT("INT"),

    DOUBLE("DOUBLE"),

    DECIMAL("DECIMAL");

    private String value;

    ColumnType(String value) {
        this.value = value;
    }

    public String realType() {
        return value;
    }

    public static void main(String[] args) {
        System.out.println(ColumnType.valueOf("DATE").realType());
    }
}
