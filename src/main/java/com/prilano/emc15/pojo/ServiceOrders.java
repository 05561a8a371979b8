/*
 * Read-only service order record whose number, creation and completion values, description and
 * reviewed value are all Strings, null until filled from outside.
 */
package com.prilano.emc15.pojo;

/**
 * A service order of an account.
 */
public class ServiceOrders {

    private String soNumber;
    private String creation;
    private String completion;
    private String description;
    private String reviewed;

    public String getSoNumber() {
        return soNumber;
    }

    public String getCreation() {
        return creation;
    }

    public String getCompletion() {
        return completion;
    }

    public String getDescription() {
        return description;
    }

    public String getReviewed() {
        return reviewed;
    }
}
