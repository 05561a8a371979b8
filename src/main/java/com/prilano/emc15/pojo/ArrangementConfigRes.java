package com.prilano.emc15.pojo;

/**
 * Arrangement settings: whether arrangements may be created and the default type.
 */
public class ArrangementConfigRes {

    private boolean allowCreateArrangement;
    private String defaultArrangementType;

    public boolean isAllowCreateArrangement() {
        return allowCreateArrangement;
    }

    public String getDefaultArrangementType() {
        return defaultArrangementType;
    }
}
