/*
 * Adds PostgreSQL LIMIT/OFFSET paging to the sorted SQL, and builds a count query over the
 * original, unsorted SQL.
 */
package com.lenovo.report.common.page.dialect.impl;

import com.lenovo.report.common.page.dialect.SortableDialect;
import com.lenovo.report.common.page.param.CommonPageParam;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.mapping.BoundSql;

/**
 * PostgreSQL 方言
 */
public class PostgreSQLDialect extends SortableDialect {

    @Override
    protected String getPageSql(String sortSql, CommonPageParam commonPageParam, CacheKey pageKey) {
        StringBuilder sqlBuilder = new StringBuilder(sortSql);
        //添加分页操作
        if (!commonPageParam.isNoPage()) {
            //limit 语法
            sqlBuilder.append(" LIMIT ");
            // Unlike the MySQL form, the row count comes first: offset 20 with rows 10 gives
            // "LIMIT 10 OFFSET 20"; nothing is appended when noPage is set.
            sqlBuilder.append(commonPageParam.getRows());
            sqlBuilder.append(" OFFSET ");
            sqlBuilder.append(commonPageParam.getOffset());
            // Both values feed the cache key, so each page is cached separately.
            pageKey.update(commonPageParam.getOffset());
            pageKey.update(commonPageParam.getRows());
        }
        return sqlBuilder.toString();
    }

    @Override
    public String getCountSql(BoundSql boundSql, CommonPageParam commonPageParam, CacheKey pageKey) {
        StringBuilder stringBuilder = new StringBuilder();
        // The count ignores sort, paging and the cache key, so it is the same for every page of
        // one query.
        stringBuilder.append("select count(0) from (");
        stringBuilder.append(boundSql.getSql());
        stringBuilder.append(") tmp_count");

        return stringBuilder.toString();
    }


}
