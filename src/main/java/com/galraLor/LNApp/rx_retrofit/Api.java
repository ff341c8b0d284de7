/*
 * Holds the HOST constant as an interface field.
 */
package com.galraLor.LNApp.rx_retrofit;

/**
 * 接口的定义
 */
public interface Api {
    String HOST = "";
}
