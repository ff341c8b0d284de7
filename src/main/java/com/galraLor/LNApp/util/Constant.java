/*
 * Holds string constants; IS_READ_HTTP is the preference key HttpDialog sets to true on agreement.
 */
package com.galraLor.LNApp.util;

public class Constant {


    /**
     * Unlike the others, this value differs from its constant name.
     */
    public final static String SP_TAG_TOKEN = "loginToken";

    public final static String DEFAULT_ADDRESS = "DEFAULT_ADDRESS";

    public final static String SP_TAG_PHONE = "SP_TAG_PHONE";

    public final static String SP_TAG_WX_ID = "SP_TAG_WX_ID";

    public final static String IS_READ_HTTP = "IS_READ_HTTP";

    public final static String IS_FIRST_START = "IS_FIRST_START";
}
