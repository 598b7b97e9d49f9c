/*
 * Builds two Hikari pools bound to the report.datasource.metadata and report.datasource.masterdata
 * properties. It wraps both in a primary routing data source keyed by DatabaseType names, with
 * metadata as the fallback. It also exposes a dynamic SQL builder factory bound to the masterdata
 * pool, the paging interceptor, and a vendor database id provider.
 */
package com.lenovo.report.common.datasource;

import com.lenovo.report.common.dynamic.sql.DynamicSqlBuilderFactory;
import com.lenovo.report.common.page.PageInterceptor;
import com.zaxxer.hikari.HikariDataSource;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.ibatis.mapping.VendorDatabaseIdProvider;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * 数据源配置: 元数据与业务数据两个数据源由 DynamicRoutingDataSource 按 DatabaseType 名称切换, 默认元数据
 */
@Configuration
public class DataSourceConfig {

    /**
     * The pool is created empty; Spring then binds its settings from the properties under the
     * given prefix.
     */
    @Bean
    @ConfigurationProperties("report.datasource.metadata")
    public HikariDataSource metadataDataSource() {
        return new HikariDataSource();
    }

    @Bean
    @ConfigurationProperties("report.datasource.masterdata")
    public HikariDataSource masterdataDataSource() {
        return new HikariDataSource();
    }

    /**
     * Primary, so anything that injects a plain DataSource gets this router rather than either
     * pool.
     */
    @Bean
    @Primary
    public DynamicRoutingDataSource dataSource(@Qualifier("metadataDataSource") DataSource metadata,
                                               @Qualifier("masterdataDataSource") DataSource masterdata) {
        // Keys are enum names, so any routing name that is set must match a DatabaseType constant
        // exactly.
        Map<Object, Object> targets = new HashMap<>();
        targets.put(DatabaseType.metadata.name(), metadata);
        targets.put(DatabaseType.masterdata.name(), masterdata);
        DynamicRoutingDataSource dataSource = new DynamicRoutingDataSource();
        dataSource.setTargetDataSources(targets);
        // This is the target used when no routing key matches.
        dataSource.setDefaultTargetDataSource(metadata);
        return dataSource;
    }

    @Bean
    public DynamicSqlBuilderFactory dynamicSqlBuilderFactory(@Qualifier("masterdataDataSource") DataSource masterdata) {
        // Bound directly to the masterdata pool rather than to the router, so it does not depend
        // on the per-thread routing name.
        return DynamicSqlBuilderFactory.create(DatabaseType.masterdata.name(), masterdata);
    }

    @Bean
    public PageInterceptor pageInterceptor() {
        return new PageInterceptor();
    }

    /**
     * databaseId 取数据库产品名, 供 DialectProvider 选择分页方言
     */
    @Bean
    public VendorDatabaseIdProvider databaseIdProvider() {
        return new VendorDatabaseIdProvider();
    }
}
