/*
 * One account in a pay-several-accounts list. Most fields come from the data and have getters
 * only. payAmount, selected and viewMore also have setters, so they are the state a screen can
 * change as the member picks accounts and amounts.
 */
package com.prilano.emc15.pojo;

/**
 * An account offered for paying several accounts at once, with its amounts and chosen pay amount.
 */
public class AccountNumberMultiplePay {

    private Long accountNumber;
    private double accountBalance;
    /**
     * Boxed, so it can be null, while accountBalance is a primitive that defaults to 0.
     */
    private Double formattedAccountBalance;
    private String dueDate;
    /**
     * Boxed Boolean that can be null; the name is used as it stands.
     */
    private Boolean autoPayExits;
    private String draftDate;
    /**
     * ccAllowed and ecAllowed are separate flags for card and bank payment on this account.
     */
    private boolean ccAllowed;
    private boolean ecAllowed;
    private boolean noMoreChecks;
    private double cutoffAmount;
    private double additionalDeposit;
    private double reconnectFee;
    private double disconnectFee;
    private double pastDueAmount;
    private String cutoffDateVerbiage;
    /**
     * The amount chosen to pay, set through setPayAmount; it starts at 0.
     */
    private double payAmount;
    /**
     * Whether the account is picked in the list; it starts false.
     */
    private boolean selected;
    /**
     * A flag for showing more of the entry; it starts false.
     */
    private boolean viewMore;

    public Long getAccountNumber() {
        return accountNumber;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public Double getFormattedAccountBalance() {
        return formattedAccountBalance;
    }

    public String getDueDate() {
        return dueDate;
    }

    public Boolean getAutoPayExits() {
        return autoPayExits;
    }

    public String getDraftDate() {
        return draftDate;
    }

    public boolean isCcAllowed() {
        return ccAllowed;
    }

    public boolean isEcAllowed() {
        return ecAllowed;
    }

    public boolean isNoMoreChecks() {
        return noMoreChecks;
    }

    public double getCutoffAmount() {
        return cutoffAmount;
    }

    public double getAdditionalDeposit() {
        return additionalDeposit;
    }

    public double getReconnectFee() {
        return reconnectFee;
    }

    public double getDisconnectFee() {
        return disconnectFee;
    }

    public double getPastDueAmount() {
        return pastDueAmount;
    }

    public String getCutoffDateVerbiage() {
        return cutoffDateVerbiage;
    }

    public double getPayAmount() {
        return payAmount;
    }

    /**
     * Stores the amount as given; no range is checked here.
     */
    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isViewMore() {
        return viewMore;
    }

    public void setViewMore(boolean viewMore) {
        this.viewMore = viewMore;
    }
}
