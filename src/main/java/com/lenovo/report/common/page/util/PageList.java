/*
 * An ArrayList that also carries the page size, the current page number and the total row count of
 * a paged query.
 */
package com.lenovo.report.common.page.util;

import java.util.ArrayList;

/**
 * 带分页信息的结果列表
 */
public class PageList<T> extends ArrayList<T> {

    private long pageSize;

    private long currentPage;

    private long totalRows;

    /**
     * This form leaves all three numbers at zero.
     */
    public PageList() {
    }

    public PageList(long pageSize, long currentPage, long totalRows) {
        this.pageSize = pageSize;
        this.currentPage = currentPage;
        this.totalRows = totalRows;
    }

    public long getPageSize() {
        return pageSize;
    }

    public long getCurrentPage() {
        return currentPage;
    }

    public long getTotalRows() {
        return totalRows;
    }
}
