/*
 * The member's account list from a reply.
 */
package com.prilano.emc15.pojo;

import java.util.List;

/**
 * The member's accounts.
 */
public class AcctList {

    /**
     * LoginFragment takes entry 0 as the current account, so an empty or null list stops sign-in
     * there.
     */
    private List<AccountNumber> accounts;

    public List<AccountNumber> getAccounts() {
        return accounts;
    }
}
