/*
 * Routes each connection request to the target data source keyed by the name currently held in
 * DynamicDataSourceContextHolder, which the aspects set before calls and clear after them.
 */
package com.lenovo.report.common.datasource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 动态数据源
 *
 */
public class DynamicRoutingDataSource  extends AbstractRoutingDataSource {
    /**
     * 重写determineCurrentLookupKey()方法，在AbstractRoutingDataSource中
     * 默认采用了模版模式实现，最终调用该方法来获取数据的String(key)值
     */
    @Override
    protected Object determineCurrentLookupKey() {
        return DynamicDataSourceContextHolder.getDatasourceName();
    }
}
