/*
 * Declares report-table operations keyed by report id: a status update, a String lookup, a save
 * and a single-record fetch.
 */
package com.lenovo.report.module.report.service;

import com.lenovo.report.module.report.entity.ReportTableInfo;

public interface ReportTableInfoService {
    void updateStatusByReportId(Integer id);
    String getTableInfoByReportId(Integer reportId);
    void save(ReportTableInfo reportTableInfo);
    ReportTableInfo getOneByReportId(int reportId);
}
