package com.prilano.emc15.pojo;

/**
 * Whether an account may get an arrangement, for what amount, until when and at what fee.
 */
public class ArrangementIsEligibleRes {

    private String accountNumber;
    private boolean eligible;
    private double eligibleAmount;
    private String dueDate;
    private double fee;

    public String getAccountNumber() {
        return accountNumber;
    }

    public boolean isEligible() {
        return eligible;
    }

    public double getEligibleAmount() {
        return eligibleAmount;
    }

    public String getDueDate() {
        return dueDate;
    }

    public double getFee() {
        return fee;
    }
}
