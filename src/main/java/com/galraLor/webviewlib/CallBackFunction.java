/*
 * Receives the string answer that goes back to the page.
 */
package com.galraLor.webviewlib;

public interface CallBackFunction {
    void onCallBack(String data);
}
