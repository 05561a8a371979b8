/*
 * Request body for creating an arrangement, built in place. Callers fill the Arrangement through
 * its setters and add installments and cutoffs to the lists that the getters return. All three
 * fields start non-null. clone gives a copy with its own Arrangement and its own lists, so setting
 * fields or adding and removing entries on the copy leaves this request as it is. PayDateAmount is
 * a display type and is not one of the request's fields.
 */
package com.prilano.emc15.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * Request creating an arrangement: the arrangement, its installments and the account's cutoffs.
 */
public class ArrangementCreateReq implements Cloneable {

    /**
     * Created at construction, so callers can call setters on getArrangement() without a null
     * check.
     */
    private Arrangement arrangement = new Arrangement();
    private List<PaymentProfile> paymentProfiles = new ArrayList<>();
    private List<CutOff> cutOffs = new ArrayList<>();

    /**
     * Returns the live objects, not copies; a change made through a getter changes this request.
     */
    public Arrangement getArrangement() {
        return arrangement;
    }

    /**
     * Callers add PaymentProfile entries straight to this list.
     */
    public List<PaymentProfile> getPaymentProfiles() {
        return paymentProfiles;
    }

    public List<CutOff> getCutOffs() {
        return cutOffs;
    }

    /**
     * Copies the arrangement and the lists, so changes to the copy leave this request as it is.
     */
    @Override
    public Object clone() {
        try {
            // super.clone copies the fields shallowly; the next three lines replace the shared
            // references.
            ArrangementCreateReq copy = (ArrangementCreateReq) super.clone();
            // Arrangement has only String and boolean fields, so its shallow clone is a full copy.
            copy.arrangement = arrangement == null ? null : arrangement.clone();
            // The new list holds the same PaymentProfile objects. Neither PaymentProfile nor
            // CutOff has a setter, so the shared entries cannot change through the copy.
            copy.paymentProfiles = paymentProfiles == null ? null : new ArrayList<>(paymentProfiles);
            copy.cutOffs = cutOffs == null ? null : new ArrayList<>(cutOffs);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Both classes implement Cloneable, so this catch is not reached.
            throw new AssertionError(e);
        }
    }

    /**
     * The arrangement itself: account, type and frequency codes, dates, amount and flags.
     */
    public static class Arrangement implements Cloneable {

        /**
         * The account, the codes and the dates are kept as Strings, in whatever form the caller
         * sets.
         */
        private String accountNumber;
        private String type;
        private String frequency;
        private String startDate;
        private String expirationDate;
        private String amount;
        private String billType;
        private String updatedBy;
        private boolean reconnect;
        private boolean arrangementFeeIncluded;
        private boolean arrangementFeeCharge;
        private boolean accountCutoff;
        private String cutoffStatus;
        private boolean allowSpecialArrangement;

        public String getAccountNumber() {
            return accountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * This field and those set by the setters below have no getter in this class.
         */
        public void setBillType(String billType) {
            this.billType = billType;
        }

        public void setUpdatedBy(String updatedBy) {
            this.updatedBy = updatedBy;
        }

        public void setReconnect(boolean reconnect) {
            this.reconnect = reconnect;
        }

        public void setArrangementFeeIncluded(boolean arrangementFeeIncluded) {
            this.arrangementFeeIncluded = arrangementFeeIncluded;
        }

        public void setArrangementFeeCharge(boolean arrangementFeeCharge) {
            this.arrangementFeeCharge = arrangementFeeCharge;
        }

        public void setAccountCutoff(boolean accountCutoff) {
            this.accountCutoff = accountCutoff;
        }

        public void setCutoffStatus(String cutoffStatus) {
            this.cutoffStatus = cutoffStatus;
        }

        public void setAllowSpecialArrangement(boolean allowSpecialArrangement) {
            this.allowSpecialArrangement = allowSpecialArrangement;
        }

        /**
         * The covariant return type lets the outer clone assign the result without a cast.
         */
        @Override
        protected Arrangement clone() {
            try {
                return (Arrangement) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * One installment of the schedule shown before creating: date (MM/dd/yy) and amount.
     */
    public static class PayDateAmount {

        /**
         * The date and amount are both Strings, filled through the two-argument constructor.
         */
        private String date;
        private String amount;

        public PayDateAmount() {
        }

        /**
         * Stores both values as given, with no format check.
         */
        public PayDateAmount(String date, String amount) {
            this.date = date;
            this.amount = amount;
        }

        public String getDate() {
            return date;
        }

        public String getAmount() {
            return amount;
        }
    }

    /**
     * One installment sent with the request: amount and date (yyyy-MM-dd).
     */
    public static class PaymentProfile {

        /**
         * Fixed at construction, since the class has no setters.
         */
        private String amount;
        private String date;

        public PaymentProfile() {
        }

        /**
         * The amount comes first here, while PayDateAmount takes the date first.
         */
        public PaymentProfile(String amount, String date) {
            this.amount = amount;
            this.date = date;
        }
    }

    /**
     * The cutoff state of the account the arrangement is for.
     */
    public static class CutOff {

        /**
         * Set only through the four-argument constructor.
         */
        private String accountNumber;
        private String serviceOrderNumber;
        private String cutoffStatus;
        private String comment;

        public CutOff() {
        }

        /**
         * Stores the four values as given.
         */
        public CutOff(String accountNumber, String serviceOrderNumber, String cutoffStatus, String comment) {
            this.accountNumber = accountNumber;
            this.serviceOrderNumber = serviceOrderNumber;
            this.cutoffStatus = cutoffStatus;
            this.comment = comment;
        }
    }
}
