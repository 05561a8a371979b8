/*
 * Request for starting a payment, filled through setters with amounts, payment type and date,
 * flags and draft settings, and offering no getters. Draft data can be given at two levels: as
 * per-account InitPayAccDraft entries in accountsToDraft and as request-level draftMethod,
 * draftDay and draftStartDate. A caller filling both decides which values each level carries.
 */
package com.prilano.emc15.pojo;

import java.util.List;

/**
 * Request starting a payment; drafts are sent as a DRAFT payment with their accounts.
 */
public class InitPayment {

    /**
     * Typed as List<Object>, so elements of any type are accepted and nothing here checks what
     * goes in.
     */
    private List<Object> accountsToPay;
    private List<InitPayAccDraft> accountsToDraft;
    /**
     * Primitive doubles hold 0.0 when never set, so an amount left unset is indistinguishable from
     * a zero amount.
     */
    private double amount;
    private double convenienceFeeAmount;
    private double reconnectFee;
    private double additionalDeposit;
    /**
     * Boxed Integer, so it stays null when unset, and as an integer it holds no fractional part.
     */
    private Integer arrangementPaymentAmount;
    private String paymentType;
    private String paymentDate;
    /**
     * Boxed Booleans hold null rather than false when unset, so an unset flag stays
     * distinguishable from false.
     */
    private Boolean isAdmin;
    private Boolean isMobile;
    private Boolean removeDraft;
    private Boolean storeToken;
    private Boolean reconnectMeter;
    private String draftMethod;
    private Integer draftDay;
    private String draftStartDate;
    private String draftOption;

    public void setAccountsToPay(List<Object> accountsToPay) {
        this.accountsToPay = accountsToPay;
    }

    public void setAccountsToDraft(List<InitPayAccDraft> accountsToDraft) {
        this.accountsToDraft = accountsToDraft;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setConvenienceFeeAmount(double convenienceFeeAmount) {
        this.convenienceFeeAmount = convenienceFeeAmount;
    }

    public void setReconnectFee(double reconnectFee) {
        this.reconnectFee = reconnectFee;
    }

    public void setAdditionalDeposit(double additionalDeposit) {
        this.additionalDeposit = additionalDeposit;
    }

    public void setArrangementPaymentAmount(Integer arrangementPaymentAmount) {
        this.arrangementPaymentAmount = arrangementPaymentAmount;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsMobile(Boolean isMobile) {
        this.isMobile = isMobile;
    }

    public void setRemoveDraft(Boolean removeDraft) {
        this.removeDraft = removeDraft;
    }

    public void setStoreToken(Boolean storeToken) {
        this.storeToken = storeToken;
    }

    public void setReconnectMeter(Boolean reconnectMeter) {
        this.reconnectMeter = reconnectMeter;
    }

    public void setDraftMethod(String draftMethod) {
        this.draftMethod = draftMethod;
    }

    public void setDraftDay(Integer draftDay) {
        this.draftDay = draftDay;
    }

    public void setDraftStartDate(String draftStartDate) {
        this.draftStartDate = draftStartDate;
    }

    public void setDraftOption(String draftOption) {
        this.draftOption = draftOption;
    }
}
