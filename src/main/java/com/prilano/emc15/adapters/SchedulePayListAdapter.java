/*
 * Shows the user's scheduled payments as a list and reports row taps and delete taps to a
 * SchedulePayItemListener supplied at construction. The list starts empty, so loadData must be
 * called before any rows appear; it pulls the current payments from the MeridianAPIResponses
 * singleton. edit switches every row between showing a delete button and showing a detail arrow.
 * Each row and its delete button carry their payment as a view tag, which two shared click
 * listeners read back so the callback gets the right payment.
 */
package com.prilano.emc15.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilano.emc15.R;
import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.pojo.SchedulePaymentResponse;
import com.prilano.emc15.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SchedulePayListAdapter extends BaseAdapter {

    private Context context;
    private List<SchedulePaymentResponse.ScheduledPayment> scheduledPaymentList = new ArrayList<>();
    private Util util;
    /**
     * Edit-mode flag: false shows the arrow on every row, true shows the delete button instead.
     */
    private boolean edited = false;
    private SchedulePayItemListener schedulePayItemListener;

    public SchedulePayListAdapter(Context context, SchedulePayItemListener schedulePayItemListener) {
        super();
        this.context = context;
        util = new Util();
        this.schedulePayItemListener = schedulePayItemListener;
    }

    public void loadData() {
        // Resetting to an empty list first means a null response, a null list or an empty list all
        // end with zero rows instead of keeping earlier entries.
        scheduledPaymentList = new ArrayList<>();
        SchedulePaymentResponse schedulePaymentResponse = MeridianAPIResponses.getInstance(context)
                .getSchedulePaymentResponse();
        if (schedulePaymentResponse != null) {
            if (schedulePaymentResponse.getScheduledPaymentsList() != null) {
                if (schedulePaymentResponse.getScheduledPaymentsList().size() > 0) {
                    scheduledPaymentList = schedulePaymentResponse.getScheduledPaymentsList();
                }
            }
        }
        // Redraws in every case, so a load that found nothing also clears the rows on screen.
        notifyDataSetChanged();
    }

    /**
     * Stores the new mode and redraws, so all visible rows swap their delete button and arrow
     * together.
     */
    public void edit(boolean isChecked) {
        edited = isChecked;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scheduledPaymentList.size();
    }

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
        convertView = inflater.inflate(R.layout.schedule_pay_list_item, null);

        TextView tv_account_type = (TextView) convertView.findViewById(R.id.tv_account_type);
        TextView tv_payment_method = (TextView) convertView.findViewById(R.id.tv_payment_method);

        TextView tv_month = (TextView) convertView.findViewById(R.id.tv_month);
        TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
        TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
        ImageView img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
        Button btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
        View view_line = convertView.findViewById(R.id.view_line);

        SchedulePaymentResponse.ScheduledPayment scheduledPayment = scheduledPaymentList.get(position);

        try {

            // Exactly one account detail shows Single Account; any other count, zero included,
            // shows Multiple Accounts.
            tv_account_type.setText(scheduledPayment.getAccountDetails().size() == 1 ? "Single Account"
                    : "Multiple Accounts");

            tv_payment_method.setText(scheduledPayment.getPaymentMethod().equalsIgnoreCase("echeck") ?
                    "E-Check"
                    : "Credit/Debit Card");

            tv_amount.setText("$" + Util.formateTrailingDoubleZero(Double.valueOf(scheduledPayment.getAmount())));

            // Month and day both come from the created date, not the payment date, parsed from the
            // yyyy-MM-dd'T'HH:mm:ss form; the month gets a trailing period below.
            String month = new Util().getFormatedDate(scheduledPayment
                    .getCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss", "MMM");

            String day = new Util().getFormatedDate(scheduledPayment.
                    getCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd");

            tv_month.setText(month + ".");
            tv_day.setText(day);


            // no divider below the last row
            if ((scheduledPaymentList.size() - 1) == position) {
                // With four payments the last position is 3, and 4 - 1 == 3 holds only there, so
                // only that row loses its line.
                view_line.setVisibility(View.GONE);
            }

            btn_delete.setVisibility(edited == false ? View.GONE : View.VISIBLE);
            img_arrow.setVisibility(edited == true ? View.GONE : View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tags are set outside the try block, so clicks still resolve to the payment even when
        // filling the text failed.
        convertView.setTag(scheduledPayment);
        btn_delete.setTag(scheduledPayment);

        btn_delete.setOnClickListener(deleteListener);
        convertView.setOnClickListener(detailListener);

        return convertView;
    }

    public static interface SchedulePayItemListener {
        public void onDelete(SchedulePaymentResponse.ScheduledPayment scheduledPayment);

        public void onDetailClicked(SchedulePaymentResponse.ScheduledPayment scheduledPayment);
    }

    /**
     * One listener serves every delete button; it finds the payment from the tapped button's own
     * tag rather than from a captured position.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SchedulePaymentResponse.ScheduledPayment scheduledPayment
                    = (SchedulePaymentResponse.ScheduledPayment) view.getTag();
            schedulePayItemListener.onDelete(scheduledPayment);
        }
    };

    /**
     * One listener serves every row; the tag set on the row view tells it which payment was
     * opened.
     */
    private View.OnClickListener detailListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SchedulePaymentResponse.ScheduledPayment scheduledPayment
                    = (SchedulePaymentResponse.ScheduledPayment) view.getTag();
            schedulePayItemListener.onDetailClicked(scheduledPayment);
        }
    };
}
