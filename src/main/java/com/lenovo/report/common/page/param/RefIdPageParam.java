/*
 * Paging parameters extended with an integer reference id, which is 0 when unset.
 */
package com.lenovo.report.common.page.param;

/**
 * 带引用ID分页参数类
 *
 */
public class RefIdPageParam extends KeywordPageParam {

    //关联Id
    private int refId;

    public int getRefId() {
        return refId;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

}
