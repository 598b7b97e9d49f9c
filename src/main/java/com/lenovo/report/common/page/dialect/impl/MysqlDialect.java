/*
 * Adds MySQL LIMIT paging to the sorted SQL, and builds a count query that wraps the original,
 * unsorted SQL as a derived table.
 */
package com.lenovo.report.common.page.dialect.impl;

import com.lenovo.report.common.page.dialect.SortableDialect;
import com.lenovo.report.common.page.param.CommonPageParam;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.mapping.BoundSql;

/**
 * mysql 方言实现
 */
public class MysqlDialect extends SortableDialect {

    @Override
    protected String getPageSql(String sortSql, CommonPageParam commonPageParam, CacheKey pageKey) {
        StringBuilder sqlBuilder = new StringBuilder(sortSql);
        // With noPage set, the sorted SQL is returned unchanged; otherwise offset 20 and rows 10
        // yield "LIMIT 20,10", MySQL's offset-first form.
        if (!commonPageParam.isNoPage()) {
            sqlBuilder.append(" LIMIT ");
            sqlBuilder.append(commonPageParam.getOffset());
            sqlBuilder.append(",");
            sqlBuilder.append(commonPageParam.getRows());
            // Offset and row count go into the MyBatis cache key, so different pages of the same
            // query are cached as separate entries.
            pageKey.update(commonPageParam.getOffset());
            pageKey.update(commonPageParam.getRows());
        }
        return sqlBuilder.toString();
    }

    @Override
    public String getCountSql(BoundSql boundSql, CommonPageParam commonPageParam, CacheKey pageKey) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("select count(0) from (");
        stringBuilder.append(boundSql.getSql());
        stringBuilder.append(") tmp_count");
        return stringBuilder.toString();
    }

}
