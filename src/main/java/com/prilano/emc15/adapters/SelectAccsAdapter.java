/*
 * Lists payable accounts with a checkbox each and writes the user's check choices into the
 * PaymentData singleton. The row count comes from the account list in MeridianAPIResponses, while
 * each row's name, number, balance and check state come from PaymentData's pay-account list at the
 * same position. The two lists must therefore match in length and order. Because rows are rebuilt
 * on every getView call, the checked state is read back from PaymentData each time.
 */
package com.prilano.emc15.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prilano.emc15.R;
import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.app_data.PaymentData;
import com.prilano.emc15.pojo.PayAccountNumber;
import com.prilano.emc15.util.Util;

public class SelectAccsAdapter extends BaseAdapter {
    private Context context;
    private PaymentData paymentData;
    private MeridianAPIResponses apiResponses;
    private OnAccSelectListener accSelectListener;

    public SelectAccsAdapter(Context context, OnAccSelectListener accSelectListener) {
        this.context = context;
        this.accSelectListener = accSelectListener;
        apiResponses = MeridianAPIResponses.getInstance(context);
        paymentData = PaymentData.getInstance();
    }

    @Override
    public int getCount() {
        return apiResponses.getAccountNumberList().getAccounts().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.select_acc_item, null);

        CheckBox selectAcc = (CheckBox) view.findViewById(R.id.selectAcc);
        TextView accName = (TextView) view.findViewById(R.id.accName);
        TextView accNumber = (TextView) view.findViewById(R.id.accNumber);
        TextView accBalance = (TextView) view.findViewById(R.id.accBalance);

        PayAccountNumber payAccountNumber = paymentData.getPayAccountNumbers().get(position);

        accName.setText(payAccountNumber.getAccountName());
        accNumber.setText(payAccountNumber.getAccountNumber() + "");
        accBalance.setText(new Util().formateTrailingDoubleZero(payAccountNumber.getAccountBalance()));
        // The stored check state is applied before the listener is attached, so restoring it does
        // not trigger a write back.
        selectAcc.setChecked(payAccountNumber.isChecked());

        // accounts without a positive balance are greyed out and cannot be selected
        if (payAccountNumber.getAccountBalance() <= 0.0) {
            // A balance of 0.0 or below, such as -12.5, greys out the name and number and disables
            // the checkbox. Each call inflates a fresh view, so rows with a positive balance need
            // no reset.
            accName.setTextColor(Color.parseColor("#afa5a6"));
            accNumber.setTextColor(Color.parseColor("#afa5a6"));
            selectAcc.setEnabled(false);
        }

        selectAcc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes through to the shared PaymentData entry, so the choice survives scrolling
                // and can be read by other code that uses that singleton.
                paymentData.getPayAccountNumbers().get(position).setChecked(isChecked);
            }
        });

        return view;
    }

    public static interface OnAccSelectListener {
        public void onAccSelected(boolean selected, int position);
    }

}
