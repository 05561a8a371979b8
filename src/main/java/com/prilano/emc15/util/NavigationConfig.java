/*
 * Created on the first getInstance call and kept, this single instance holds flags and one pending
 * ArrangementCreateReq that one screen sets and a later one reads. A flag stays set across screens
 * until a caller resets it. getInstance is synchronized, so concurrent first calls still yield one
 * instance.
 */
package com.prilano.emc15.util;

import com.prilano.emc15.pojo.ArrangementCreateReq;

/**
 * Flags and state carried between screens; one instance for the app.
 */
public class NavigationConfig {

    private static NavigationConfig instance;

    /**
     * Null until set; the stored object is the caller's own reference, so changes made to it
     * afterwards are visible here.
     */
    private ArrangementCreateReq arrangementCreateReq;
    /**
     * Booleans start false, so a screen reading a flag that was never set sees false.
     */
    private boolean fromArrangmentSelection;
    private boolean fromDepositsMultiple;
    private boolean fromServiceRequests;
    /**
     * Like the other flags, it stays true once set until a caller sets it false again.
     */
    private boolean loadAccInfoAgain;
    private boolean allowCcPayment;
    private boolean allowEcPayment;
    /**
     * Primitive int, 0 until setFromWhecEnable is called.
     */
    private int fromWhecEnable;

    public static synchronized NavigationConfig getInstance() {
        if (instance == null) {
            instance = new NavigationConfig();
        }
        return instance;
    }

    public ArrangementCreateReq getArrangementCreateReq() {
        return arrangementCreateReq;
    }

    public void setArrangementCreateReq(ArrangementCreateReq arrangementCreateReq) {
        this.arrangementCreateReq = arrangementCreateReq;
    }

    public boolean isFromArrangmentSelection() {
        return fromArrangmentSelection;
    }

    public void setFromArrangmentSelection(boolean fromArrangmentSelection) {
        this.fromArrangmentSelection = fromArrangmentSelection;
    }

    public boolean isFromDepositsMultiple() {
        return fromDepositsMultiple;
    }

    public void setFromDepositsMultiple(boolean fromDepositsMultiple) {
        this.fromDepositsMultiple = fromDepositsMultiple;
    }

    public boolean isFromServiceRequests() {
        return fromServiceRequests;
    }

    public void setFromServiceRequests(boolean fromServiceRequests) {
        this.fromServiceRequests = fromServiceRequests;
    }

    public boolean isLoadAccInfoAgain() {
        return loadAccInfoAgain;
    }

    public void setLoadAccInfoAgain(boolean loadAccInfoAgain) {
        this.loadAccInfoAgain = loadAccInfoAgain;
    }

    public boolean isAllowCcPayment() {
        return allowCcPayment;
    }

    public void setAllowCcPayment(boolean allowCcPayment) {
        this.allowCcPayment = allowCcPayment;
    }

    public boolean isAllowEcPayment() {
        return allowEcPayment;
    }

    public void setAllowEcPayment(boolean allowEcPayment) {
        this.allowEcPayment = allowEcPayment;
    }

    public void setFromWhecEnable(int fromWhecEnable) {
        this.fromWhecEnable = fromWhecEnable;
    }
}
