/*
 * Plain bean pairing a database type's name with the JDBC driver class name that the type uses,
 * identified by id.
 */
package com.lenovo.report.module.report.entity;

/**
 * 数据库类型
 */
public class DbType {

    private Integer id;
    //类型名称
    private String name;
    //驱动类
    private String driver;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }
}
