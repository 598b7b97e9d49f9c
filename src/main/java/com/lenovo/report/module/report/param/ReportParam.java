/*
 * Report save request: the report's own fields plus the bound table description as a typed object,
 * instead of the JSON string that ReportTableInfo stores.
 */
package com.lenovo.report.module.report.param;

import com.lenovo.report.module.report.entity.ReportInfo;
import com.lenovo.report.module.report.entity.TableInfo;

/**
 * 报表保存参数
 */
public class ReportParam extends ReportInfo {

    //报表绑定的表信息
    private TableInfo tableInfo;

    public TableInfo getTableInfo() {
        return tableInfo;
    }

    public void setTableInfo(TableInfo tableInfo) {
        this.tableInfo = tableInfo;
    }
}
