/*
 * Request for a stored card profile. Callers set the customer account, card number, name, expiry,
 * card type, cvv, billing address and two extra String fields through setters, and the class
 * offers no getters.
 */
package com.prilano.emc15.pojo;

/**
 * Request creating a stored card profile.
 */
public class InputCC_Profile {

    private String customerAccountNumber;
    private String cardAccountNumber;
    private String nameOnCard;
    /**
     * Primitive ints, so an unset month or year is 0, and nothing here checks that a month lies in
     * 1 to 12 or how many digits a year has.
     */
    private int expiryMonth;
    private int expiryYear;
    private String cardType;
    private String cvv;
    private String street;
    private String city;
    private String state;
    private String zip;
    private String customData;
    /**
     * A String rather than a boolean, so any text is stored as given, with no check.
     */
    private String isPostbackRequired;

    public void setCustomerAccountNumber(String customerAccountNumber) {
        this.customerAccountNumber = customerAccountNumber;
    }

    public void setCardAccountNumber(String cardAccountNumber) {
        this.cardAccountNumber = cardAccountNumber;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setExpiryMonth(int expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(int expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setIsPostbackRequired(String isPostbackRequired) {
        this.isPostbackRequired = isPostbackRequired;
    }
}
