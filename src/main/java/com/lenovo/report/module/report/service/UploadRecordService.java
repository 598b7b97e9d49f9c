/*
 * Declares upload-record operations: a save that returns the new Integer id, status updates by id
 * list or by report and data id, and a fetch by id.
 */
package com.lenovo.report.module.report.service;

import com.lenovo.report.module.report.entity.UploadRecord;

import java.util.List;

public interface UploadRecordService {
    Integer saveAndReturnId(UploadRecord uploadRecord);
    void updateStatusByIds(List<Integer> ids, String dataId);
    void updateStatus0ByReportIdAndDataId(Integer reportId, String dataId);
    UploadRecord getOne(int uploadId);
}
