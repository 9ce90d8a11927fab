package com.lordevel.app.model;

/**
 * <p>the answer of every request: ret 0 with data, or a nonzero ret with msg</p>
 */
public class HttpResult<T> {
    public int ret;
    public String msg;
    public T data;
}
