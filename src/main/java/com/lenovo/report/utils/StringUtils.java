package com.lenovo.report.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 转义 SQL LIKE 的通配符(\ % _), 使关键字按字面匹配; null 原样返回
     */
    public static String washSqlLikeKey(String keyword) {
        if (keyword == null) {
            return null;
        }
        return keyword.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }
}
