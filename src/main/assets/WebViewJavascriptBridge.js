(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var uid = 0;
    window.WebViewJavascriptBridge = {
        callHandler: function (handlerName, data, callback) {
            var message = {handlerName: handlerName, data: typeof data === 'string' ? data : JSON.stringify(data)};
            if (callback) {
                message.callbackId = 'cb_' + (++uid) + '_' + Date.now();
                callbacks[message.callbackId] = callback;
            }
            window.X5Bridge.send(JSON.stringify(message));
        },
        _handleMessageFromNative: function (message) {
            var callback = callbacks[message.responseId];
            if (callback) {
                callback(message.responseData, message.isSucceed);
            }
        }
    };
    document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();
