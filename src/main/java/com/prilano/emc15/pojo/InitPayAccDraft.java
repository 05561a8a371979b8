/*
 * Mutable per-account draft entry built by callers through setters; the draft method, day and
 * start date can be read back, while the account number and action are set only.
 */
package com.prilano.emc15.pojo;

/**
 * One account entry of a draft request: ADD or REMOVE with the draft method, day and start date.
 */
public class InitPayAccDraft {

    private String accountNumber;
    private String action;
    private String draftMethod;
    /**
     * Boxed Integer, so it is null when no day has been set, and unboxing it to int without a
     * check throws.
     */
    private Integer draftDay;
    private String draftStartDate;

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDraftMethod() {
        return draftMethod;
    }

    public void setDraftMethod(String draftMethod) {
        this.draftMethod = draftMethod;
    }

    public Integer getDraftDay() {
        return draftDay;
    }

    public void setDraftDay(Integer draftDay) {
        this.draftDay = draftDay;
    }

    public String getDraftStartDate() {
        return draftStartDate;
    }

    public void setDraftStartDate(String draftStartDate) {
        this.draftStartDate = draftStartDate;
    }
}
