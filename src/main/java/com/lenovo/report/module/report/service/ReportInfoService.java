/*
 * Declares the report operations. These cover saving, updating, copying, deleting and fetching
 * reports, plus keyword lists and paging. It also declares data reads keyed by report, data and
 * data source ids, dictionary lookups against a named table and columns with a split string, and
 * dynamic data queries driven by a DynamicParam. The data, dictionary and dynamic reads declare
 * Exception.
 */
package com.lenovo.report.module.report.service;

import com.lenovo.report.common.page.param.MapPageParam;
import com.lenovo.report.common.page.util.PageResult;
import com.lenovo.report.module.report.entity.DynamicParam;
import com.lenovo.report.module.report.entity.ReportInfo;
import com.lenovo.report.module.report.param.ReportParam;
import com.lenovo.report.module.report.vo.ReportInfoVo;

import java.util.List;
import java.util.Map;

public interface ReportInfoService {
    void saveReport(ReportParam reportParam);
    void updateReport(ReportParam reportParam);
    ReportInfoVo getDetailById(int reportId);
    void copy(int reportId);
    PageResult getPageList(MapPageParam mapPageParam);
    List<ReportInfo> getList(String keyword);
    void deleteById(Integer id);
    Map<String,Object> getData(int reportId,int dataId,int dataSourceId) throws Exception;
    ReportInfo getOne(int reportId);
    List<Map<String,Object>> getDict(int dsId,String tableName,String dictNameColumn,String dictNameValue,String keyColumn, String valueColumn, String split) throws Exception;
    List<Map<String,Object>> dynamicData(DynamicParam dynamicParam) throws Exception;
}
