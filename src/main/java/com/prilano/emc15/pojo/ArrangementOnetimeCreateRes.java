package com.prilano.emc15.pojo;

/**
 * Reply to a one-time arrangement creation.
 */
public class ArrangementOnetimeCreateRes {

    private String statusMsg;

    public String getStatusMsg() {
        return statusMsg;
    }
}
