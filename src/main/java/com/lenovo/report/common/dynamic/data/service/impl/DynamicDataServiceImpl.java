/*
 * Implements the business-data service by passing each call to DynamicDataMapper. It is registered
 * as bean dynamicDataService, so DynamicDataAspect switches the data source before each of its
 * methods. Single operations delegate one to one. query runs a count and a page fetch with the
 * same parameters and merges them into a PageList. The batch methods run one mapper call per list
 * element inside a transaction.
 */
package com.lenovo.report.common.dynamic.data.service.impl;

import com.lenovo.report.common.dynamic.data.dao.DynamicDataMapper;
import com.lenovo.report.common.dynamic.data.param.DynamicDataParam;
import com.lenovo.report.common.dynamic.data.service.DynamicDataService;
import com.lenovo.report.common.dynamic.sql.DatatableColumn;
import com.lenovo.report.common.page.util.PageList;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 业务数据服务接口实现类
 *
 */
@Service("dynamicDataService")
public class DynamicDataServiceImpl implements DynamicDataService {

    @Autowired
    private DynamicDataMapper dynamicDataMapper;

    @Override
    public void createTable(String tableName, List<DatatableColumn> columns) {
        dynamicDataMapper.createTable(tableName, columns);
    }

    @Override
    public void renameTable(String oriTableName,String tableName) {
        dynamicDataMapper.renameTable(oriTableName, tableName);
    }

    @Override
    public void dropTable(String tableName) {
        dynamicDataMapper.dropTable(tableName);
    }

    @Override
    public void addTableColumn(String tableName, DatatableColumn column) {
        dynamicDataMapper.addTableColumn(tableName, column);
    }

    @Override
    public void dropTableColumn(String tableName, DatatableColumn column) {
        dynamicDataMapper.dropTableColumn(tableName, column);
    }

    @Override
    public PageList<Map<String, Object>> query(DynamicDataParam param) {
        // The count runs first over the same param object as the fetch, and its total covers all
        // matching rows, not only this page.
        long totalCount = dynamicDataMapper.queryCount(param);
        List<Map<String,Object>> list = dynamicDataMapper.query(param);
        // Page size and number are copied from the request and the total from the count; the
        // fetched rows are then added to the list.
        PageList<Map<String,Object>> pageList = new PageList<>(param.getRows(),param.getPage(),totalCount);
        pageList.addAll(list) ;
        return pageList;

    }

    @Override
    public void insert(DynamicDataParam param) {
        dynamicDataMapper.insert(param);
    }

    @Override
    public void update(DynamicDataParam param) {
        dynamicDataMapper.update(param);
    }

    @Override
    public void delete(DynamicDataParam param) {
        dynamicDataMapper.delete(param);
    }

    @Override
    @Transactional
    public void batchInsert(List<DynamicDataParam> dataList) {
        // A null list does nothing. Each element is inserted in list order, and an unchecked
        // exception at any element leaves this @Transactional method and rolls back the earlier
        // inserts.
        if (dataList != null) {
            dataList.forEach(dynamicDataParam -> { dynamicDataMapper.insert(dynamicDataParam);});
        }
    }

    @Override
    @Transactional
    public void batchUpdate(List<DynamicDataParam> dataList) {
        // Follows the same pattern as batchInsert: null is a no-op, and every update shares one
        // transaction.
        if (dataList != null) {
            dataList.forEach(dynamicDataParam -> { dynamicDataMapper.update(dynamicDataParam);});
        }
    }

    @Override
    @Transactional
    public void batchDelete(List<DynamicDataParam> dataList) {
        // Deletes run one by one in list order within a single transaction; an empty list issues
        // no statements.
        if (dataList != null) {
            dataList.forEach(dynamicDataParam -> { dynamicDataMapper.delete(dynamicDataParam);});
        }
    }


}
