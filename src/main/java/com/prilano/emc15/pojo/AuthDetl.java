/*
 * The signed-in member. HomeFragment and LoginFragment send its member number as a string.
 */
package com.prilano.emc15.pojo;

/**
 * The signed-in member.
 */
public class AuthDetl {

    /**
     * Boxed. LoginFragment treats a null AuthDetl as having no member number.
     */
    private Long memberNumber;

    public Long getMemberNumber() {
        return memberNumber;
    }
}
