/*
 * Generic server reply wrapper; isSucceed looks only at code, not at msg or data.
 */
package com.galraLor.LNApp.entity.base;

/**
 * 服务器的统一返回：code 为 1 表示成功
 */
public class SimpleResponse<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSucceed() {
        return code == 1;
    }
}
