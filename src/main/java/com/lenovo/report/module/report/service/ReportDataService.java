/*
 * Declares a single saveOrUpdate operation with no arguments or result.
 */
package com.lenovo.report.module.report.service;

public interface ReportDataService {
    void saveOrUpdate();
}
