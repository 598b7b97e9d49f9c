/*
 * Carries one dynamic-table request. The inherited map holds the key-value entries passed in, and
 * the fields alongside it keep the table name, a set of columns, a list of where conditions,
 * paging numbers and per-column sort orders.
 */
package com.lenovo.report.common.dynamic.data.param;

import com.lenovo.report.common.dynamic.sql.Condition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 动态数据参数类
 *
 */
public class DynamicDataParam extends HashMap<String,Object> {
    private String tableName;
    /**
     * A set, so adding the same column twice keeps one copy, and iteration order is not insertion
     * order.
     */
    private Set<String> column = new HashSet<>();
    private List<Condition> where = new ArrayList<>();
    private int rows;
    private int page;
    /**
     * Holds one order per column: calling addSorts again for a column replaces its earlier order,
     * and HashMap gives no fixed order between columns.
     */
    private Map<String,String> sorts = new HashMap<>();

    /**
     * HashMap's copy constructor copies the given entries into this map.
     */
    public DynamicDataParam(String tableName, Map<? extends String,?> m) {
        super(m);
        this.tableName = tableName;
    }

    public DynamicDataParam(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Set<String> getColumn() {
        return column;
    }

    public void addColumn(Collection<String> column) {
        this.column.addAll(column);
    }

    public void addColumn(String column) {
        this.column.add(column);
    }

    public List<Condition> getWhereColumn() {
        return where;
    }

    public void addWhereColumn(Collection<Condition> where) {
        this.where.addAll(where);
    }

    public void addWhereColumn(Condition where) {
        this.where.add(where);
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Pages are 1-based: page 1 with 20 rows gives 0, and page 3 gives (3-1)*20 = 40.
     */
    public int getOffset(){
        return (getPage() - 1) * getRows();
    }

    public Map<String,String> getSorts() {
        return sorts;
    }

    public void addSorts(String column,String order) {
        this.sorts.put(column,order);
    }

}
