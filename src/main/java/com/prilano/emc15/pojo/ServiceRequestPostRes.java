package com.prilano.emc15.pojo;

/**
 * Reply to a filed service request.
 */
public class ServiceRequestPostRes {

    private String message;

    public String getMessage() {
        return message;
    }
}
