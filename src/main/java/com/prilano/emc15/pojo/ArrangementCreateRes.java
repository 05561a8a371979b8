package com.prilano.emc15.pojo;

/**
 * Reply to an arrangement creation.
 */
public class ArrangementCreateRes {

    private String arrangementId;

    public String getArrangementId() {
        return arrangementId;
    }
}
