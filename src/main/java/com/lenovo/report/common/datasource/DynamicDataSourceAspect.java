/*
 * Sets the routing data source name for calls on beans or methods marked with DS. Before such a
 * call, it resolves the DS annotation and stores its value in DynamicDataSourceContextHolder,
 * which DynamicRoutingDataSource reads as its lookup key. After the call, it clears that name
 * again. The two advices share only that holder, so they must run as a before/after pair around
 * the same call.
 */
package com.lenovo.report.common.datasource;

import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 动态数据源切面
 *
 */
@Aspect
@Component
public class DynamicDataSourceAspect {
    private static final Logger logger = LoggerFactory.getLogger(DynamicDataSourceAspect.class);

    @Before("@annotation(com.lenovo.report.common.datasource.DS) || @within(com.lenovo.report.common.datasource.DS)")
    public void switchDataSource(JoinPoint point) {
        try {
            //获取目标类type
            Class<?> targetClass = point.getTarget().getClass();
            // 获取方法签名，使用反射找到方法上的注解
            MethodSignature signature = (MethodSignature) point.getSignature();
            // getMethod finds only public methods, declared or inherited, on the runtime class of
            // the target. For any other method it throws NoSuchMethodException, which is logged
            // below and leaves the current name unchanged.
            Method method = targetClass.getMethod(signature.getName(), signature.getParameterTypes());
            DS dsAnnotation = null;
            //查看类上是否存在注解，如果存在则优先使用类上的注解
            if (targetClass.isAnnotationPresent(DS.class)) {
                // A class-level DS wins over a method-level one: with DS("a") on the class and
                // DS("b") on the method, "a" is selected.
                dsAnnotation = targetClass.getAnnotation(DS.class);
            } else if (method.isAnnotationPresent(DS.class)) {//检查方法上是否存在注解
                dsAnnotation = method.getAnnotation(DS.class);
            }
            if (dsAnnotation != null) {
                String datasourceName = dsAnnotation.value();
                // An empty or null value is ignored, so whatever name was already set stays in
                // place.
                if (StringUtils.isNotEmpty(datasourceName)) {
                    DynamicDataSourceContextHolder.setDatasourceName(datasourceName);
                }

            }
        } catch (NoSuchMethodException e) {
            logger.error("Change datasource failed!", e);
        }
    }

    @After("@annotation(com.lenovo.report.common.datasource.DS) || @within(com.lenovo.report.common.datasource.DS)")
    public void restoreDataSource(JoinPoint point) {
        // @After advice runs on both normal return and exception, so the name is cleared either
        // way.
        DynamicDataSourceContextHolder.clearDatasourceName();
    }

}
