/*
 * Writes one row of form data into a report's business table and records that write. saveData
 * takes the table name and data source from the request, or else from the table-info JSON stored
 * for the report, then looks up the table's primary key column. It inserts when the data has no
 * value for that column and updates the matching row otherwise. It then saves an InsertRecord that
 * links the report to the row id and updates upload-record statuses for that id. The method is
 * annotated @Transactional with rollbackFor Exception, so any exception rolls the transaction
 * back.
 */
package com.lenovo.report.module.report.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lenovo.report.module.report.dao.InsertRecordMapper;
import com.lenovo.report.module.report.entity.DataSource;
import com.lenovo.report.module.report.entity.InsertRecord;
import com.lenovo.report.module.report.entity.TableInfo;
import com.lenovo.report.module.report.param.DataParam;
import com.lenovo.report.module.report.service.DataSourceService;
import com.lenovo.report.module.report.service.InsertRecordService;
import com.lenovo.report.module.report.service.ReportTableInfoService;
import com.lenovo.report.module.report.service.UploadRecordService;
import com.lenovo.report.module.report.sql.ReportSqlBuilder;
import com.lenovo.report.module.report.sql.SqlExecutor;
import com.lenovo.report.module.report.utils.DataSourceUtils;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class InsertRecordServiceImpl implements InsertRecordService {
    private static final Logger LOGGER = LoggerFactory.getLogger(InsertRecordServiceImpl.class);


	
	@Autowired
	private InsertRecordMapper insertRecordMapper;
	
	@Autowired
	private ReportSqlBuilder  reportSqlBuilder;
	
	@Autowired
	private DataSourceService dataSourceService;
	
	@Autowired
	private ReportTableInfoService reportTableInfoService;
	
	@Autowired
	private SqlExecutor sqlExecutor;
	
	@Autowired
	private UploadRecordService uploadRecordService;
	
	
	/**
	 * Returns the row id as text: the value returned by the executor's insert, or the primary key
	 * value the caller supplied. Example: with pk column "id", data {id: 7, name: "x"} takes the
	 * update branch and returns "7"; data {name: "x"} takes the insert branch.
	 */
	@Transactional(rollbackFor=Exception.class)
	@Override
	public String saveData(DataParam dataParam) throws Exception {
		//从表信息中得到表名，主键名
		String tableName ="";
		Integer dataSourceId =null;
		//表名
		if(StringUtils.isNoneBlank(dataParam.getTableName())&&dataParam.getDataSourceId()!=null) {
			tableName =dataParam.getTableName();
			dataSourceId =dataParam.getDataSourceId();
		}else {
			Integer reportId =dataParam.getReportId();	
			String jsonStr =reportTableInfoService.getTableInfoByReportId(reportId);
			JSONObject jsonObject = JSON.parseObject(jsonStr);
			TableInfo tableInfo = JSON.toJavaObject(jsonObject, TableInfo.class);
			tableName = tableInfo.getTableDetail().getTableName();
			dataSourceId =tableInfo.getDataSourceId();
		}
		//得到表的主键列
		String primaryCol =dataSourceService.getTablePkColumn(dataSourceId, tableName);
		//判断是插入还是更新操作，1.插入时根据主键获取对应的数据，判断是否为null,为null则可以插入，否则更新
		Object primaryValue =dataParam.getData().get(primaryCol);
		
		String sql =null;
		DataSource dataSource =dataSourceService.getOne(dataSourceId);
		String id  = null;
		Connection connection =null;
		try {
			if(primaryValue == null) {
				sql = reportSqlBuilder.buildInsert(tableName,dataParam.getData());
				connection = DataSourceUtils.getConnection(dataSource);
				id = String.valueOf(sqlExecutor.insert(connection, sql, dataParam.getData()));
			}else {
				sql =reportSqlBuilder.buildUpdate(tableName,dataParam.getData(),primaryCol);
				connection = DataSourceUtils.getConnection(dataSource);
				// The key value read before the update was built is written back into the data
				// map, so the parameters passed to the executor carry it under primaryCol.
				dataParam.getData().put(primaryCol, primaryValue);
				sqlExecutor.update(connection, sql, dataParam.getData());
				id = String.valueOf(primaryValue);
			}
		}catch (Exception e) {
			// The exception is logged by message only and rethrown, so the InsertRecord and
			// upload-status steps below never run for a failed write.
			LOGGER.error("插入数据到业务表时发生异常:{}", e.getMessage());
			throw e;
		}finally {
			// The connection is obtained per branch and closed here whether or not the write
			// succeeded; it stays null if building the SQL threw.
			if(connection != null) {
				connection.close();
			}
		}
		
		// Reached only after a successful write, so each InsertRecord points at a row that was
		// inserted or updated.
		InsertRecord  insertRecord =new InsertRecord();
		insertRecord.setDataId(id);
		insertRecord.setReportId(dataParam.getReportId());
		insertRecordMapper.save(insertRecord);
		
		// This status update for the report and row id runs first; the id-specific update for this
		// request's uploads runs after it.
		uploadRecordService.updateStatus0ByReportIdAndDataId(dataParam.getReportId(),id);
		//更新上传附件的状态为正常
		if(!CollectionUtils.isEmpty(dataParam.getUploadIds())) {
			uploadRecordService.updateStatusByIds(dataParam.getUploadIds(),id);
		}
		
		
		return id;
	}
	
	
	/**
	 * Builds and prints an update statement for table "abc" with "c" as the key column, using a
	 * fresh ReportSqlBuilder outside Spring.
	 */
	public static void main(String[] args) {
		ReportSqlBuilder reportSqlBuilder =new ReportSqlBuilder();
		
		Map<String, Object> data =new HashMap<String,Object>();
		data.put("a","a1");
		data.put("b", "b1");
		data.put("c", "c1");
		System.out.println(reportSqlBuilder.buildUpdate("abc", data,"c"));
	}

	
	/**
	 * Wraps the text in backticks, so "order" becomes "`order`" and can be used as a column or
	 * table name in MySQL-style SQL.
	 */
	public static String escapeDBKeyword(final String text) {
		return "`" + text + "`";
	}



}
