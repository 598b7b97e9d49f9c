/*
 * Points every method of the dynamicDataService bean at the data source name supplied by
 * DynamicSqlBuilderFactory, and clears that name once the method finishes.
 */
package com.lenovo.report.common.dynamic.data;

import com.lenovo.report.common.datasource.DynamicDataSourceContextHolder;
import com.lenovo.report.common.dynamic.sql.DynamicSqlBuilderFactory;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;

/**
 * 业务数据数据源切面
 * 先于事务切面执行, 事务开启时取得的连接已是业务数据源的连接
 *
 */
@Aspect
@Order(0)
public class DynamicDataAspect {

    @Autowired
    private DynamicSqlBuilderFactory dynamicSqlBuilderFactory;

    @Before("bean(dynamicDataService)")
    public void switchDataSource(JoinPoint point) {
        // The name is fetched from the factory anew on every call rather than cached in this
        // aspect.
        DynamicDataSourceContextHolder.setDatasourceName(dynamicSqlBuilderFactory.getDataSourceName());
    }

    @After("bean(dynamicDataService)")
    public void restoreDataSource(JoinPoint point) {
        // Runs on normal and exceptional exit alike, so the business data source name never
        // outlives the service call.
        DynamicDataSourceContextHolder.clearDatasourceName();
    }

}
