/*
 * One contact phone with its description and extension, all Strings. The getter name
 * geteCommunicationDescription is kept as it stands.
 */
package com.prilano.emc15.pojo;

/**
 * A contact phone of the member.
 */
public class ContactPhone {

    private String eCommunicationDescription;
    private String phoneNumber;
    private String extension;

    public String geteCommunicationDescription() {
        return eCommunicationDescription;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getExtension() {
        return extension;
    }
}
