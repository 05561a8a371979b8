/*
 * Read-only snapshot of the member's profile: login data, security question, notification and
 * marketing flags and per-account entries. Everything is exposed through getters only, so each
 * field keeps its default until filled from outside this class.
 */
package com.prilano.emc15.pojo;

import java.util.List;

/**
 * The member's profile: login, security question, notification settings and accounts.
 */
public class MyProfileDetails {

    /**
     * Boxed Long, so it can be null, unlike the int member number in DraftMeridian; moving a value
     * from one to the other needs a null check and a range check.
     */
    private Long memberNumber;
    private String userName;
    private String password;
    private String loginId;
    private String secretQuestionId;
    private String secretQuestionAnswer;
    /**
     * These Boxed Booleans may be null, so test them with Boolean.TRUE.equals rather than
     * unboxing, which would throw a NullPointerException.
     */
    private Boolean hasPaperlessBilling;
    private Boolean hasPaperlessOther;
    private Boolean serviceOrderEmailReceived;
    private Boolean electronicKit;
    private Boolean phoneNumberMask;
    private Boolean marketingEmail;
    private List<AccountMyProfile> accounts;

    public Long getMemberNumber() {
        return memberNumber;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getSecretQuestionId() {
        return secretQuestionId;
    }

    public String getSecretQuestionAnswer() {
        return secretQuestionAnswer;
    }

    public Boolean getHasPaperlessBilling() {
        return hasPaperlessBilling;
    }

    public Boolean getHasPaperlessOther() {
        return hasPaperlessOther;
    }

    public Boolean getServiceOrderEmailReceived() {
        return serviceOrderEmailReceived;
    }

    public Boolean getElectronicKit() {
        return electronicKit;
    }

    public Boolean getPhoneNumberMask() {
        return phoneNumberMask;
    }

    public Boolean getMarketingEmail() {
        return marketingEmail;
    }

    public List<AccountMyProfile> getAccounts() {
        return accounts;
    }
}
