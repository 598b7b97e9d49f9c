/*
 * Declares the data source API in two groups. Record upkeep covers the type list, save, update,
 * delete, single fetch, keyword list and paging. Reads against the live database a record points
 * to cover connection tests, table lists, column lists in two shapes, table details and info,
 * existence checks, distinct column values and the primary-key column. In DataSourceServiceImpl
 * each live read opens and closes its own JDBC connection, and every one of them except
 * testConnection declares Exception.
 */
package com.lenovo.report.module.report.service;

import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import com.lenovo.report.common.page.param.MapPageParam;
import com.lenovo.report.common.page.util.PageResult;
import com.lenovo.report.module.report.entity.DataSource;
import com.lenovo.report.module.report.entity.DbType;
import com.lenovo.report.module.report.vo.TableDetailVo;

import java.util.List;
import java.util.Map;

public interface DataSourceService {
    List<DbType> getTypeList();
    boolean testConnection(DataSource dataSource);
    List<DataSource> getList(String keyword);
    List<Map<String,String>> getTableList(int dataSourceId, String keyword) throws Exception;
    void save(DataSource model);
    void deleteById(Integer id);
    void update(DataSource model);
    List<Map<String, String>> getColumns(int dataSourceId, String tableName) throws Exception;
    PageResult getPageList(MapPageParam mapPageParam);
    DataSource getOne(Integer id);
    TableDetailVo getTableDetail(int dataSourceId, String tableName) throws Exception;
    boolean haveTable(int dataSourceId, String tableName) throws Exception;
    Map<String, Object> getTableInfo(Integer dataSourceId, String tableName) throws Exception;
    List<DatatableColumn> getDatatableColumns(Integer dataSourceId, String tableName) throws Exception;
    List<String> getValueList(int dataSourceId, String tableName, String column) throws Exception;
    String getTablePkColumn(Integer dataSourceId, String tableName) throws Exception;
}
