/*
 * One profile entry of an account. The class has getters only, and every field is boxed, so any
 * value missing from the data reads as null, not as false or 0.
 */
package com.prilano.emc15.pojo;

/**
 * One account of the member profile with its paperless, email and round-up settings.
 */
public class AccountMyProfile {

    /**
     * Boxed like the rest of the fields; code that unboxes them has to allow for null.
     */
    private Long accountNumber;
    private Boolean hasEmailBillNotice;
    private Boolean hasPaperlessBilling;
    private Boolean hasOtherPaperlessBillinge;
    private Boolean operationRoundup;
    /**
     * The round-up amount, kept as a Double apart from the on/off flag in operationRoundup.
     */
    private Double operationRoundupAmount;
    private String operationRoundupExpiration;

    public Long getAccountNumber() {
        return accountNumber;
    }

    public Boolean getHasEmailBillNotice() {
        return hasEmailBillNotice;
    }

    public Boolean getHasPaperlessBilling() {
        return hasPaperlessBilling;
    }

    public Boolean getHasOtherPaperlessBillinge() {
        return hasOtherPaperlessBillinge;
    }

    public Boolean getOperationRoundup() {
        return operationRoundup;
    }

    public Double getOperationRoundupAmount() {
        return operationRoundupAmount;
    }

    public String getOperationRoundupExpiration() {
        return operationRoundupExpiration;
    }
}
