/*
 * Enum of SMS code types, each carrying the string getType returns; 登录 maps to "login".
 */
package com.galraLor.LNApp.rx_retrofit.enmu;

/**
 * 验证码类型
 */
public enum SmsCodeType {
    登录("login");

    private final String type;

    SmsCodeType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
