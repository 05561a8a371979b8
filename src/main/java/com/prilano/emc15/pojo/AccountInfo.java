/*
 * Holds one account's details from a reply; it has getters only. HomeFragment shows the holder
 * name and account number, and turns the number into a string for its requests.
 */
package com.prilano.emc15.pojo;

/**
 * Details of one account: holder, number, service address and meters.
 */
public class AccountInfo {

    /**
     * Boxed, so it can be null; "" + null then gives "null".
     */
    private Long accountNumber;
    private String accountHolderName;
    private String serviceAddress;
    private String[] meters;
    private String accountStatus;

    public Long getAccountNumber() {
        return accountNumber;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String[] getMeters() {
        return meters;
    }

    public String getAccountStatus() {
        return accountStatus;
    }
}
