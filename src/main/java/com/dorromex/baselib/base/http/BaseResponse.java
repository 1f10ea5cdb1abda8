package com.dorromex.baselib.base.http;

/**
 * Envelope of every server answer: {"code": int, "msg": string, "data": T}.
 */
public class BaseResponse<T> {

    public int code;

    public String msg;

    public T data;
}
