/*
 * Manages report definitions and reads data from the external sources they point at. Save, update
 * and copy write a report row and then a table-info row holding the report's target table as JSON,
 * each inside one rollback-on-Exception transaction. getData, getDict and dynamicData resolve a
 * DataSource, have ReportSqlBuilder render a statement, and run it through SqlExecutor on a
 * connection opened for that call and closed in finally. Named parameter values travel in a map
 * whose keys match the condition columns. getDict and dynamicData can flatten single-column
 * results by splitting each value on a delimiter.
 */
package com.lenovo.report.module.report.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lenovo.report.common.dynamic.data.param.DynamicDataParam;
import com.lenovo.report.common.dynamic.sql.Condition;
import com.lenovo.report.common.page.param.MapPageParam;
import com.lenovo.report.common.page.util.PageList;
import com.lenovo.report.common.page.util.PageResult;
import com.lenovo.report.module.report.dao.ReportInfoMapper;
import com.lenovo.report.module.report.entity.DataSource;
import com.lenovo.report.module.report.entity.DynamicParam;
import com.lenovo.report.module.report.entity.Filter;
import com.lenovo.report.module.report.entity.ReportInfo;
import com.lenovo.report.module.report.entity.ReportTableInfo;
import com.lenovo.report.module.report.entity.TableInfo;
import com.lenovo.report.module.report.param.ReportParam;
import com.lenovo.report.module.report.service.DataSetInfoService;
import com.lenovo.report.module.report.service.DataSourceService;
import com.lenovo.report.module.report.service.ReportInfoService;
import com.lenovo.report.module.report.service.ReportTableInfoService;
import com.lenovo.report.module.report.sql.ReportSqlBuilder;
import com.lenovo.report.module.report.sql.SqlExecutor;
import com.lenovo.report.module.report.utils.DataSourceUtils;
import com.lenovo.report.module.report.vo.ReportInfoVo;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class ReportInfoServiceImpl implements ReportInfoService {
    
	private static final Logger LOGGER = LoggerFactory.getLogger(ReportInfoServiceImpl.class);
  
	@Autowired
	private ReportInfoMapper reportInfoMapper;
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
	@Transactional(rollbackFor=Exception.class)
	public void deleteById(Integer id) {
		// The report and its table-info rows are changed by status updates rather than deleted;
		// the transaction keeps the two updates together.
		reportInfoMapper.updateStatusById(id);
		reportTableInfoService.updateStatusByReportId(id);
	}
	

	/**
	 * Fetches one row of the report's business table; the data source and table come from the
	 * table-info JSON stored for reportId. Example: table "t" with pk "id" and dataId 5 gives
	 * queryAll("t") followed by " where `id` = 5".
	 */
	@SuppressWarnings("unused")
	@Override
	public  Map<String, Object>  getData(int reportId,
			int dataId,
			int dataSourceId) throws Exception {
		ReportTableInfo reportTableInfo = reportTableInfoService.getOneByReportId(reportId);
		String tableInfo  =reportTableInfo.getTableInfo();	
		JSONObject jsonObject = JSON.parseObject(tableInfo);    
        TableInfo tableInfoObj = JSON.toJavaObject(jsonObject, TableInfo.class);
		DataSource dataSource = dataSourceService.getOne(tableInfoObj.getDataSourceId());
		Connection  connection  =null;
		try {
			connection =DataSourceUtils.getConnection(dataSource);
			String pkColumn =dataSourceService.getTablePkColumn(tableInfoObj.getDataSourceId(),tableInfoObj.getTableDetail().getTableName());
			// The pk column name is wrapped in backticks, and dataId is an int, so it is appended
			// as a bare number.
			String sql =reportSqlBuilder.queryAll(tableInfoObj.getTableDetail().getTableName()) 
			+" where `"+pkColumn+"` = "+dataId;
			return sqlExecutor.queryForMap(connection, sql);
		} catch (Exception e) {
			// Logged by message and rethrown; the finally block still closes the connection.
			LOGGER.error("数据回显查询发生异常:{}", e.getMessage());
			throw e;
		}finally {
			if(connection != null) {
				connection.close();
			}
		}
		
	}

	@Override
	public ReportInfo getOne(int id) {
		return reportInfoMapper.getOne(id);
	}
	

	/**
	 * 获取字典值
	 */
	@Override
	public List<Map<String, Object>> getDict(int dsId, String tableName, String dictNameColumn, String dictNameValue,
			String keyColumn, String valueColumn, String split) throws Exception {

		// 获取数据源
		DataSource dataSource = dataSourceService.getOne(dsId);

		// 构建查询参数
		DynamicDataParam param = new DynamicDataParam(tableName);

		// The single WHERE condition is equality on dictNameColumn; its value goes into the data
		// map under the same key.
		Condition con = new Condition.Equal(dictNameColumn);
		// keyColumn is optional; without it only valueColumn is selected, so every row has one
		// column and the flattening branch below applies.
		if (keyColumn != null && !"".equals(keyColumn)) {
			param.addColumn(keyColumn);
		}
		param.addColumn(valueColumn);

		param.addWhereColumn(con);
		Connection connection = null;
		// 构建查询参数
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(dictNameColumn, dictNameValue);

		// 构建查询语句
		String sql = reportSqlBuilder.buildQuery(param);

		// 获取查询连接
		connection = DataSourceUtils.getConnection(dataSource);

		try {

			// 执行查询
			List<Map<String, Object>> result = sqlExecutor.queryForList(connection, sql, data);

			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = null;
			// No matching rows yields null rather than an empty list, so callers must check for
			// null.
			if (result.isEmpty()) {
				return null;
			} else if (result.get(0).size() != 1) {
				return result;
			} else {
				if ((split == null || "".equals(split))) { // 不需要分隔
					for (Map<String, Object> temp : result) {
						map = new HashMap<String, Object>();
						map.put(valueColumn, temp.get(valueColumn));
						list.add(map);
					}
				} else { // 需要分隔
					for (Map<String, Object> temp : result) {
						// Pattern.quote makes the delimiter literal, so "|" is not read as regex
						// alternation. Example: "a|b" with split "|" adds {value: "a"} and {value:
						// "b"}. A null value becomes the text "null" through String.valueOf.
						String[] arr = String.valueOf(temp.get(valueColumn)).split(Pattern.quote(split));
						for (String str : arr) {
							map = new HashMap<String, Object>();
							map.put(valueColumn, str);
							list.add(map);
						}
					}
				}
			}

			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// The connection was opened before the try block, so it is closed here after both
			// successful and failed queries.
			connection.close();
		}

	}

	/***
	 * 数据集
	 */
	@Override
	public List<Map<String, Object>> dynamicData(DynamicParam param) throws Exception {



		Connection connection = null;

		// 获取数据源
		DataSource dataSource = dataSourceService.getOne(param.getDsId());

		// 构建查询参数
		DynamicDataParam ddp = new DynamicDataParam(param.getTableName());
		ddp.addColumn(param.getColumns());

		List<Filter> filters = param.getFilters();
		List<Filter> sorts = param.getSorts();
		Map<String, Object> data = new HashMap<String, Object>();
		if (!CollectionUtils.isEmpty(filters)) {
		
			for (Filter filter : filters) {
				// A collection value becomes an IN condition with one placeholder per element. The
				// values go into the map as key plus a 1-based index. Example: key "city" with [A,
				// B] adds In("city", 2), city1=A and city2=B. An empty collection adds no
				// condition at all.
				if(filter.getValue() instanceof Collection) {
					Collection  valueList = (Collection)filter.getValue();
					
					if(!CollectionUtils.isEmpty(valueList)) {
						ddp.addWhereColumn(new Condition.In(filter.getKey(),valueList.size()));
						for(int  j=1;j<=valueList.size();j++) {
							data.put(filter.getKey()+j,valueList.toArray()[j-1]);
						}
					}
					
				}else {	
					// A scalar value becomes an equality condition keyed by the filter key; a
					// later filter with the same key overwrites the earlier value in data.
					ddp.addWhereColumn(new Condition.Equal(filter.getKey()));
					data.put(filter.getKey(), filter.getValue());
				}
			}
		
			

		}
		if (!CollectionUtils.isEmpty(sorts)) {
			for (Filter sort : sorts) {
				// A null sort value is passed as an empty string.
				ddp.addSorts(sort.getKey(),sort.getValue()!=null?String.valueOf(sort.getValue()):"");
			}
		}
		// 构建查询语句
		String sql = reportSqlBuilder.buildQuery(ddp);

		// 获取查询连接
		connection = DataSourceUtils.getConnection(dataSource);

		try {
			// 执行查询
			// 存在分隔标识
			if (StringUtils.isNotEmpty(param.getSplit())) {

				// 获取分隔后符合条件的值
				List<Map<String, Object>> result = sqlExecutor.queryForList(connection, sql, data);

				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				Map<String, Object> map = null;
				if (result.isEmpty()) {
					return result;
				} else if (result.get(0).size() != 1) {
					for (Map<String, Object> temp : result) {
						map = new HashMap<String, Object>();
						map.put(param.getColumns().get(0), temp.get(param.getColumns().get(0)));
						list.add(map);
					}
					return list;
				} else {
					for (Map<String, Object> temp : result) {
						// Single-column rows are split on the literal delimiter, and each piece
						// becomes its own one-entry map under the first requested column.
						String[] arr = String.valueOf(temp.get(param.getColumns().get(0))).split(Pattern.quote(param.getSplit()));
						for (String str : arr) {
							map = new HashMap<String, Object>();
							map.put(param.getColumns().get(0), str);
							list.add(map);
						}
					}
					return list;
				}

			}
			// Without a split marker, the raw rows are returned as the executor produced them.
			return sqlExecutor.queryForList(connection, sql, data);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			connection.close();
		}

	}

	@Transactional(rollbackFor=Exception.class)
	@Override
	public void saveReport(ReportParam reportParam) {
		// The order code is set from the current time as Date.toString text.
		reportParam.setOrdercode(String.valueOf(new Date()));
		reportInfoMapper.saveReportInfo(reportParam);
		ReportTableInfo reportTableInfo = new ReportTableInfo();
		// getId is read after saveReportInfo, so the table-info row is linked to whatever id that
		// save left on reportParam.
		reportTableInfo.setReportId(reportParam.getId());
		TableInfo tableInfo =	reportParam.getTableInfo();
		String tableJson =JSON.toJSONString(tableInfo);
		reportTableInfo.setTableInfo(tableJson);
		reportTableInfoService.save(reportTableInfo);
	}
	@Transactional(rollbackFor=Exception.class)
	@Override
	public void updateReport(ReportParam reportParam) {
		reportInfoMapper.update(reportParam);
		// The report's existing table-info rows get a status update, and a new row is then saved,
		// so each update adds a fresh table-info row instead of editing the old one.
		reportTableInfoService.updateStatusByReportId(reportParam.getId());
		ReportTableInfo reportTableInfo = new ReportTableInfo();
		reportTableInfo.setReportId(reportParam.getId());
		String tableJson =JSON.toJSONString(reportParam.getTableInfo());
		reportTableInfo.setTableInfo(tableJson);
		reportTableInfoService.save(reportTableInfo);
	}


	@Override
	public  ReportInfoVo  getDetailById(int id) {
		ReportInfoVo reportInfoVo = reportInfoMapper.getDetailById(id);
		if(reportInfoVo!=null) {
			JSONObject jsonObject = JSON.parseObject(reportInfoVo.getTableInfo());
		    TableInfo tableInfo = JSON.toJavaObject(jsonObject,TableInfo.class);
		    // The derived data source id and table name are filled only when the stored JSON
		    // yields a TableInfo; otherwise they stay unset on the returned value.
		    if(tableInfo!=null) {
		    	reportInfoVo.setDataSourceId(tableInfo.getDataSourceId());
			    reportInfoVo.setTableName(tableInfo.getTableDetail().getTableName());
		    }
		    
		}
		return reportInfoVo;
	}
	@Transactional(rollbackFor=Exception.class)
	@Override
	public void copy(int id) {
		ReportParam  reportParam = reportInfoMapper.getParamDetailById(id);
		// Clearing the id makes the save create a new report. The copy's order code gets "1"
		// appended, and its name gets "_copy" appended, e.g. "Sales" becomes "Sales_copy".
		reportParam.setId(null);
		reportParam.setOrdercode(reportParam.getOrdercode()+"1");
		reportParam.setName(reportParam.getName()+"_copy");
		reportInfoMapper.saveReportInfo(reportParam);
		ReportTableInfo reportTableInfo = reportTableInfoService.getOneByReportId(id);
		// The source report's table-info row is reused with its id cleared and the new report id
		// set, so saving it creates a second row.
		reportTableInfo.setReportId(reportParam.getId());
		reportTableInfo.setId(null);
		reportTableInfoService.save(reportTableInfo);
	}


	@SuppressWarnings("unchecked")
	@Override
	public PageResult  getPageList(MapPageParam mapPageParam) {
		String keyword =(String) mapPageParam.get("keyword");
		if(StringUtils.isNoneBlank(keyword)) {
			// The keyword is cleaned by washSqlLikeKey before the mapper's LIKE query sees it, and
			// it replaces the original value in the page parameters.
			keyword =com.lenovo.report.utils.StringUtils.washSqlLikeKey(keyword);
			mapPageParam.put("keyword", keyword);
		}
		
		PageList<ReportInfo> pageList = reportInfoMapper.getPageList(mapPageParam);
		return new PageResult<>(pageList);
	}

	@Override
	public List<ReportInfo> getList(String keyword) {
		if(StringUtils.isNoneBlank(keyword)) {
			keyword =com.lenovo.report.utils.StringUtils.washSqlLikeKey(keyword);
		}
		return reportInfoMapper.getList(keyword);
	}

	/**
	 * Renders a query for table "abc" with columns a and b and equality conditions on aa and bb,
	 * using a fresh ReportSqlBuilder outside Spring.
	 */
	public static void main(String[] args) {
		List<Condition> list =new ArrayList<Condition>();
		list.add(new Condition.Equal("aa"));
		list.add(new Condition.Equal("bb"));
	
		DynamicDataParam param  = new DynamicDataParam("abc");
		param.addColumn("a");
		param.addColumn("b");
		param.addWhereColumn(list);
		ReportSqlBuilder builder =new ReportSqlBuilder();
		builder.buildQuery(param);
		SqlExecutor ex =new SqlExecutor();
	}


	
	

	
	
	
}
