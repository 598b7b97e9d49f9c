/*
 * Registers a DynamicDataAspect instance as a Spring bean, so the container creates it and manages
 * its lifecycle.
 */
package com.lenovo.report.module.report.aspect;

import com.lenovo.report.common.dynamic.data.DynamicDataAspect;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AspectRegister {

    @Bean
    public DynamicDataAspect dynamicDataAspect() {
        return new DynamicDataAspect();
    }
}
