package com.prilano.emc15.pojo;

import java.util.List;

/**
 * Draft information of the member's accounts.
 */
public class GetDraftRes {

    private List<GetDraftResResults> results;

    public List<GetDraftResResults> getResults() {
        return results;
    }
}
