/*
 * Read-only per-account draft record holding the existing draft if any, account identity and
 * address, billing-day limits and any past-due amount.
 */
package com.prilano.emc15.pojo;

/**
 * Draft information of one account; draft is null when the account has none.
 */
public class GetDraftResResults {

    private DraftDetail draft;
    private String accountNumber;
    private String serviceAddress;
    private String accountType;
    /**
     * Primitive ints hold 0 when not filled, so a missing limit cannot be told apart from zero.
     */
    private int allowAfterBilledDay;
    private int allowBeforeBilledDay;
    /**
     * Boxed Double, so unlike the day limits it can be null, and unboxing it without a check
     * throws.
     */
    private Double pastDueAmount;

    public DraftDetail getDraft() {
        return draft;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getAccountType() {
        return accountType;
    }

    public int getAllowAfterBilledDay() {
        return allowAfterBilledDay;
    }

    public int getAllowBeforeBilledDay() {
        return allowBeforeBilledDay;
    }

    public Double getPastDueAmount() {
        return pastDueAmount;
    }
}
