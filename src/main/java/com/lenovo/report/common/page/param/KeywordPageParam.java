package com.lenovo.report.common.page.param;

/**
 * 带关键字分页参数类
 *
 */
public class KeywordPageParam extends CommonPageParam {
}
