/*
 * Changes Spring MVC so that fastjson reads and writes JSON request and response bodies. It also
 * adds a resolver that builds paging parameters for controller methods.
 */
package com.lenovo.report.common;

import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;
import com.lenovo.report.common.page.PagingMethodArgumentResolver;

import java.util.Collections;
import java.util.List;

import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * MVC 配置: JSON 由 fastjson 读写, 注册分页参数解析器
 */
@Configuration
public class WebConfig implements WebMvcConfigurer {

    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        FastJsonHttpMessageConverter converter = new FastJsonHttpMessageConverter();
        converter.setSupportedMediaTypes(Collections.singletonList(MediaType.APPLICATION_JSON));
        // Index 0 puts fastjson ahead of the default converters, so it is chosen first for
        // application/json bodies.
        converters.add(0, converter);
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
        // Appended to the custom resolver list; the boolean is passed through unchanged to the
        // resolver.
        resolvers.add(new PagingMethodArgumentResolver(true));
    }
}
