package com.lenovo.report.common.datasource;

/**
 * 数据源类型
 *
 */
public enum DatabaseType {
    /**
     * Lowercase constant names mean name() returns exactly "metadata" or "masterdata".
     */
    metadata,//元数据数据源，存放元数据的数据库
    masterdata,//业务数据源，存放业务数据的数据库
}
