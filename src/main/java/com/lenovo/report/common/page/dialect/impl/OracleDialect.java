/*
 * Pages Oracle queries by nesting the sorted SQL inside two ROWNUM-filtering selects, so paged
 * rows carry an extra ROW_ID column; counts rows by wrapping the original SQL in a derived table.
 */
package com.lenovo.report.common.page.dialect.impl;

import com.lenovo.report.common.page.dialect.SortableDialect;
import com.lenovo.report.common.page.param.CommonPageParam;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.mapping.BoundSql;

/**
 * oracle 方言实现
 */
public class OracleDialect extends SortableDialect {

    @Override
    protected String getPageSql(String sortSql, CommonPageParam commonPageParam, CacheKey pageKey) {
        StringBuilder sqlBuilder = new StringBuilder();
        if (!commonPageParam.isNoPage()) {
            //oracle 分页查询格式
            sqlBuilder.append("SELECT * FROM ( ");
            // ROWNUM is assigned after the inner ORDER BY, and the upper bound is applied first
            // because a ROWNUM > n filter on its own matches no rows; offset 20 with rows 10 keeps
            // ROWNUM <= 30, then ROW_ID > 20, giving rows 21 to 30.
            sqlBuilder.append(" SELECT TMP_PAGE.*, ROWNUM ROW_ID FROM ( ");
            sqlBuilder.append(sortSql);
            sqlBuilder.append(" ) TMP_PAGE WHERE ROWNUM <=");
            sqlBuilder.append(commonPageParam.getOffset() + commonPageParam.getRows());
            sqlBuilder.append(" ) WHERE ROW_ID >");
            sqlBuilder.append(commonPageParam.getOffset());
            pageKey.update(commonPageParam.getOffset());
            pageKey.update(commonPageParam.getRows());
        } else {
            sqlBuilder.append(sortSql);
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
