/*
 * Plain bean for a report: id, name, an ordering code and the designer's saved content.
 * ReportParam and ReportInfoVo extend it with details about the bound table.
 */
package com.lenovo.report.module.report.entity;

/**
 * 报表
 */
public class ReportInfo {

    private Integer id;
    //报表名称
    private String name;
    //排序码
    private String ordercode;
    //报表设计器的设计内容
    private String content;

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

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
