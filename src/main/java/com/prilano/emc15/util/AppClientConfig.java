package com.prilano.emc15.util;

/**
 * The payment client id that card and bank profiles are created under; the init-payment reply
 * sets clientId, and clientId_default stands in when it carries none.
 */
public class AppClientConfig {

    public static final String clientId_default = "emc15";

    public static String clientId = clientId_default;
}
