/*
 * Stores data set definitions and keeps the underlying database table in step with them.
 * saveDataSetAndTable first resolves the data set's DataSource through DataSourceService and opens
 * a JDBC connection with DataSourceUtils. It then runs CREATE TABLE or add-column DDL, built by
 * ReportSqlBuilder and executed by SqlExecutor, and only afterwards writes the data set record
 * through DataSetInfoMapper. findDetailById goes the other way, combining the stored record with
 * live table metadata read through DataSourceService. Keyword searches pass non-blank keywords
 * through washSqlLikeKey before they reach the mapper.
 */
package com.lenovo.report.module.report.service.impl;

import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import com.lenovo.report.common.page.param.MapPageParam;
import com.lenovo.report.common.page.util.PageList;
import com.lenovo.report.common.page.util.PageResult;
import com.lenovo.report.module.report.dao.DataSetInfoMapper;
import com.lenovo.report.module.report.entity.DataSetInfo;
import com.lenovo.report.module.report.entity.DataSource;
import com.lenovo.report.module.report.param.DataSetParam;
import com.lenovo.report.module.report.service.DataSetInfoService;
import com.lenovo.report.module.report.service.DataSourceService;
import com.lenovo.report.module.report.sql.ReportSqlBuilder;
import com.lenovo.report.module.report.sql.SqlExecutor;
import com.lenovo.report.module.report.utils.DataSourceUtils;
import com.lenovo.report.module.report.vo.DataSetVo;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
@Transactional
public class DataSetInfoServiceImpl implements DataSetInfoService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataSetInfoServiceImpl.class);
    @Autowired
    private DataSetInfoMapper dataSetInfoMapper;
    @Autowired
    private ReportSqlBuilder reportSqlBuilder;
    @Autowired
    private SqlExecutor sqlExecutor;
    @Autowired
    private DataSourceService dataSourceService;

    @Override
    public void save(DataSetInfo reportInfo) {

    }

    @Override
    public void deleteById(Integer id) {
        // Removal goes through the mapper's status update on this id rather than through a delete
        // call.
        dataSetInfoMapper.updateStatusById(id);
    }

    @Override
    public void update(DataSetInfo reportInfo) {

    }

    @Override
    public DataSetInfo findById(Integer id) {
        return null;
    }

    /**
     * @param dataSetParam
     * @description : 保存数据集和数据表(新建和修改)
     * @return : void
     */
    @Override
    public void saveDataSetAndTable(DataSetParam dataSetParam) throws Exception {
        // The target database comes from this DataSource record, so DDL runs on that database's
        // own connection, not through the mapper.
        DataSource dataSource = dataSourceService.getOne(dataSetParam.getDataSourceId());
        Connection connection = null;
        try {
            connection = DataSourceUtils.getConnection(dataSource);
            // A non-null id means an edit: existing columns are left alone, only the supplied
            // columns are added, and then the record is updated.
            if (dataSetParam.getId() != null) {
                // 修改
                List<DatatableColumn> cloums = dataSetParam.getCloumns();
                // A null or empty column list skips DDL entirely. Otherwise each column is its own
                // statement, and a failure part way through stops the loop and skips the mapper
                // write.
                if (!CollectionUtils.isEmpty(cloums)) {  // 更新数据表字段
                    for (DatatableColumn cloum : cloums) {
                        String sql = reportSqlBuilder.buildAddColumn(dataSetParam.getTableName(), cloum);
                        sqlExecutor.executeDDL(connection, sql);
                    }
                }
                dataSetInfoMapper.update(dataSetParam);
            } else {
                // 新建,判断是否需要新建表
                if (dataSetParam.getCreateTable() == 1) {
                    // 新建表
                    String sql = reportSqlBuilder.buildCreateTable(dataSetParam.getTableName(), dataSetParam.getCloumns());
                    sqlExecutor.executeDDL(connection, sql);
                } else {
                    // Any createTable value other than 1 treats the table as existing and only
                    // adds the supplied columns, the same way the edit branch does.
                    List<DatatableColumn> cloums = dataSetParam.getCloumns();
                    if (!CollectionUtils.isEmpty(cloums)) {  // 更新数据表字段
                        for (DatatableColumn cloum : cloums) {
                            String sql = reportSqlBuilder.buildAddColumn(dataSetParam.getTableName(), cloum);
                            sqlExecutor.executeDDL(connection, sql);
                        }
                    }
                }
                // Reached only after every DDL statement in this call has succeeded, so a thrown
                // DDL error means no record is saved.
                dataSetInfoMapper.save(dataSetParam);
            }
        } catch (Exception e) {
            // Only the message is logged; the same exception is rethrown unchanged, so callers see
            // its original type.
            LOGGER.error("保存数据集与数据表时发生异常:{}", e.getMessage());
            throw e;
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    /**
     * @param id
     * @description : 获取数据集详情
     * @return : DataSetVo
     */
    @Override
    public DataSetVo findDetailById(Integer id) throws Exception {
        DataSetVo dataSetVo = dataSetInfoMapper.getDetail(id);
        // Each DataSourceService call opens and closes its own connection, so one detail read uses
        // two connections in sequence.
        Map<String, Object> tableMap = dataSourceService.getTableInfo(dataSetVo.getDataSourceId(), dataSetVo.getTableName());
        // The comment is read under the key tableComment and cast to String.
        dataSetVo.setTableComment((String) tableMap.get("tableComment"));
        List<DatatableColumn> columns = dataSourceService.getDatatableColumns(dataSetVo.getDataSourceId(), dataSetVo.getTableName());
        dataSetVo.setCloums(columns);
        return dataSetVo;
    }

    /**
     * @param keyword
     * @description : 下拉选项(根据关键字模糊查询)
     * @return : List<Map<String,String>>
     */
    @Override
    public List<Map<String, String>> getMapList(String keyword) {
        // isNoneBlank is false for null, empty or whitespace keywords, so those reach the mapper
        // unchanged.
        if (StringUtils.isNoneBlank(keyword)){
            keyword = com.lenovo.report.utils.StringUtils.washSqlLikeKey(keyword);
        }
        return dataSetInfoMapper.getMapList(keyword);
    }

    /**
     * @param mapPageParam
     * @description : 获取分页查询
     * @return : PageResult
     */
    @Override
    public PageResult getPageList(MapPageParam mapPageParam) {
        String keyword = (String) mapPageParam.get("keyword");
        if (StringUtils.isNoneBlank(keyword)){
            keyword = com.lenovo.report.utils.StringUtils.washSqlLikeKey(keyword);
            // The cleaned value is written back into the caller's map because the mapper reads its
            // criteria from that map.
            mapPageParam.put("keyword",keyword);
        }
        PageList<Map<String, Object>> list = dataSetInfoMapper.getPageList(mapPageParam);
        return new PageResult(list);
    }
}
