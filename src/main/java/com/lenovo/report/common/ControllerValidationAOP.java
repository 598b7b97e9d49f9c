package com.lenovo.report.common;

import com.lenovo.report.common.exception.ServiceException;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.validation.BindingResult;

/**
 * Controller参数校验AOP
 *
 */
@Configuration
@Aspect
public class ControllerValidationAOP {


   private static final Logger LOGGER = LoggerFactory.getLogger(ControllerValidationAOP.class);


   /**
    * Matches only controller methods whose last parameter is a BindingResult, which is bound to
    * bindingResult; other controller methods are not intercepted.
    */
   @Around("execution(* com.lenovo.report.module.*.controller.*.*(..)) && args(..,bindingResult)")
   public Object around(ProceedingJoinPoint proceedingJoinPoint, BindingResult bindingResult) throws Throwable {
      // When validation failed, the controller body never runs, and only the first field error's
      // default message (with no field error, the first object error's) becomes the
      // ServiceException text.
      if (bindingResult.hasErrors()) {
         throw new ServiceException((bindingResult.hasFieldErrors() ? bindingResult.getFieldError()
               : bindingResult.getGlobalError()).getDefaultMessage());
      }
      return proceedingJoinPoint.proceed();
   }

}
