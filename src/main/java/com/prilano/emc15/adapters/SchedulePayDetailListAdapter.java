/*
 * Fills a display-only list with one row per account in a scheduled payment, showing that
 * account's number, type and amount alongside fields that apply to the whole payment. The caller
 * builds the adapter with the account list and must call setScheduledPaymentDetail before the list
 * is drawn, because every row reads its payment date, created date and payment method from that
 * one shared payment object. Each getView call inflates a new row and fills it inside one try
 * block, so a failure leaves the remaining fields at their layout defaults.
 */
package com.prilano.emc15.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilano.emc15.R;
import com.prilano.emc15.pojo.SchedulePaymentResponse;
import com.prilano.emc15.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SchedulePayDetailListAdapter extends BaseAdapter {

    private Context context;
    private List<SchedulePaymentResponse.AccountDetail> scheduledAccountDetailList = new ArrayList<>();

    private Util util;
    private SchedulePaymentResponse.ScheduledPayment scheduledPaymentDetail;

    public SchedulePayDetailListAdapter(Context context, List<SchedulePaymentResponse.AccountDetail>
            scheduledAccountDetailList) {
        super();
        this.context = context;

        util = new Util();
        this.scheduledAccountDetailList = scheduledAccountDetailList;

    }



    /**
     * Returning false for every position makes the rows display-only, so the list neither selects
     * nor clicks them.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return scheduledAccountDetailList.size();
    }

    /**
     * No item object is exposed; row data comes only from the list this adapter holds.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.schedule_pay_detail_list_item, null);

        TextView tv_account_number = (TextView) convertView.findViewById(R.id.tv_account_number);
        TextView tv_account_type = (TextView) convertView.findViewById(R.id.tv_account_type);
        TextView tv_payment_amount = (TextView) convertView.findViewById(R.id.tv_payment_amount);
        TextView tv_payment_date = (TextView) convertView.findViewById(R.id.tv_payment_date);
        TextView tv_payment_method = (TextView) convertView.findViewById(R.id.tv_payment_method);
        TextView tv_created_date = (TextView) convertView.findViewById(R.id.tv_created_date);


        // The position is expected to be in range, since getCount reports exactly the size of this
        // list.
        SchedulePaymentResponse.AccountDetail accountDetail = scheduledAccountDetailList.get(position);

        try {
            tv_account_number.setText(accountDetail.getAccountNumber());
            tv_account_type.setText(accountDetail.getAccountType());
            tv_payment_amount.setText("$" + Util.formateTrailingDoubleZero(Double.valueOf(accountDetail.getAmount())));

            // If setScheduledPaymentDetail was never called, this dereference throws, the catch
            // prints the error, and only the three account fields set above stay filled.
            String date_n_time = scheduledPaymentDetail.getPaymentDate();

            String paymentDate = new Util().getFormatedDate(date_n_time, "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy");

            String createdDate = new Util().getFormatedDate(scheduledPaymentDetail.
                    getCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy");

            tv_created_date.setText(createdDate);
            tv_payment_date.setText(paymentDate);

            String finalPaymentMethod = "";
            // The match ignores case, so "ECHECK" and "eCheck" both show E-Check; every other
            // value, an empty one included, shows Credit/Debit Card.
            if (scheduledPaymentDetail.getPaymentMethod().equalsIgnoreCase("echeck")) {
                finalPaymentMethod = "E-Check";
            } else {
                finalPaymentMethod = "Credit/Debit Card";
            }

            tv_payment_method.setText(finalPaymentMethod);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public SchedulePaymentResponse.ScheduledPayment getScheduledPaymentDetail() {
        return scheduledPaymentDetail;
    }

    public void setScheduledPaymentDetail(SchedulePaymentResponse.ScheduledPayment scheduledPaymentDetail) {
        this.scheduledPaymentDetail = scheduledPaymentDetail;
    }

}
