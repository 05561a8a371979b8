package com.prilano.emc15.adapters;

import com.prilano.emc15.pojo.NotificationHistory;

/**
 * A row of the notification history: a list item that carries its notification.
 */
public interface ListHistoryItem extends ListItem {

    NotificationHistory notificationHistory();
}
