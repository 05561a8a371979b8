/*
 * Request for a profile update, built through setters with no getters. It carries login and
 * security-question data, removal flags for stored payment data, and notification and marketing
 * flags. Two per-account lists of PaperlessAccount and RoundupAccount entries let one request
 * change member-wide and per-account settings together. Most flags are boxed Booleans that stay
 * null when unset, while receivePaymentEmail and securityQuestionId are primitives that default to
 * false and 0.
 */
package com.prilano.emc15.pojo;

import java.util.List;

/**
 * Request updating the member's profile settings.
 */
public class UpdateSettings {

    private Long memberNumber;
    private String userName;
    private String password;
    private String loginId;
    /**
     * An int here, while MyProfileDetails returns secretQuestionId as a String, so copying it
     * across needs Integer.parseInt, which throws NumberFormatException on null or non-numeric
     * text.
     */
    private int securityQuestionId;
    private String securityQuestionAnswer;
    private Boolean removeStoredCreditData;
    private Boolean removeStoredBankData;
    /**
     * Primitive, so unlike the neighbouring Boolean flags it cannot be left null and holds false
     * when never set.
     */
    private boolean receivePaymentEmail;
    private Boolean isPaperlessBilling;
    private Boolean isPaperlessOther;
    private Boolean receiveServiceOrderEmail;
    private Boolean annualMarketingElectricKit;
    private Boolean canMaskPhone;
    private Boolean isMarketEmail;
    private List<PaperlessAccount> paperlessAccounts;
    private List<RoundupAccount> roundupAccounts;

    public void setMemberNumber(Long memberNumber) {
        this.memberNumber = memberNumber;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setSecurityQuestionId(int securityQuestionId) {
        this.securityQuestionId = securityQuestionId;
    }

    public void setSecurityQuestionAnswer(String securityQuestionAnswer) {
        this.securityQuestionAnswer = securityQuestionAnswer;
    }

    public void setRemoveStoredCreditData(Boolean removeStoredCreditData) {
        this.removeStoredCreditData = removeStoredCreditData;
    }

    public void setRemoveStoredBankData(Boolean removeStoredBankData) {
        this.removeStoredBankData = removeStoredBankData;
    }

    public void setReceivePaymentEmail(boolean receivePaymentEmail) {
        this.receivePaymentEmail = receivePaymentEmail;
    }

    public void setIsPaperlessBilling(Boolean isPaperlessBilling) {
        this.isPaperlessBilling = isPaperlessBilling;
    }

    public void setIsPaperlessOther(Boolean isPaperlessOther) {
        this.isPaperlessOther = isPaperlessOther;
    }

    public void setReceiveServiceOrderEmail(Boolean receiveServiceOrderEmail) {
        this.receiveServiceOrderEmail = receiveServiceOrderEmail;
    }

    public void setAnnualMarketingElectricKit(Boolean annualMarketingElectricKit) {
        this.annualMarketingElectricKit = annualMarketingElectricKit;
    }

    public void setCanMaskPhone(Boolean canMaskPhone) {
        this.canMaskPhone = canMaskPhone;
    }

    public void setIsMarketEmail(Boolean isMarketEmail) {
        this.isMarketEmail = isMarketEmail;
    }

    public void setPaperlessAccounts(List<PaperlessAccount> paperlessAccounts) {
        this.paperlessAccounts = paperlessAccounts;
    }

    public void setRoundupAccounts(List<RoundupAccount> roundupAccounts) {
        this.roundupAccounts = roundupAccounts;
    }
}
