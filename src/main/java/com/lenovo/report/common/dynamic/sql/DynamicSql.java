package com.lenovo.report.common.dynamic.sql;

import com.lenovo.report.common.dynamic.data.param.DynamicDataParam;
import com.lenovo.report.common.dynamic.sql.builder.DynamicSqlBuilder;

import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Entry point that only returns SQL text. Each call forwards to the builder chosen for the data
 * source by the DynamicSqlBuilderFactory bean.
 */
@Component
public class DynamicSql implements ApplicationContextAware {

    /**
     * Static and read by getSqlBuilder; set when Spring creates this component, since MyBatis
     * creates its own instances for the provider calls.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        applicationContext = context;
    }

    /**
     * Create Table
     *
     * @param columns
     * @return
     */
    public String createTable(String tableName, List<DatatableColumn> columns) {
        return getSqlBuilder().buildCreateTable(tableName, columns);
    }

    /**
     * Rename Table
     *
     * @param oriTableName
     * @param tableName
     * @return String
     */
    public String renameTable(String oriTableName, String tableName) {
        return getSqlBuilder().buildRenameTable(oriTableName, tableName);
    }

    /**
     * Drop Table
     *
     * @return
     */
    public String dropTable(String tableName) {
        return getSqlBuilder().buildDropTable(tableName);
    }

    /**
     * 添加列
     *
     * @param tableName
     * @param column
     */
    public String addTableColumn(String tableName, DatatableColumn column) {
        return getSqlBuilder().buildAddColumn(tableName, column);
    }

    /**
     * 删除列
     *
     * @param column
     */
    public String dropTableColumn(String tableName, DatatableColumn column) {
        return getSqlBuilder().buildDropColumn(tableName, column);
    }

    /**
     * 查询数据
     *
     * @param param
     * @return
     */
    public String query(DynamicDataParam param) {
        return getSqlBuilder().buildQuery(param);
    }

    /**
     * 查询总数
     *
     * @param param
     * @return
     */
    public String queryCount(DynamicDataParam param) {
        return getSqlBuilder().buildQueryCount(param);
    }

    /**
     * 查找重复记录
     *
     * @param tableName 表名
     * @param columns 所需查询列
     * @return sql
     */
    public String repetition(String tableName, List<String> columns) {
        return getSqlBuilder().repetition(tableName, columns);
    }

    /**
     * 查找非重复数据
     *
     * @param tableName 表名
     * @param columns 所需查询列
     * @return sql
     */
    public String normalData(String tableName, List<String> columns) {
        return getSqlBuilder().normalData(tableName, columns);
    }

    /**
     * 插入数据
     * 
     * @param param
     * @return
     */
    public String insert(DynamicDataParam param) {
        // The param itself is passed as the data map, so its entries supply the values to insert,
        // and the table name is read from the same object.
        return getSqlBuilder().buildInsert(param.getTableName(), param);
    }

    /**
     * 更新数据
     * 
     * @param param
     * @return
     */
    public String update(DynamicDataParam param) {
        return getSqlBuilder().buildUpdate(param);
    }

    /**
     * 删除数据
     * 
     * @param param
     * @return
     */
    public String delete(DynamicDataParam param) {
        return getSqlBuilder().buildDelete(param);
    }

    /**
     * Looks the factory up on every call. getBean by type fails if no DynamicSqlBuilderFactory
     * bean exists or more than one does.
     */
    private DynamicSqlBuilder getSqlBuilder() {
        DynamicSqlBuilderFactory factory = applicationContext.getBean(DynamicSqlBuilderFactory.class);
        return factory.getDynamicSqlBuilder();
    }
    
}
