/*
 * Holds request paging and sorting inputs; the getters supply defaults of page 1 and 10 rows, and
 * the offset is derived from them unless it was set explicitly.
 */
package com.lenovo.report.common.page.param;

import javax.validation.constraints.Pattern;

/**
 * 分页查询参数类
 *
 */
public class CommonPageParam {

    /**
     * 当前页码
     */
    private Integer page;
    /**
     * 每页显示的行数
     */
    private Integer rows;

    /**
     * SQL分页偏移量参数
     */
    private Integer offset;

    /**
     * 指定列表排序字段
     */
    @Pattern(regexp = "^[0-9a-zA-Z_]+$", message = "排序字段参数不合法，只能是字母数字和下划线!")
    private String sort;

    /**
     * 正序或逆序
     */
    @Pattern(regexp = "^[a-zA-Z]+$", message = "排序方式参数不合法，只能是字母!")
    private String order;

    /**
     * 是否不使用分页
     */
    private boolean noPage;

    public Integer getPage() {
        return (page == null) ? 1 : page;

    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getRows() {
        return (rows == null) ? 10 : rows;
    }

    public void setRows(Integer rows) {
        this.rows = rows;
    }

    public Integer getOffset() {
        if (offset == null) {
            // Page 3 with 10 rows gives offset 20; an explicit offset takes precedence over page
            // and rows, and page 0 gives (0 - 1) * 10 = -10.
            return (getPage() - 1) * getRows();
        } else {
            return offset;
        }
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * When true, the dialects add no paging clause and leave the cache key untouched.
     */
    public boolean isNoPage() {
        return noPage;
    }

    public void setNoPage(boolean noPage) {
        this.noPage = noPage;
    }

    public Object getParameter() {

        // Returns this object itself as the parameter object.
        return this;

    }
}
