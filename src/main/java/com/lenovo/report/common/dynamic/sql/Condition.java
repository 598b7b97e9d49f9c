package com.lenovo.report.common.dynamic.sql;

/**
 * Column reference used to build a where clause. dataSize defaults to 0; only In sets it, passing
 * its size argument.
 */
public class Condition {

    private final String columnName;
    private int dataSize = 0;

    public Condition(String columnName) {
        this.columnName = columnName;
    }

    public Condition(String columnName, int dataSize) {
        this.columnName = columnName;
        this.dataSize = dataSize;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getDataSize() {
        return dataSize;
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
     * The size passed here is stored as dataSize, so getDataSize returns the number of values the
     * In condition expects.
     */
    public static class In extends Condition {
        public In(String columnName, int size) {
            super(columnName, size);
        }
    }

}
