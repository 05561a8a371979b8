/*
 * Mutable row model for a selectable account list, carrying account number, service address,
 * account type and a check flag, each with a getter and a setter.
 */
package com.prilano.emc15.pojo;

/**
 * An account row of a draft account list with its check state.
 */
public class DraftSelectAll {

    private String accountNumber;
    private String serviceAddress;
    private String accountType;
    /**
     * Starts false, so every new row is unchecked until setCheck(true) is called on it.
     */
    private boolean check;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
