/*
 * Account offered for payment. The constructor fixes its name, number and balance, which have
 * getters only, and checked is the one field that can change afterwards.
 */
package com.prilano.emc15.pojo;

/**
 * An account offered for payment, with whether it is checked.
 */
public class PayAccountNumber {

    private String accountName;
    private Long accountNumber;
    private double accountBalance;
    /**
     * Not set by the constructor, so each new instance starts unchecked until setChecked(true) is
     * called.
     */
    private boolean checked;

    public PayAccountNumber(String accountName, Long accountNumber, double accountBalance) {
        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.accountBalance = accountBalance;
    }

    public String getAccountName() {
        return accountName;
    }

    public Long getAccountNumber() {
        return accountNumber;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
