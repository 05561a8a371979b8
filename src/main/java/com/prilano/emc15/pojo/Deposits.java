/*
 * Read-only record of one deposit in which every value, amounts included, is a String, so any
 * arithmetic needs the caller to parse it and handle null or malformed text.
 */
package com.prilano.emc15.pojo;

/**
 * A deposit held on an account.
 */
public class Deposits {

    private String depositType;
    private String depositAmount;
    private String paidAmount;
    private String disposition;
    private String waiverDescription;

    public String getDepositType() {
        return depositType;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getDisposition() {
        return disposition;
    }

    public String getWaiverDescription() {
        return waiverDescription;
    }
}
