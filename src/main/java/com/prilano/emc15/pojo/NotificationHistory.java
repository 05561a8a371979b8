package com.prilano.emc15.pojo;

/**
 * A notification sent to the member.
 */
public class NotificationHistory {
}
