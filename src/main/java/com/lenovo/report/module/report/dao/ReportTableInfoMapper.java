/*
 * MyBatis mapper for table information tied to a report, addressed by report id.
 */
package com.lenovo.report.module.report.dao;

import com.lenovo.report.common.Mapper;
import com.lenovo.report.module.report.entity.ReportTableInfo;

/**
 * 报表表信息
 */
public interface ReportTableInfoMapper extends Mapper<ReportTableInfo> {
    /**
     * 根据报表id逻辑删除
     *
     * @param reportId
     */
    void updateStatusByReportId(Integer reportId);

    /**
     * Returns the stored table information as a raw string, unlike getOneByReportId, which returns
     * the whole entity.
     */
    String getTableInfoByReportId(Integer reportId);

    ReportTableInfo getOneByReportId(int reportId);
}
