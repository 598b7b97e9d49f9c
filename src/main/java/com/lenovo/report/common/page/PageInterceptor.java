/*
 * Acts as a MyBatis Executor plugin that intercepts both query overloads. When the parameter is a
 * CommonPageParam, it unwraps the inner parameter and first runs a count query through a cached
 * count MappedStatement. It then runs the dialect's paging SQL and returns the rows in a PageList
 * carrying the totals. Any other parameter passes straight to the executor, with the BoundSql and
 * CacheKey built for the shorter overload. The dialect is chosen by the configuration's
 * databaseId.
 */
package com.lenovo.report.common.page;

import com.lenovo.report.common.page.dialect.DialectProvider;
import com.lenovo.report.common.page.dialect.PageDialect;
import com.lenovo.report.common.page.param.CommonPageParam;
import com.lenovo.report.common.page.util.Cache;
import com.lenovo.report.common.page.util.MSUtils;
import com.lenovo.report.common.page.util.PageList;

import java.sql.SQLException;
import java.util.List;
import java.util.Properties;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

@Intercepts({@Signature(
        type = Executor.class,
        method = "query",
        args = {
                MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class
        }
), @Signature(
        type = Executor.class,
        method = "query",
        args = {
                MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class, CacheKey.class, BoundSql.class
        }
)})
public class PageInterceptor implements Interceptor {

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        MappedStatement ms = (MappedStatement) args[0];
        // The dialect is looked up on every call, including non-paged ones.
        PageDialect pageDialect = DialectProvider.getInstance().getDialect(ms.getConfiguration().getDatabaseId());
        Object parameter = args[1];
        RowBounds rowBounds = (RowBounds) args[2];
        ResultHandler resultHandler = (ResultHandler) args[3];
        Executor executor = (Executor) invocation.getTarget();
        if (isPageQuery(parameter)) {
            /* 接下来进行分页相关操作 */
            final CommonPageParam pageParam = (CommonPageParam) parameter;
            // BoundSql is built from the inner parameter, not the wrapper, so the mapper's
            // placeholders resolve against the real query object.
            BoundSql boundSql = getBoundSql(args, ms, pageParam.getParameter());
            CacheKey cacheKey = getCacheKey(args, executor, ms, pageParam.getParameter(), rowBounds, boundSql);
            /* 执行count查询 */
            long totalCount = executeCountQuery(pageDialect, ms, pageParam, rowBounds, resultHandler, executor, boundSql);
            /* 再进行查询 */
            List resultList = executePageQuery(pageDialect, ms, pageParam, rowBounds, resultHandler, executor, cacheKey,
                    boundSql);
            PageList list;
            // Without paging, the page size passed is the total itself with page 0. A total of 57
            // gives PageList(57, 0, 57), while rows 10 and page 3 give PageList(10, 3, 57).
            if (pageParam.isNoPage()) {
                list = new PageList(totalCount, 0L, totalCount);
            } else {
                list = new PageList(pageParam.getRows(), pageParam.getPage(), totalCount);
            }
            list.addAll(resultList);
            return list;
        } else {
            BoundSql boundSql = getBoundSql(args, ms, parameter);
            CacheKey cacheKey = getCacheKey(args, executor, ms, parameter, rowBounds, boundSql);
            return executor.query(ms, parameter, rowBounds, resultHandler, cacheKey, boundSql);
        }
    }

    private CacheKey getCacheKey(Object[] args, Executor executor, MappedStatement ms, Object parameter, RowBounds rowBounds, BoundSql boundSql) {
        // Four arguments mean the short query overload, so the key must be created; the long
        // overload already carries the CacheKey at index 4 and the BoundSql at index 5.
        if (args.length == 4) {
            return executor.createCacheKey(ms, parameter, rowBounds, boundSql);
        } else {
            return (CacheKey) args[4];
        }
    }

    private BoundSql getBoundSql(Object[] args, MappedStatement ms, Object parameter) {
        if (args.length == 4) {
            return ms.getBoundSql(parameter);
        } else {
            return (BoundSql) args[5];
        }
    }

    /**
     * 是否为分页查询
     */
    private boolean isPageQuery(Object parameter) {
        return parameter != null && parameter instanceof CommonPageParam;
    }

    /**
     * 执行根据分页参数进行查询
     */
    private List executePageQuery(PageDialect pageDialect, MappedStatement ms, CommonPageParam pageParam, RowBounds rowBounds, ResultHandler resultHandler, Executor executor, CacheKey cacheKey, BoundSql boundSql) throws SQLException {
        Object parameter = pageParam.getParameter();
        // 直接通过方言方式构造分页语句
        String pageSql = pageDialect.getPageSql(boundSql, pageParam, cacheKey);
        BoundSql pageBoundSql = new BoundSql(ms.getConfiguration(), pageSql, boundSql.getParameterMappings(), parameter);
        // RowBounds.DEFAULT stops MyBatis from skipping rows on top of the SQL-level paging. The
        // original parameter mappings are reused, so the dialect's SQL must keep the same
        // placeholders in the same order.
        return executor.query(ms, parameter, RowBounds.DEFAULT, resultHandler, cacheKey, pageBoundSql);
    }

    /**
     * 执行根据分页参数进行count数据量。
     */
    public Long executeCountQuery(PageDialect pageDialect, MappedStatement ms, CommonPageParam pageParam, RowBounds rowBounds, ResultHandler resultHandler, Executor executor, BoundSql boundSql) throws SQLException {
        Object parameter = pageParam.getParameter();
        // Appending "_Count" separates this key from the page query's key. The one key both finds
        // the cached count statement and serves as the executor cache key for the count query.
        CacheKey pageKey = executor.createCacheKey(ms, parameter, RowBounds.DEFAULT, boundSql);
        pageKey.update("_Count");
        MappedStatement countMs = (MappedStatement) Cache.get(pageKey);
        // The count statement is built once per distinct key and then reused from Cache.
        if (countMs == null) {
            countMs = MSUtils.newCountMappedStatement(ms);
            Cache.set(pageKey, countMs);
        }
        String pageBoundSql = pageDialect.getCountSql(boundSql, pageParam, pageKey);
        BoundSql countBoundSql = new BoundSql(ms.getConfiguration(), pageBoundSql, boundSql.getParameterMappings(), parameter);
        List countResult = executor.query(countMs, parameter, RowBounds.DEFAULT, resultHandler, pageKey, countBoundSql);
        // Reads the first row as a Long, so the count statement must map its single result to
        // Long.
        return (Long) countResult.get(0);
    }

    @Override
    public Object plugin(Object target) {
        // Plugin.wrap proxies the target only if it matches the @Intercepts signatures.
        return Plugin.wrap(target, this);
    }

    // No configuration properties are read.
    @Override
    public void setProperties(Properties properties) {

    }
}
