package com.elberex.core.data.api;

/**
 * The envelope of every server answer: {@code success} carries the payload, {@code error} the
 * failure ({@code {"success": ...}} or {@code {"error": {"code", "message", "log"}}}).
 */
public class BaseElberexBean<S, E> {

    private S success;

    private ErrorBean<E> error;

    public BaseElberexBean() {
    }

    public BaseElberexBean(S success, ErrorBean<E> error) {
        this.success = success;
        this.error = error;
    }

    public S getSuccess() {
        return success;
    }

    public ErrorBean<E> getError() {
        return error;
    }

    /**
     * True when the server answered with an error.
     */
    public boolean isError() {
        return error != null;
    }
}
