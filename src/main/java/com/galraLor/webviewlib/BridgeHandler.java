/*
 * Handles one named bridge call from the page: it takes the data and answers through the given
 * callback.
 */
package com.galraLor.webviewlib;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
