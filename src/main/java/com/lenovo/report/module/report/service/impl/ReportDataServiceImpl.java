/*
 * Registers the report data service as a Spring bean; its one operation, saveOrUpdate, takes no
 * arguments and has an empty body, so a call returns without reading or writing anything.
 */
package com.lenovo.report.module.report.service.impl;

import com.lenovo.report.module.report.dao.ReportInfoMapper;
import com.lenovo.report.module.report.service.DataSetInfoService;
import com.lenovo.report.module.report.service.DataSourceService;
import com.lenovo.report.module.report.service.ReportDataService;
import com.lenovo.report.module.report.service.ReportTableInfoService;
import com.lenovo.report.module.report.sql.ReportSqlBuilder;
import com.lenovo.report.module.report.sql.SqlExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportDataServiceImpl implements ReportDataService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReportDataServiceImpl.class);
   
	/**
	 * Spring fills these fields by field injection when the bean is created; no constructor takes
	 * them.
	 */
	@Autowired
	private ReportInfoMapper  reportInfoMapper;
	@Autowired
	private ReportTableInfoService reportTableInfoService;
	@Autowired
	private DataSourceService dataSourceService;
	@Autowired
	private ReportSqlBuilder reportSqlBuilder;
	@Autowired
	private SqlExecutor sqlExecutor;
	@Autowired
	private DataSetInfoService dataSetInfoService;

	@Override
	public void saveOrUpdate() {
	}
    
	
	

	
	
	
}
