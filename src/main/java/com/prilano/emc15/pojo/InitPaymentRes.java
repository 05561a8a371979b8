package com.prilano.emc15.pojo;

/**
 * Reply to a payment start: the payment client id and the transaction number.
 */
public class InitPaymentRes {

    private String clientId;
    private Long transNo;

    public String getClientId() {
        return clientId;
    }

    public Long getTransNo() {
        return transNo;
    }
}
