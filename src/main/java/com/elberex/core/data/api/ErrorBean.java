package com.elberex.core.data.api;

/**
 * The error part of a server answer: the error code, a message, and {@code log}, details whose
 * shape depends on the code (for example {@code {"expires_in"}} for a locked login).
 */
public class ErrorBean<T> {

    private int code;

    private String message;

    private T log;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getLog() {
        return log;
    }

    public void setLog(T log) {
        this.log = log;
    }
}
