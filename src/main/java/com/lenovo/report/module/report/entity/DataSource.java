/*
 * Plain bean describing a stored external database connection: display name, database type, JDBC
 * driver class, URL and credentials. This is not javax.sql.DataSource; code that uses both types
 * must qualify one of them.
 */
package com.lenovo.report.module.report.entity;

/**
 * 数据源
 */
public class DataSource {

    private Integer id;
    //数据源名称
    private String name;
    //数据库类型
    private String type;
    //驱动类
    private String driver;
    //连接地址
    private String url;
    //用户名
    private String username;
    //密码
    private String password;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
