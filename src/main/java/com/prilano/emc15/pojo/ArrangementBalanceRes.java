package com.prilano.emc15.pojo;

/**
 * The balance an arrangement of a given type would cover.
 */
public class ArrangementBalanceRes {

    private String arBalance;

    public String getArBalance() {
        return arBalance;
    }
}
