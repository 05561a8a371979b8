package com.prilano.emc15.app_data;

import com.prilano.emc15.pojo.PayAccountNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's accounts as payment choices, with what is selected to pay; one instance for the
 * app.
 */
public class PaymentData {

    private static PaymentData instance;

    private List<PayAccountNumber> payAccountNumbers = new ArrayList<>();

    public static synchronized PaymentData getInstance() {
        if (instance == null) {
            instance = new PaymentData();
        }
        return instance;
    }

    public List<PayAccountNumber> getPayAccountNumbers() {
        return payAccountNumbers;
    }

    public void setPayAccountNumbers(List<PayAccountNumber> payAccountNumbers) {
        this.payAccountNumbers = payAccountNumbers;
    }
}
