/*
 * Unchecked exception that carries a message for business rule failures.
 */
package com.lenovo.report.common.exception;

/**
 * 服务（业务）异常
 */
public class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }
}
