package com.lenovo.report.module.report.dao;

import com.lenovo.report.common.Mapper;
import com.lenovo.report.common.page.param.MapPageParam;
import com.lenovo.report.common.page.util.PageList;
import com.lenovo.report.module.report.entity.ReportInfo;
import com.lenovo.report.module.report.param.ReportParam;
import com.lenovo.report.module.report.vo.ReportInfoVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Mapper，报表的持久化接口
 */
public interface ReportInfoMapper extends Mapper<ReportInfo> {
    /**
     * 保存报表信息，返回报表id
     *
     * @param param
     * @return 返回 {@link Integer }
     */
    Integer saveReportInfo(ReportParam param);

    /**
     * 报表逻辑删除
     *
     * @param id
     */
    void updateStatusById(Integer id);

    /**
     * 报表详细信息抓取,用于前端报表编辑
     *
     * @param id
     * @return 返回 {@link ReportInfoVo }*/
    ReportInfoVo getDetailById(int id);

    /**
     * 报表参数信息抓取,用于报表编辑,更新和复制
     *
     * @param id
     * @return 返回 {@link ReportParam }
     */
    ReportParam getParamDetailById(int id);

    /**
     * 分页查询
     *
     * @param param
     * @return 返回 {@link PageList}<{@link ReportInfo}>
     */
    PageList<ReportInfo> getPageList(MapPageParam param);

    /**
     * The named binding lets the mapped statement refer to keyword, which may be null when the
     * list request omits it.
     */
    List<ReportInfo> getList(@Param("keyword") String keyword);

    /**
     * Returns the plain entity used for report generation, unlike getDetailById, which returns the
     * editing view.
     */
    ReportInfo getOne(int id);
}
