/*
 * Read-only record of an existing draft whose type, account type, masked number and start date are
 * all Strings that stay null until filled from outside this class.
 */
package com.prilano.emc15.pojo;

/**
 * The draft an account already has.
 */
public class DraftDetail {

    private String draftType;
    private String draftAccountType;
    private String draftAccountNumberMasked;
    private String draftStartDate;

    public String getDraftType() {
        return draftType;
    }

    public String getDraftAccountType() {
        return draftAccountType;
    }

    public String getDraftAccountNumberMasked() {
        return draftAccountNumberMasked;
    }

    public String getDraftStartDate() {
        return draftStartDate;
    }
}
