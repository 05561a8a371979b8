/*
 * One arrangement of an account, with getters only. Every field is a String, including the dates
 * and the amount, so any parsing is left to the caller.
 */
package com.prilano.emc15.pojo;

/**
 * An arrangement of an account: its id, dates and amount.
 */
public class ArrangementAccountRes {

    private String arrangementId;
    private String accountNumber;
    private String startDate;
    private String expireDate;
    private String arrangementRemoveDate;
    private String amount;

    public String getArrangementId() {
        return arrangementId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getArrangementRemoveDate() {
        return arrangementRemoveDate;
    }

    public String getAmount() {
        return amount;
    }
}
