/*
 * The member's contact phones.
 */
package com.prilano.emc15.pojo;

import java.util.List;

/**
 * The member's contact information.
 */
public class ContactsInfoRes {

    /**
     * Returned as stored, with no copy, and it can be null.
     */
    private List<ContactPhone> contactPhones;

    public List<ContactPhone> getContactPhones() {
        return contactPhones;
    }
}
