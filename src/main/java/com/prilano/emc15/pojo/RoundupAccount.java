/*
 * Per-account round-up entry of a profile update made of account number, flag, amount and
 * expiration, each boxed or a String, so any of them can be left null.
 */
package com.prilano.emc15.pojo;

/**
 * Round-up settings of one account in a profile update.
 */
public class RoundupAccount {

    private Long accountNumber;
    private Boolean isRoundup;
    private Double amount;
    private String expiration;

    public void setAccountNumber(Long accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setIsRoundup(Boolean isRoundup) {
        this.isRoundup = isRoundup;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }
}
