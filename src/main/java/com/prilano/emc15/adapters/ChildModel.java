/*
 * Holds one non-header list row with a child name, an optional notification type, a subscription
 * flag and a border position, set by callers and read through the ListItem methods it overrides.
 */
package com.prilano.emc15.adapters;

import com.prilano.emc15.pojo.NotificationRes;

public class ChildModel implements ListItem {

    String child;
    /**
     * Null until setType is called.
     */
    NotificationRes.NotificationType type = null;
    boolean isSubscribed;
    int borderPosition;


    public void setChild(String child) {
        this.child = child;
    }

    @Override
    public String getName() {
        return child;
    }



    /**
     * Fixed at false, with getDrawerId fixed at 0, so every instance is treated as a child entry.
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

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }
}
