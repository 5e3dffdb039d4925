package com.elberex.core.data.api;

/**
 * A server answer whose success part carries meta (paging) besides its data.
 */
public class BaseMetaElberexBean<S, E> extends BaseElberexBean<S, E> {

    public BaseMetaElberexBean() {
    }

    public BaseMetaElberexBean(S success, ErrorBean<E> error) {
        super(success, error);
    }
}
