package com.prilano.emc15.pojo;

/**
 * A service type that can be requested, with its work type id.
 */
public class ServiceRequest {

    private String description;
    private String workTypeID;

    public String getDescription() {
        return description;
    }

    public String getWorkTypeID() {
        return workTypeID;
    }
}
