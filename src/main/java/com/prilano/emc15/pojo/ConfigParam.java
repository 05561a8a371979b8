package com.prilano.emc15.pojo;

/**
 * One configuration setting, a key and its value.
 */
public class ConfigParam {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
