/*
 * Passes each report table-info operation straight to ReportTableInfoMapper and returns the
 * mapper's result, with no checks or conversion. It saves a row, fetches a report's row or only
 * its table-info JSON text, and updates the status of a report's rows. updateReport calls the
 * status update before saving a replacement row, and saveData reads the JSON to find its table.
 */
package com.lenovo.report.module.report.service.impl;

import com.lenovo.report.module.report.dao.ReportTableInfoMapper;
import com.lenovo.report.module.report.entity.ReportTableInfo;
import com.lenovo.report.module.report.service.ReportTableInfoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportTableInfoServiceImpl implements ReportTableInfoService {



	@Autowired
	private ReportTableInfoMapper reportTableInfoMapper;
	
	@Override
	public void save(ReportTableInfo model) {
		reportTableInfoMapper.save(model);
	}

	@Override
	public ReportTableInfo getOneByReportId(int reportId) {
		return reportTableInfoMapper.getOneByReportId(reportId);
	}

	@Override
	public void updateStatusByReportId(Integer reportId) {
		reportTableInfoMapper.updateStatusByReportId(reportId);
	}

	@Override
	public String getTableInfoByReportId(Integer reportId) {
		return reportTableInfoMapper.getTableInfoByReportId(reportId);
	}

	
	
}
