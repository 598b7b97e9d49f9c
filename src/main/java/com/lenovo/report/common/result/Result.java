/*
 * Response envelope holding a status code, a message and an optional data payload; it has no
 * setters, so its values are fixed once built.
 */
package com.lenovo.report.common.result;

/**
 * 统一API响应结果
 */
public class Result {

    /**
     * 响应码, 成功为 200, 失败为 400
     */
    private int code;

    private String message;

    private Object data;

    public Result(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
