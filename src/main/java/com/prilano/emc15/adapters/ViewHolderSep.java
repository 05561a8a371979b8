/*
 * Holds references to the four account text views of one list row.
 */
package com.prilano.emc15.adapters;

import android.widget.TextView;

class ViewHolderSep {
    TextView  accName, accNumber, accAddress, accType;
}
