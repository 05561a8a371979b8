package com.prilano.emc15.pojo;

/**
 * A stored credit card profile.
 */
public class CreditCardProfile {
}
