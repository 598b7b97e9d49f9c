/*
 * Factory methods that build Result envelopes with the fixed success and failure codes.
 */
package com.lenovo.report.common.result;

/**
 * 响应结果生成工具
 */
public class ResultGenerator {

    public static final int SUCCESS = 200;
    public static final int FAIL = 400;
    private static final String DEFAULT_SUCCESS_MESSAGE = "SUCCESS";

    public static Result genSuccessResult() {
        // Success with no payload leaves data null.
        return new Result(SUCCESS, DEFAULT_SUCCESS_MESSAGE, null);
    }

    public static Result genSuccessResult(Object data) {
        return new Result(SUCCESS, DEFAULT_SUCCESS_MESSAGE, data);
    }

    public static Result genFailResult(String message) {
        // A failure carries the caller's message and no data.
        return new Result(FAIL, message, null);
    }
}
