/*
 * Mapper for InsertRecord entities that declares nothing beyond the generic Mapper operations.
 */
package com.lenovo.report.module.report.dao;

import com.lenovo.report.common.Mapper;
import com.lenovo.report.module.report.entity.InsertRecord;

public interface InsertRecordMapper extends Mapper<InsertRecord> {
}
