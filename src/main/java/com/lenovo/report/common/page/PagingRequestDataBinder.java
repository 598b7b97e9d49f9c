/*
 * Runs Spring's normal request binding and then reads the request parameters again. Each name is
 * canonicalised, and every name for which the target has no property type is put into the target
 * map, so the target must be a MapPageParam. For example, a "keyword" parameter with no keyword
 * property becomes put("keyword", value). A single value arrives as a String and a repeated one as
 * a String array.
 */
package com.lenovo.report.common.page;

import com.lenovo.report.common.page.param.MapPageParam;

import javax.servlet.ServletRequest;

import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.PropertyAccessorUtils;
import org.springframework.beans.PropertyValue;
import org.springframework.core.convert.TypeDescriptor;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.ServletRequestParameterPropertyValues;
import org.springframework.web.servlet.mvc.method.annotation.ExtendedServletRequestDataBinder;

public class PagingRequestDataBinder extends ExtendedServletRequestDataBinder {

    public PagingRequestDataBinder(ServletRequestDataBinder binder) {
        super(binder.getTarget(), binder.getObjectName());
    }

    /**
     * 目标对象上没有对应属性的请求参数放入 MapPageParam
     */
    @Override
    public void bind(ServletRequest request) {
        super.bind(request);
        MutablePropertyValues mpvs = new ServletRequestParameterPropertyValues(request);
        PropertyValue[] pvs = mpvs.getPropertyValues();

        for (PropertyValue pv : pvs) {
            // Normalises names such as map['key'] to map[key] before the property lookup.
            String field = PropertyAccessorUtils.canonicalPropertyName(pv.getName());
            TypeDescriptor typeDescriptor = this.getPropertyAccessor().getPropertyTypeDescriptor(field);
            if (typeDescriptor == null) {
                ((MapPageParam) this.getTarget()).put(field, pv.getValue());
            }
        }
    }
}
