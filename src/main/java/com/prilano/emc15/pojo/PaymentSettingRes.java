/*
 * Read-only setting holding one minimum amount, which is 0.0 until filled.
 */
package com.prilano.emc15.pojo;

/**
 * Payment settings.
 */
public class PaymentSettingRes {

    private double prepaidMinimumPaymentAmount;

    public double getPrepaidMinimumPaymentAmount() {
        return prepaidMinimumPaymentAmount;
    }
}
