/*
 * Reports whether a string is neither null nor zero-length; a string of blanks counts as not
 * empty.
 */
package com.lenovo.report.common.page.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }
}
