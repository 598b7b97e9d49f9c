/*
 * Mapper for upload records: the insert returns the generated id.
 */
package com.lenovo.report.module.report.dao;

import com.lenovo.report.common.Mapper;
import com.lenovo.report.module.report.entity.UploadRecord;

import java.util.Map;

/**
* 附件上传接口类
*/
public interface UploadRecordMapper extends Mapper<UploadRecord> {
    Integer saveAndReturnId(UploadRecord uploadRecord);

    /**
     * Status changes take a parameter map, so one call can carry several ids or a combination of
     * report id and data id.
     */
    void updateStatusByIds(Map<String, Object> param);

    UploadRecord getOne(int id);

    void updateStatus0ByReportIdAndDataId(Map<String, Object> param);
}
