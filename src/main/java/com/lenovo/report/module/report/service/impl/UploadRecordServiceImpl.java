/*
 * Service over UploadRecordMapper. It passes a record straight through for inserts and lookups,
 * and packs arguments into maps keyed by the names the mapped SQL reads for status updates.
 */
package com.lenovo.report.module.report.service.impl;

import com.lenovo.report.module.report.dao.UploadRecordMapper;
import com.lenovo.report.module.report.entity.UploadRecord;
import com.lenovo.report.module.report.service.UploadRecordService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UploadRecordServiceImpl implements UploadRecordService {

	@Autowired
	private UploadRecordMapper uploadRecordMapper;

	@Override
	public Integer saveAndReturnId(UploadRecord uploadRecord) {
		// Returns the id that the mapper's insert writes back into the passed record.
		uploadRecordMapper.saveAndReturnId(uploadRecord);
		return uploadRecord.getId();
	}

	/**
	 * 附件标记为被数据记录使用
	 */
	@Override
	public void updateStatusByIds(List<Integer> ids, String dataId) {
		// The keys "ids" and "dataId" must match the parameter names used in the mapper statement.
		Map<String, Object> param = new HashMap<>();
		param.put("ids", ids);
		param.put("dataId", dataId);
		uploadRecordMapper.updateStatusByIds(param);
	}

	@Override
	public void updateStatus0ByReportIdAndDataId(Integer reportId, String dataId) {
		// The keys "reportId" and "dataId" are the names the mapper statement reads; this narrows
		// the update to one report's attachments for one data record.
		Map<String, Object> param = new HashMap<>();
		param.put("reportId", reportId);
		param.put("dataId", dataId);
		uploadRecordMapper.updateStatus0ByReportIdAndDataId(param);
	}

	@Override
	public UploadRecord getOne(int uploadId) {
		return uploadRecordMapper.getOne(uploadId);
	}
}
