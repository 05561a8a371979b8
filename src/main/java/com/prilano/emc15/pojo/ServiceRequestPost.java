/*
 * Request for filing a service request. Account number, work type, phone and comments are set
 * through setters, and only the account number can be read back.
 */
package com.prilano.emc15.pojo;

/**
 * Request filing a service request for an account.
 */
public class ServiceRequestPost {

    private String accountNumber;
    private String workType;
    private String phone;
    private String comments;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
