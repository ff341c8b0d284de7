package com.galraLor.LNApp.entity;

/**
 * Login data held as plain public fields: a token and a phone number.
 */
public class LoginEntity {
    public String loginToken;
    public String phone;
}
