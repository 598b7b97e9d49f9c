/*
 * Holds a data source name for each thread in a ThreadLocal. Clearing removes the entry, so pooled
 * threads do not carry a stale name into later work.
 */
package com.lenovo.report.common.datasource;

/**
 * 当前线程使用的数据源名称
 */
public class DynamicDataSourceContextHolder {

    private static final ThreadLocal<String> CONTEXT_HOLDER = new ThreadLocal<>();

    public static void setDatasourceName(String datasourceName) {
        CONTEXT_HOLDER.set(datasourceName);
    }

    public static String getDatasourceName() {
        return CONTEXT_HOLDER.get();
    }

    public static void clearDatasourceName() {
        CONTEXT_HOLDER.remove();
    }
}
