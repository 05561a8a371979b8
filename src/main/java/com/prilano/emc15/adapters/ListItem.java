package com.prilano.emc15.adapters;

/**
 * A row of a list of headers and their children: its name, whether it is a header, its drawer
 * icon and whether it is subscribed.
 */
public interface ListItem {

    String getName();

    boolean isHeader();

    int getDrawerId();

    boolean isSubscribed();
}
