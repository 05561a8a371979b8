/*
 * Created on the first getInstance call and then kept, so every field persists across screens
 * until a caller overwrites it. Lists passed to setters are stored as the same objects, and
 * getters hand them straight back, so a change made through any reference is seen by every screen.
 * Only getInstance is synchronized; the accessors have no locking of their own.
 */
package com.prilano.emc15.util;

import android.content.Context;

import com.prilano.emc15.pojo.InitPayAccDraft;

import java.util.ArrayList;

/**
 * What the draft screens have chosen so far (accounts, type, method, dates, card or bank
 * account), shared between them; one instance for the app.
 */
public class DraftInputSingleton {

    /**
     * The card a draft is paid from; date is the expiry as MM/YY.
     */
    public static class DraftCCProfile {
        /**
         * Final and set once in the constructor, so a chosen card is replaced through
         * setDraftCCProfile and never edited.
         */
        private final String number, name, date, type, zip, cvv;

        /**
         * Stores the six Strings as given, with no checks; because all share one type, a swapped
         * pair of arguments still compiles.
         */
        public DraftCCProfile(String number, String name, String date, String type, String zip, String cvv) {
            this.number = number;
            this.name = name;
            this.date = date;
            this.type = type;
            this.zip = zip;
            this.cvv = cvv;
        }

        public String getNumber() {
            return number;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getType() {
            return type;
        }

        public String getZip() {
            return zip;
        }

        public String getCvv() {
            return cvv;
        }
    }

    /**
     * The bank account a draft is paid from; type is Checking or Savings.
     */
    public static class DraftECProfile {
        /**
         * Final, so the chosen bank account is likewise replaced as a whole through
         * setDraftECProfile.
         */
        private final String name, transNumber, accNumber, type;

        /**
         * Argument order is name, transit number, account number, type; swapping the two numbers
         * compiles silently.
         */
        public DraftECProfile(String name, String transNumber, String accNumber, String type) {
            this.name = name;
            this.transNumber = transNumber;
            this.accNumber = accNumber;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getTransNumber() {
            return transNumber;
        }

        public String getAccNumber() {
            return accNumber;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Never reset here, so choices from one draft flow remain visible to the next unless callers
     * clear each field.
     */
    private static DraftInputSingleton instance;

    /**
     * These lists start null, not empty, so readers must check before calling size or iterating.
     */
    private ArrayList<String> accountNumbers;
    private ArrayList<String> accountNumbersDelete;
    private ArrayList<InitPayAccDraft> arrayListInitPayAccDraft;
    /**
     * Its Integer elements may be null, and unboxing a null element to int throws.
     */
    private ArrayList<Integer> dateMultiple;
    /**
     * Both profiles can be held at once and neither setter clears the other, so readers decide
     * which one applies.
     */
    private DraftCCProfile draftCCProfile;
    private DraftECProfile draftECProfile;
    private String draftMethod;
    private String draftTypeSelection;
    private String profileSelection;
    private String screenCheck;
    private String startDate;
    private String endDate;
    /**
     * 0 until setStartDay is called, so an unset day cannot be told apart from day 0.
     */
    private int startDay;
    private boolean sameDateCheked;
    private boolean different_dateSelected;

    /**
     * Synchronized, so two first calls on different threads cannot each build an instance; later
     * calls return the stored one.
     */
    public static synchronized DraftInputSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new DraftInputSingleton();
        }
        return instance;
    }

    public ArrayList<String> getAccountNumbers() {
        return accountNumbers;
    }

    /**
     * Keeps the caller's list itself, not a copy, so the caller's later edits change what
     * getAccountNumbers returns.
     */
    public void setAccountNumbers(ArrayList<String> accountNumbers) {
        this.accountNumbers = accountNumbers;
    }

    public ArrayList<String> getAccountNumbersDelete() {
        return accountNumbersDelete;
    }

    public void setAccountNumbersDelete(ArrayList<String> accountNumbersDelete) {
        this.accountNumbersDelete = accountNumbersDelete;
    }

    public ArrayList<InitPayAccDraft> getArrayListInitPayAccDraft() {
        return arrayListInitPayAccDraft;
    }

    public void setArrayListInitPayAccDraft(ArrayList<InitPayAccDraft> arrayListInitPayAccDraft) {
        this.arrayListInitPayAccDraft = arrayListInitPayAccDraft;
    }

    public ArrayList<Integer> getDateMultiple() {
        return dateMultiple;
    }

    public void setDateMultiple(ArrayList<Integer> dateMultiple) {
        this.dateMultiple = dateMultiple;
    }

    public DraftCCProfile getDraftCCProfile() {
        return draftCCProfile;
    }

    public void setDraftCCProfile(DraftCCProfile draftCCProfile) {
        this.draftCCProfile = draftCCProfile;
    }

    public DraftECProfile getDraftECProfile() {
        return draftECProfile;
    }

    public void setDraftECProfile(DraftECProfile draftECProfile) {
        this.draftECProfile = draftECProfile;
    }

    public String getDraftMethod() {
        return draftMethod;
    }

    public void setDraftMethod(String draftMethod) {
        this.draftMethod = draftMethod;
    }

    public String getDraftTypeSelection() {
        return draftTypeSelection;
    }

    public void setDraftTypeSelection(String draftTypeSelection) {
        this.draftTypeSelection = draftTypeSelection;
    }

    public String getProfileSelection() {
        return profileSelection;
    }

    public void setProfileSelection(String profileSelection) {
        this.profileSelection = profileSelection;
    }

    public String getScreenCheck() {
        return screenCheck;
    }

    public void setScreenCheck(String screenCheck) {
        this.screenCheck = screenCheck;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public boolean isSameDateCheked() {
        return sameDateCheked;
    }

    public void setSameDateCheked(boolean sameDateCheked) {
        this.sameDateCheked = sameDateCheked;
    }

    public void setDifferent_dateSelected(boolean different_dateSelected) {
        this.different_dateSelected = different_dateSelected;
    }
}
