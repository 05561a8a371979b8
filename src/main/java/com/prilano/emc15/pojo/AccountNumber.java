/*
 * One entry of the member's account list, with getters only. LoginFragment takes the first entry's
 * account number to load that account's info.
 */
package com.prilano.emc15.pojo;

/**
 * One entry of the member's account list.
 */
public class AccountNumber {

    /**
     * Boxed and possibly null. The balance and both flags are primitives, so they default to 0 and
     * false.
     */
    private Long accountNumber;
    private String accountName;
    private String serviceAddress;
    private boolean prepaidAccount;
    private boolean outage;
    private double balance;

    public Long getAccountNumber() {
        return accountNumber;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public boolean isPrepaidAccount() {
        return prepaidAccount;
    }

    public boolean isOutage() {
        return outage;
    }

    public double getBalance() {
        return balance;
    }
}
