/*
 * Fallback bridge handler that answers with a JSON error object echoing the request data.
 */
package com.galraLor.webviewlib;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Answers calls whose handler name is not registered. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        // LinkedHashMap keeps code, msg and data in that order in the JSON text.
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", -1);
        json.put("msg", "客户端未注册该方法");
        json.put("data", data);
        function.onCallBack(new JSONObject(json).toString());
    }
}
