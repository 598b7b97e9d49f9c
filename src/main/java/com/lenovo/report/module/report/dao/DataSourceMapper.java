/*
 * MyBatis mapper for DataSource entities: a status update by id, a keyword-filtered list, a lookup
 * by int id, and paging through MapPageParam into a PageList.
 */
package com.lenovo.report.module.report.dao;

import com.lenovo.report.common.Mapper;
import com.lenovo.report.common.page.param.MapPageParam;
import com.lenovo.report.common.page.util.PageList;
import com.lenovo.report.module.report.entity.DataSource;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface DataSourceMapper extends Mapper<DataSource> {

    void updateStatusById(Integer id);

    List<DataSource> getList(@Param("keyword") String keyword);

    DataSource getOne(int id);

    PageList<DataSource> getPageList(MapPageParam param);


}
