/*
 * Arrangement inquiry reply of an account, with getters only. feeAmount is a String, kept apart
 * from the hasFee flag, and the cutoff status and service order number are Strings as well.
 */
package com.prilano.emc15.pojo;

/**
 * Arrangement inquiry of an account: fee, cutoff and special arrangement flags.
 */
public class ArrangementInquiryRes {

    /**
     * Primitive flags default to false when the data leaves them out.
     */
    private boolean hasFee;
    private String feeAmount;
    private boolean accountCutoff;
    private String cutoffStatus;
    private boolean useSpecialArrangement;
    private String serviceOrderNumber;

    public boolean isHasFee() {
        return hasFee;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public boolean isAccountCutoff() {
        return accountCutoff;
    }

    public String getCutoffStatus() {
        return cutoffStatus;
    }

    public boolean isUseSpecialArrangement() {
        return useSpecialArrangement;
    }

    public String getServiceOrderNumber() {
        return serviceOrderNumber;
    }
}
