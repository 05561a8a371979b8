/*
 * Holds a list of per-account records, each exposing an account number plus prepaid and
 * payment-permission values through getters only. Nothing in these classes assigns the fields, so
 * until they are filled from outside, the list is null, the flags are false and the amount is 0.0.
 */
package com.prilano.emc15.pojo;

import java.util.List;

/**
 * The member's customer accounts.
 */
public class CustomerAccountRes {

    /**
     * Null, not an empty list, when nothing has filled it, so callers must check before iterating.
     */
    private List<CustomerAccount> customerAccounts;

    public List<CustomerAccount> getCustomerAccounts() {
        return customerAccounts;
    }

    /**
     * One customer account with its prepaid settings.
     */
    public static class CustomerAccount {

        private String accountNumber;
        private boolean prepaidAccount;
        private double prepaidReconnectAmount;
        private boolean ccAllowed;
        private boolean ecAllowed;
        private boolean ccDraftAllowed;
        private boolean ecDraftAllowed;

        public String getAccountNumber() {
            return accountNumber;
        }

        public boolean isPrepaidAccount() {
            return prepaidAccount;
        }

        public double getPrepaidReconnectAmount() {
            return prepaidReconnectAmount;
        }

        public boolean isCcAllowed() {
            return ccAllowed;
        }

        public boolean isEcAllowed() {
            return ecAllowed;
        }

        public boolean isCcDraftAllowed() {
            return ccDraftAllowed;
        }

        public boolean isEcDraftAllowed() {
            return ecDraftAllowed;
        }
    }
}
