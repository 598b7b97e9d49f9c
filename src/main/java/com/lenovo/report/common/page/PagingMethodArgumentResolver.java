/*
 * Resolves Spring MVC handler arguments whose type is MapPageParam or a subtype. It creates the
 * argument as a model attribute in the usual way but binds it with PagingRequestDataBinder, so
 * request parameters that match no property still reach the map. The constructor flag is passed to
 * the parent, which uses it to decide whether non-annotated arguments count as model attributes.
 */
package com.lenovo.report.common.page;

import com.lenovo.report.common.page.param.MapPageParam;

import javax.servlet.ServletRequest;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.servlet.mvc.method.annotation.ServletModelAttributeMethodProcessor;

public class PagingMethodArgumentResolver extends ServletModelAttributeMethodProcessor {

    public PagingMethodArgumentResolver(boolean annotationNotRequired) {
        super(annotationNotRequired);
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return MapPageParam.class.isAssignableFrom(parameter.getParameterType());
    }

    /**
     * request请求参数绑定，使用 PagingRequestDataBinder 进行绑定
     */
    @Override
    protected void bindRequestParameters(WebDataBinder binder, NativeWebRequest request) {
        ServletRequest servletRequest = request.getNativeRequest(ServletRequest.class);
        // Builds a fresh binder from the original's target and object name. The cast relies on the
        // binder being created for a servlet request.
        PagingRequestDataBinder pagingRequestDataBinder = new PagingRequestDataBinder((ServletRequestDataBinder) binder);
        pagingRequestDataBinder.bind(servletRequest);
    }
}
