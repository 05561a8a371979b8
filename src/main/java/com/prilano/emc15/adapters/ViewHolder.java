/*
 * Plain holder of references to one list row's views: a view-more/less toggle, several fee and
 * amount rows, a custom amount entry field, info icons and a checkbox. It has no logic of its own.
 */
package com.prilano.emc15.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilano.emc15.ui.CustomEditTextWithBackPressEvent;

class ViewHolder {
    TextView tv_viewmoreless;
    ImageView img_viewmoreless;
    CheckBox selectAcc;
    LinearLayout layout_bodyviewmore,layout_more,layout_viewmoreless,layout_disconnectfee, layout_reconnectfee, layout_cutoffamount,layout_additionaldeposit;
    TextView tv_disconnectfee, tv_reconnectfee, tv_cutoffamount, tv_additionaldeposit,textViewDoller,tv_balancedue;
    CustomEditTextWithBackPressEvent edt_amount;
    ImageView img_info,img_information;
}
