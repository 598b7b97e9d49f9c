/*
 * Template base for dialects: the public getPageSql takes the bound SQL text, appends an ORDER BY
 * clause built from the paging parameters, then hands the sorted text to the subclass hook that
 * wraps it in the database's paging syntax.
 */
package com.lenovo.report.common.page.dialect;

import com.lenovo.report.common.page.param.CommonPageParam;
import com.lenovo.report.common.page.util.StringUtil;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.mapping.BoundSql;

/**
 * 具备排序能力DB分页方言抽象类
 */
public abstract class SortableDialect implements PageDialect {

    @Override
    public String getPageSql(BoundSql boundSql, CommonPageParam commonPageParam, CacheKey pageKey) {

        String sql = boundSql.getSql();

        String sortSql = this.getSortSql(sql, commonPageParam);

        String pageSql = this.getPageSql(sortSql, commonPageParam, pageKey);

        return pageSql;
    }

    /**
     * 通过排序字段和排序类型 完成排序sql
     *
     * @return sort sql
     */
    private String getSortSql(String sql, CommonPageParam commonPageParam) {
        StringBuilder sqlBuilder = new StringBuilder(sql);
        // Sort and order are appended as given, with no quoting; order is ignored when sort is
        // empty, e.g. sort "name" with order "desc" gives "... ORDER BY name desc".
        if (StringUtil.isNotEmpty(commonPageParam.getSort())) {
            sqlBuilder.append(" ORDER BY ");
            sqlBuilder.append(commonPageParam.getSort());
            if (StringUtil.isNotEmpty(commonPageParam.getOrder())) {
                sqlBuilder.append(" ");
                sqlBuilder.append(commonPageParam.getOrder());
            }
        }
        return sqlBuilder.toString();
    }

    abstract protected String getPageSql(String sortSql, CommonPageParam commonPageParam, CacheKey pageKey);

}
