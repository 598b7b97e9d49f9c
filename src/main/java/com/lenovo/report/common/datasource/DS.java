/*
 * Runtime annotation, usable on classes and methods, that names the DatabaseType a call should
 * use.
 */
package com.lenovo.report.common.datasource;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定数据源, value 为 {@link DatabaseType} 的名称
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface DS {

    String value() default "";
}
