/*
 * Contract for turning a MyBatis BoundSql into a database-specific paged query and a row-count
 * query; implementations may add paging values to the supplied CacheKey.
 */
package com.lenovo.report.common.page.dialect;

import com.lenovo.report.common.page.param.CommonPageParam;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.mapping.BoundSql;

/**
 * 支持分页的方言接口
 */
public interface PageDialect {

    /**
     * 获取不同方言分页sql
     *
     * @param boundSql 原始查询sql
     */
    String getPageSql(BoundSql boundSql, CommonPageParam commonPageParam, CacheKey pageKey);

    String getCountSql(BoundSql boundSql, CommonPageParam commonPageParam, CacheKey pageKey);
}
