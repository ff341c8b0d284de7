/*
 * Callback that carries a success flag along with the answer string.
 */
package com.galraLor.webviewlib;

public interface CustomCallBackFunction {
    void onCallBack(String data, boolean isSucceed);
}
