/*
 * Feeds a ListView one row per installment, showing the entry's date, its amount as a dollar
 * figure and the account number of the arrangement request. The list is kept by reference, so
 * entries the owner changes appear after notifyDataSetChanged. The request is optional and set
 * separately; until it is, the account column stays empty.
 */
package com.prilano.emc15.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilano.emc15.R;
import com.prilano.emc15.pojo.ArrangementCreateReq;
import com.prilano.emc15.util.Util;

import java.util.List;

/**
 * Lists an arrangement's installments: the date and amount of each payment.
 */
public class ArrangementCreateAdapter extends BaseAdapter {

    private final Context context;
    private final List<ArrangementCreateReq.PayDateAmount> list;
    /**
     * May stay null; rows then show an empty account number instead of failing.
     */
    private ArrangementCreateReq arrangementCreateReq;

    public ArrangementCreateAdapter(Context context, List<ArrangementCreateReq.PayDateAmount> list) {
        this.context = context;
        this.list = list;
    }

    public void setArrangementCreateReq(ArrangementCreateReq arrangementCreateReq) {
        this.arrangementCreateReq = arrangementCreateReq;
    }

    @Override
    public int getCount() {
        // Row count comes from the installment list alone, not from the request.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the ListView offers one, so every field is set again below
        // for each position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.arrangement_create_item, parent, false);
        }
        // The amount is held as a string and parsed as a double before formatting, so a value that
        // is not numeric throws NumberFormatException while the row is built; "150.00" becomes
        // 150.0, is formatted by Util and then gets "$" in front.
        ArrangementCreateReq.PayDateAmount payment = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_payment_date)).setText(payment.getDate());
        ((TextView) convertView.findViewById(R.id.tv_payment_amount)).setText("$"
                + Util.formateTrailingDoubleZero(Double.parseDouble(payment.getAmount())));
        ((TextView) convertView.findViewById(R.id.tv_account_number)).setText(
                arrangementCreateReq == null ? "" : arrangementCreateReq.getArrangement().getAccountNumber());
        return convertView;
    }
}
