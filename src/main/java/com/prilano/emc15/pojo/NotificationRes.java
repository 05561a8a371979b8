package com.prilano.emc15.pojo;

/**
 * The notification types the member can subscribe to.
 */
public class NotificationRes {

    /**
     * A notification type.
     */
    public static class NotificationType {
    }
}
