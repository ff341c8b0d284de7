package com.galraLor.webviewlib;

/** A handler that answers with a success flag; the page receives it as "isSucceed" in the response. */
public abstract class CustomBridgeHandler implements BridgeHandler {

    public abstract void handler(String data, CustomCallBackFunction function);

    @Override
    public void handler(String data, final CallBackFunction function) {
        handler(data, new CustomCallBackFunction() {
            @Override
            public void onCallBack(String data, boolean isSucceed) {
                if (function instanceof X5WebView.Responder) {
                    ((X5WebView.Responder) function).respond(data, isSucceed);
                } else {
                    function.onCallBack(data);
                }
            }
        });
    }
}
