/*
 * Declares the data set operations: basic record methods, saving a data set together with its
 * database table, a detail view that combines stored and live table data, and keyword-based option
 * lists and paging. DataSetInfoServiceImpl implements them.
 */
package com.lenovo.report.module.report.service;

import com.lenovo.report.common.page.param.MapPageParam;
import com.lenovo.report.common.page.util.PageResult;
import com.lenovo.report.module.report.entity.DataSetInfo;
import com.lenovo.report.module.report.param.DataSetParam;
import com.lenovo.report.module.report.vo.DataSetVo;

import java.util.List;
import java.util.Map;

public interface DataSetInfoService {
    void save(DataSetInfo reportInfo);
    void deleteById(Integer id);
    void update(DataSetInfo reportInfo);
    DataSetInfo findById(Integer id);
    void saveDataSetAndTable(DataSetParam dataSetParam) throws Exception;
    DataSetVo findDetailById(Integer id) throws Exception;
    List<Map<String,String>> getMapList(String keyword);
    PageResult getPageList(MapPageParam mapPageParam);
}
