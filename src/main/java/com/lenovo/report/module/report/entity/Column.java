package com.lenovo.report.module.report.entity;

/**
 * Describes one table column by its name, comment, length, decimal digits, default value, type,
 * and primary-key and nullability flags.
 */
public class Column {
    private String name;
    private String comment;
    private Integer length;
    private Integer decimalDigit;
    private String defaultVal;
    private String type;
    private boolean isPrimary;
    private boolean isNullAble;
}
