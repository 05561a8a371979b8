/*
 * Request for a stored bank account profile. Callers set the customer account, account type, name,
 * transit and account numbers, plus two free-form fields, through setters, with no getters to read
 * them back.
 */
package com.prilano.emc15.pojo;

/**
 * Request creating a stored bank account profile.
 */
public class InputEC_Profile {

    private String customerAccountNumber;
    private String accountType;
    private String nameOnBankAccount;
    /**
     * Kept as a String, so leading zeros survive; no format or length check is made here.
     */
    private String bankTransitNumber;
    private String bankAccountNumber;
    /**
     * A String rather than a boolean, so any text is stored unchanged.
     */
    private String isPostbackRequired;
    private String customData;

    public void setCustomerAccountNumber(String customerAccountNumber) {
        this.customerAccountNumber = customerAccountNumber;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setNameOnBankAccount(String nameOnBankAccount) {
        this.nameOnBankAccount = nameOnBankAccount;
    }

    public void setBankTransitNumber(String bankTransitNumber) {
        this.bankTransitNumber = bankTransitNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setIsPostbackRequired(String isPostbackRequired) {
        this.isPostbackRequired = isPostbackRequired;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }
}
