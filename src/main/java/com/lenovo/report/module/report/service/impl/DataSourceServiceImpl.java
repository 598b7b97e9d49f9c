/*
 * Manages data source records and reads live metadata from the databases they describe. Record
 * operations (type list, save, update, delete, fetch, paging) go straight to DataSourceMapper and
 * DbTypeMapper. The metadata operations share one pattern: load the DataSource by id through the
 * mapper, open a JDBC connection with DataSourceUtils, and delegate the query. They then log and
 * rethrow any failure and close the connection in finally. No connection is kept between calls.
 * getTablePkColumn builds on getDatatableColumns, and getValueList combines ReportSqlBuilder with
 * SqlExecutor.
 */
package com.lenovo.report.module.report.service.impl;

import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import com.lenovo.report.common.page.param.MapPageParam;
import com.lenovo.report.common.page.util.PageList;
import com.lenovo.report.common.page.util.PageResult;
import com.lenovo.report.module.report.dao.DataSourceMapper;
import com.lenovo.report.module.report.dao.DbTypeMapper;
import com.lenovo.report.module.report.entity.DataSource;
import com.lenovo.report.module.report.entity.DbType;
import com.lenovo.report.module.report.service.DataSourceService;
import com.lenovo.report.module.report.sql.ReportSqlBuilder;
import com.lenovo.report.module.report.sql.SqlExecutor;
import com.lenovo.report.module.report.utils.DataSourceUtils;
import com.lenovo.report.module.report.vo.TableDetailVo;
import com.lenovo.report.utils.StringUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DataSourceServiceImpl implements DataSourceService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataSourceServiceImpl.class);
    @Autowired
    private DataSourceMapper dataSourceMapper;
    @Autowired
    private DbTypeMapper dbTypeMapper;
    @Autowired
    private ReportSqlBuilder reportSqlBuilder;
    @Autowired
    private SqlExecutor sqlExecutor;

    /**
     * @description : 获取数据库类型列表
     * @return : List<DbType>
     */
    @Override
    public List<DbType> getTypeList() {
        return dbTypeMapper.getTypeList();
    }

    /**
     * @param dataSource
     * @description : 测试连接
     * @return : boolean
     */
    @Override
    public boolean testConnection(DataSource dataSource) {
        Connection connection = null;
        try {
            // Success means only that DataSourceUtils.getConnection returned without throwing; no
            // query is run on the connection.
            connection = DataSourceUtils.getConnection(dataSource);
            return true;
        } catch (Exception e){
            // Any exception becomes a false result, logged at info level instead of being
            // propagated.
            LOGGER.info("测试数据源异常:{}",e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                try {
                    // Close errors are printed and swallowed, so they never turn a true result
                    // into an exception.
                    connection.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param keyword
     * @description : 下拉选项(根据关键字模糊查询)
     * @return : List<DataSource>
     */
    @Override
    public List<DataSource> getList(String keyword) {
        // Unlike getPageList, the keyword is washed even when it is null or blank, so what the
        // mapper receives in those cases depends on washSqlLikeKey.
        keyword = StringUtils.washSqlLikeKey(keyword);
        return dataSourceMapper.getList(keyword);
    }

    /**
     * @param dataSourceId
     * @param keyword
     * @description : 根据数据源id获取数据表列表
     * @return : List<Map<String,String>>
     */
    @Override
    public List<Map<String, String>> getTableList(int dataSourceId, String keyword) throws Exception {
        // The mapper lookup sits outside the try, so a failure there is not logged by this method;
        // the keyword filter itself is applied inside DataSourceUtils.getTables.
        DataSource dataSource = dataSourceMapper.getOne(dataSourceId);
        Connection connection = null;
        try {
            connection = DataSourceUtils.getConnection(dataSource);
            return DataSourceUtils.getTables(connection, keyword);
        } catch (Exception e){
            LOGGER.error("获取数据表列表时发生异常:{}",e.getMessage());
            throw e;
        } finally {
            if (connection != null) {
                // close() here may throw SQLException; thrown from finally, it replaces any
                // exception from the try block.
                connection.close();
            }
        }
    }

    /**
     * @description : 保存数据源
     * @param model
     * @return : void
     */
    @Override
    public void save(DataSource model) {
        dataSourceMapper.save(model);
    }

    /**
     * @description : 删除数据源
     * @param id
     * @return : void
     */
    @Override
    public void deleteById(Integer id) {
        // Deletion is carried out by the mapper's status update on this id, not by a direct delete
        // call.
        dataSourceMapper.updateStatusById(id);
    }

    /**
     * @description : 修改数据源
     * @param model
     * @return : void
     */
    @Override
    public void update(DataSource model) {
        dataSourceMapper.update(model);
    }

    /**
     * @param dataSourceId
     * @param tableName
     * @description : 根据数据源id和表名获取所表字段列表
     * @return : List<Map<String,String>>
     */
    @Override
    public List<Map<String, String>> getColumns(int dataSourceId, String tableName) throws Exception {
        DataSource dataSource = dataSourceMapper.getOne(dataSourceId);
        Connection connection = null;
        try {
            connection = DataSourceUtils.getConnection(dataSource);
            // Returns columns as string maps straight from DataSourceUtils; getDatatableColumns is
            // the typed counterpart that carries the primary flag.
            return DataSourceUtils.getColumns(connection, tableName);
        } catch (Exception e){
            LOGGER.error("获取字段字段列表时发生异常:{}",e.getMessage());
            throw e;
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    /**
     * @param mapPageParam
     * @description : 获取分页查询
     * @return : PageResult
     */
    @Override
    public PageResult getPageList(MapPageParam mapPageParam) {
        String keyword = (String) mapPageParam.get("keyword");
        if (org.apache.commons.lang3.StringUtils.isNoneBlank(keyword)){
            // Only a non-blank keyword is washed and written back into the caller's map, where the
            // mapper reads it; null or blank values are passed on as they are.
            mapPageParam.put("keyword", StringUtils.washSqlLikeKey(keyword));
        }
        PageList<DataSource> pageList = dataSourceMapper.getPageList(mapPageParam);
        return new PageResult(pageList);
    }

    /**
     * @param id
     * @description : 根据id获取单个数据源
     * @return : DataSource
     */
    @Override
    public DataSource getOne(Integer id) {
        // The metadata methods in this class call the mapper directly rather than going through
        // this method.
        return dataSourceMapper.getOne(id);
    }

    /**
     * @param dataSourceId
     * @param tableName
     * @description : 获取表详细信息(表信息和原始字段信息)
     * @return : TableDetailVo
     */
    @Override
    public TableDetailVo getTableDetail(int dataSourceId, String tableName) throws Exception {
        DataSource dataSource = dataSourceMapper.getOne(dataSourceId);
        Connection connection = null;
        try {
            connection = DataSourceUtils.getConnection(dataSource);
            // Table information and raw column information come back together in one TableDetailVo
            // built by DataSourceUtils.
            return DataSourceUtils.getTableDetail(connection, tableName);
        } catch (Exception e){
            LOGGER.error("在获取表详细信息时发生异常:{}",e.getMessage());
            throw e;
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    /**
     * @param dataSourceId
     * @param tableName
     * @description : 查询表名是否存在(是返回true,否返回false)
     * @return : boolean
     */
    @Override
    public boolean haveTable(int dataSourceId, String tableName) throws Exception {
        DataSource dataSource = dataSourceMapper.getOne(dataSourceId);
        Connection connection = null;
        try {
            connection = DataSourceUtils.getConnection(dataSource);
            // The existence check is delegated to DataSourceUtils on the open connection.
            return DataSourceUtils.haveTable(connection, tableName);
        } catch (Exception e){
            LOGGER.error("查询表名是否存在时发生异常:{}", e.getMessage());
            throw e;
        } finally {
            if (connection != null) {
                try {
                    // Unlike most metadata methods here, close failures are caught and printed, so
                    // they cannot replace the boolean result or the rethrown exception.
                    connection.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param dataSourceId
     * @param tableName
     * @description : 查询数据库表信息(map)
     * @return : Map<String,Object>
     */
    @Override
    public Map<String, Object> getTableInfo(Integer dataSourceId, String tableName) throws Exception {
        DataSource dataSource = dataSourceMapper.getOne(dataSourceId);
        Connection connection = null;
        try {
            connection = DataSourceUtils.getConnection(dataSource);
            // DataSetInfoServiceImpl.findDetailById reads the tableComment entry of this map.
            return DataSourceUtils.getTableInfo(connection, tableName);
        } catch (Exception e){
            LOGGER.error("查询数据库表信息(map)发生异常:{}", e.getMessage());
            throw e;
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    /**
     * @param dataSourceId
     * @param tableName
     * @description : 根据数据源id和表名查询数据表字段列表
     * @return : List<DatatableColumn>
     */
    @Override
    public List<DatatableColumn> getDatatableColumns(Integer dataSourceId, String tableName) throws Exception {
        DataSource dataSource = dataSourceMapper.getOne(dataSourceId);
        Connection connection = null;
        try {
            connection = DataSourceUtils.getConnection(dataSource);
            // Each DatatableColumn carries the primary flag that getTablePkColumn checks through
            // boolPrimary.
            return DataSourceUtils.getDatatableColumns(connection, tableName);
        } catch (Exception e){
            LOGGER.error("获取字段字段列表时发生异常:{}",e.getMessage());
            throw e;
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    /**
     * @param dataSourceId
     * @param tableName
     * @param column
     * @description : 查询字段的字段值列表
     * @return : List<String>
     */
    @Override
    public List<String> getValueList(int dataSourceId, String tableName, String column) throws Exception {
        DataSource dataSource = dataSourceMapper.getOne(dataSourceId);
        Connection connection = null;
        try {
            connection = DataSourceUtils.getConnection(dataSource);
            // The single column is wrapped in a one-element list because buildDistinctSql takes a
            // list; for example, "status" becomes ["status"]. SqlExecutor.queryForList then
            // returns the result as strings.
            String sql = reportSqlBuilder.buildDistinctSql(tableName, Arrays.asList(column));
            return sqlExecutor.queryForList(connection, sql);
        } catch (Exception e){
            LOGGER.error("查询字段的字段值时异常:{}", e.getMessage());
            throw e;
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    /**
     * @param dataSourceId
     * @param tableName
     * @description : 获取表的主键列
     * @return : String
     */
    @Override
    public String getTablePkColumn(Integer dataSourceId, String tableName) throws Exception {
        String primaryCol = null;
        // Reuses getDatatableColumns, so this opens and closes one connection of its own.
        List<DatatableColumn> cols = this.getDatatableColumns(dataSourceId, tableName);
        for (DatatableColumn col : cols) {
            // The loop does not stop at the first match, so with several primary columns the last
            // one in list order is returned. Example: columns id (primary), code (primary) and
            // name give code.
            if (col.boolPrimary()){
                primaryCol = col.getColumnEn();
            }
        }
        if (primaryCol == null){
            // An empty column list, or one with no primary flag, ends here with an unchecked
            // RuntimeException instead of returning null.
            throw new RuntimeException("当前数据库表没有主键");
        }
        return primaryCol;
    }
}
