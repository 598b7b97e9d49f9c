package com.lenovo.report.common.page.param;

/**
 * 带关键字分页参数类
 *
 */
public class KeywordPageParam extends CommonPageParam {

    //关键字
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
