package com.lenovo.report.common.dynamic.sql;

/**
 * Column reference used to build a where clause. dataSite defaults to 0; only In sets it, passing
 * its size argument.
 */
public class Condition {

    private final String columnName;
    private int dataSite = 0;

    public Condition(String columnName) {
        this.columnName = columnName;
    }

    public Condition(String columnName, int dataSite) {
        this.columnName = columnName;
        this.dataSite = dataSite;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getDataSite() {
        return dataSite;
    }

    public static class Equal extends Condition {
        public Equal(String columnName) {
            super(columnName);
        }
    }

    public static class Like extends Condition {
        public Like(String columnName) {
            super(columnName);
        }
    }

    /**
     * The size passed here is stored as dataSite, so getDataSite returns the number of values the
     * In condition expects.
     */
    public static class In extends Condition {
        public In(String columnName, int size) {
            super(columnName, size);
        }
    }

}
