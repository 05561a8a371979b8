/*
 * Holds one non-header row of a history list: a child name, an optional notification type, a
 * subscription flag, a border position and a NotificationHistory. Callers fill it through the
 * setters, and list code reads it through the ListHistoryItem methods it overrides.
 */
package com.prilano.emc15.adapters;

import com.prilano.emc15.pojo.NotificationHistory;
import com.prilano.emc15.pojo.NotificationRes;

public class ChildHistoryModel implements ListHistoryItem {

    String child;
    /**
     * Stays null until setType is called, so readers of getType must allow for a row with no type.
     */
    NotificationRes.NotificationType type = null;
    boolean isSubscribed;
    int borderPosition;
    NotificationHistory notificationHistory;



    public void setChild(String child) {
        this.child = child;
    }

    @Override
    public String getName() {
        return child;
    }



    /**
     * Fixed at false, so every instance reports itself as a child row rather than a header.
     */
    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public int getDrawerId() {
        return 0;
    }

    public NotificationRes.NotificationType getType() {
        return type;
    }

    public void setType(NotificationRes.NotificationType type) {
        this.type = type;
    }

    public int getBorderPosition() {
        return borderPosition;
    }

    public void setBorderPosition(int borderPosition) {
        this.borderPosition = borderPosition;
    }

    @Override
    public boolean isSubscribed() {
        return isSubscribed;
    }

    /**
     * Returns the same field as getNotificationHistory, which is null until setNotificationHistory
     * runs.
     */
    @Override
    public NotificationHistory notificationHistory() {
        return notificationHistory;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public NotificationHistory getNotificationHistory() {
        return notificationHistory;
    }

    public void setNotificationHistory(NotificationHistory notificationHistory) {
        this.notificationHistory = notificationHistory;
    }
}
