/*
 * Read-only app configuration holding a link string and a feature flag map.
 */
package com.prilano.emc15.pojo;

import java.util.Map;

/**
 * General configuration of the app.
 */
public class GeneralConfigRes {

    private String outageMapLink;
    /**
     * get returns null for an absent name, so unboxing that result straight into a boolean throws.
     */
    private Map<String, Boolean> features;

    public String getOutageMapLink() {
        return outageMapLink;
    }

    public Map<String, Boolean> getFeatures() {
        return features;
    }
}
