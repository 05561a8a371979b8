/*
 * Read-only list of scheduled payments, each with its method, amount, created and payment dates
 * and a list of AccountDetail entries giving the per-account split. Amounts and dates are Strings
 * at both levels. Checking that the account amounts add up to the payment amount therefore means
 * parsing them first.
 */
package com.prilano.emc15.pojo;

import java.util.List;

/**
 * The member's scheduled payments.
 */
public class SchedulePaymentResponse {

    /**
     * Null when not filled, and each nested accountDetails list can be null too, so walking
     * payments and then accounts needs a check at both levels.
     */
    private List<ScheduledPayment> scheduledPaymentsList;

    public List<ScheduledPayment> getScheduledPaymentsList() {
        return scheduledPaymentsList;
    }

    /**
     * A scheduled payment with the accounts it pays.
     */
    public static class ScheduledPayment {

        private List<AccountDetail> accountDetails;
        private String paymentMethod;
        private String amount;
        private String createdDate;
        private String paymentDate;

        public List<AccountDetail> getAccountDetails() {
            return accountDetails;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getPaymentDate() {
            return paymentDate;
        }
    }

    /**
     * One account of a scheduled payment and the amount paid to it.
     */
    public static class AccountDetail {

        private String accountNumber;
        private String accountType;
        private String amount;

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getAccountType() {
            return accountType;
        }

        public String getAmount() {
            return amount;
        }
    }
}
