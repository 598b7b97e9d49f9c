/*
 * Serializable page of query results whose paging metadata is derived from page size, requested
 * page and total row count in the three-argument constructor. The constructor clamps the requested
 * page into range, then computes total pages, the start offset and the neighbouring page numbers.
 * The setters later overwrite single fields without recomputing the others.
 */
package com.lenovo.report.common.page.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果
 *
 */
public class PageResult<T> implements Serializable {

    /**
     * version
     */
    private static final long serialVersionUID = 5765196438801880275L;

    /**
     * 当前页码
     * currentPage
     */
    private long currentPage = 1L;

    /**
     * 总页数
     * totalPages
     */
    public long totalPages = 0L;

    /**
     * 每页数据条数
     * pageSize
     */
    private long pageSize = 10L;

    /**
     * 返回的记录集合
     */
    private List<T> records = new ArrayList<T>();

    /**
     * 总记录数
     */
    private long totalRows = 0L;

    /**
     * 开始序号
     */
    private long startNum = 0L;

    /**
     * 下一页码
     * nextPage
     */
    private long nextPage = 0L;

    /**
     * 前一页数
     */
    private long previousPage = 0L;

    /**
     * 是否有下一页
     */
    private boolean hasNextPage = false;

    /**
     * 是否有上一页
     */
    private boolean hasPreviousPage = false;

    /**
     * Extra payload carried alongside the records; the paging calculations never touch it.
     */
    private Object extraParam;

    public Object getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(Object extraParam) {
        this.extraParam = extraParam;
    }

    /**
     * Takes the size, current page and total from the list itself, then stores that same list as
     * the records.
     */
    public PageResult(PageList pageList) {
        this(pageList.getPageSize(), pageList.getCurrentPage(), pageList.getTotalRows());
        this.setRecords(pageList);
    }

    public PageResult(final long pageSize, final long currentPage, final long totalRows) {
        // A non-positive size falls back to 10, which also keeps the divisions below from dividing
        // by zero.
        this.pageSize = pageSize > 0 ? pageSize : 10L;
        this.currentPage = currentPage;

        this.totalRows = totalRows;
        // Ceiling division: 25 rows at 10 per page leaves remainder 5, so 2 + 1 = 3 pages; 20 rows
        // gives exactly 2.
        if (this.totalRows % this.pageSize == 0) {
            this.totalPages = this.totalRows / this.pageSize;
        } else {
            this.totalPages = this.totalRows / this.pageSize + 1L;
        }

        // A request for page 5 of 3 is reset to 3 with no next page; with zero rows totalPages is
        // 0, so the page first drops to 0 and the next check lifts it back to 1.
        if (this.currentPage >= this.totalPages) {
            this.hasNextPage = false;
            // 重置为最后一页
            this.currentPage = this.totalPages;
        } else {
            this.hasNextPage = true;
        }
        if (this.currentPage <= 1) {
            this.hasPreviousPage = false;
            // 重置为第一页
            this.currentPage = 1L;
        } else {
            this.hasPreviousPage = true;
        }
        // 数据库偏移量从0开始
        this.startNum = (this.currentPage - 1L) * this.pageSize;
        // Runs after clamping, so page 3 at size 10 starts at offset 20; next and previous are
        // then capped: on page 3 of 3 next stays 3 and previous is 2, while with zero rows next
        // becomes 0 and previous 1.
        this.nextPage = this.currentPage + 1L;
        if (this.nextPage >= this.totalPages) {
            this.nextPage = this.totalPages;
        }
        this.previousPage = this.currentPage - 1L;
        if (this.previousPage <= 1L) {
            this.previousPage = 1L;
        }
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }

    public long getNextPage() {
        return nextPage;
    }

    public void setNextPage(final long nextPage) {
        this.nextPage = nextPage;
    }

    public long getPreviousPage() {
        return previousPage;
    }

    public void setPreviousPage(final long previousPage) {
        this.previousPage = previousPage;
    }

    public long getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(final long currentPage) {
        this.currentPage = currentPage;
    }

    public long getPageSize() {
        return pageSize;
    }

    /**
     * Changing the size here does not recompute totalPages, startNum or the neighbouring pages.
     */
    public void setPageSize(final long pageSize) {
        this.pageSize = pageSize;
    }

    public long getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(final long totalPages) {
        this.totalPages = totalPages;
    }

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(final List<T> records) {
        this.records = records;
    }

    public long getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(final long totalRows) {
        this.totalRows = totalRows;
    }

    public void setHasNextPage(final boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setHasPreviousPage(final boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public long getStartNum() {
        return startNum;
    }

    public void setStartNum(final long startNum) {
        this.startNum = startNum;
    }

}
