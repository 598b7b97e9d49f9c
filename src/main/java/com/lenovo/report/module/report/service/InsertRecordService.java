/*
 * Declares one operation that saves a DataParam and returns a String.
 */
package com.lenovo.report.module.report.service;

import com.lenovo.report.module.report.param.DataParam;

public interface InsertRecordService {
    String saveData(DataParam dataParam) throws Exception;
}
