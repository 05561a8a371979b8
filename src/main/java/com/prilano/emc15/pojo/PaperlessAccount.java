/*
 * Per-account entry of a profile update carrying a Long account number and three Boolean flags,
 * all set through setters.
 */
package com.prilano.emc15.pojo;

/**
 * Paperless and email bill settings of one account in a profile update.
 */
public class PaperlessAccount {

    private Long accountNumber;
    /**
     * Boxed, so a flag left unset stays null rather than false.
     */
    private Boolean isEmail;
    private Boolean isPaperless;
    private Boolean isPaperlessOther;

    public void setAccountNumber(Long accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setIsEmail(Boolean isEmail) {
        this.isEmail = isEmail;
    }

    public void setIsPaperless(Boolean isPaperless) {
        this.isPaperless = isPaperless;
    }

    public void setIsPaperlessOther(Boolean isPaperlessOther) {
        this.isPaperlessOther = isPaperlessOther;
    }
}
