/*
 * MyBatis mapper for data set records that adds these operations to the shared Mapper base: a
 * detail lookup returning DataSetVo, a status update by id, a keyword search returning rows as
 * string maps, and map-parameter paging.
 */
package com.lenovo.report.module.report.dao;

import com.lenovo.report.common.Mapper;
import com.lenovo.report.common.page.param.MapPageParam;
import com.lenovo.report.common.page.util.PageList;
import com.lenovo.report.module.report.entity.DataSetInfo;
import com.lenovo.report.module.report.vo.DataSetVo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface DataSetInfoMapper extends Mapper<DataSetInfo> {

    DataSetVo getDetail(Integer id);

    void updateStatusById(Integer id);

    List<Map<String, String>> getMapList(@Param("keyword") String keyword);

    PageList<Map<String, Object>> getPageList(MapPageParam param);

}
