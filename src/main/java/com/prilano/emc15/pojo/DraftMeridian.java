/*
 * Request body that callers fill through setters with the draft type, member number, routing and
 * bank account numbers, bank name and per-account entries; it offers no getters, so nothing in
 * this code reads the values back.
 */
package com.prilano.emc15.pojo;

import java.util.List;

/**
 * Request setting up bank drafts for accounts directly with the bank details.
 */
public class DraftMeridian {

    private List<InitPayAccDraft> draftAccounts;
    /**
     * A primitive int, so it holds 0 rather than null when never set.
     */
    private int memberNumber;
    private String draftType;
    private String routingNumber;
    private String bankAccountNumber;
    private String bankName;

    public void setDraftAccounts(List<InitPayAccDraft> draftAccounts) {
        this.draftAccounts = draftAccounts;
    }

    public void setMemberNumber(int memberNumber) {
        this.memberNumber = memberNumber;
    }

    public void setDraftType(String draftType) {
        this.draftType = draftType;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
