/*
 * Draws the account rows a user picks from when setting up a draft payment. Row count comes from
 * arl_selectAll, while past-due amount and account number come from list at the same index, so
 * both lists and the account number list in DraftInputSingleton must line up index by index and be
 * at least as long. Ticking a box writes the choice into both arl_selectAll and the singleton. An
 * info icon explains why a row is blocked or restricted, based on a global past-due setting and
 * per-account payment restrictions.
 */
package com.prilano.emc15.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.prilano.emc15.R;
import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.dialog.InfoDialog;
import com.prilano.emc15.pojo.DraftSelectAll;
import com.prilano.emc15.pojo.GetDraftResResults;
import com.prilano.emc15.util.DraftInputSingleton;
import com.prilano.emc15.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DraftSelectAccsAdapter extends BaseAdapter {

    private Context context;
    private OnAccSelectListener accSelectListener;
    private List<GetDraftResResults> list;
    protected Util util;
    private MeridianAPIResponses apiResponses;
    private DraftInputSingleton draftInputSingleton;
    private ArrayList<DraftSelectAll> arl_selectAll;
    /**
     * Empty unless the global config carries PREVENT_DRAFT_SETUP_WHEN_PAST_DUE, and an empty value
     * turns past-due blocking off in getView.
     */
    private String str_prevent_pastdue = "";

    public DraftSelectAccsAdapter(Context context, List<GetDraftResResults> list, ArrayList<DraftSelectAll> arl_selectAll) {
        this.context = context;
        this.accSelectListener = accSelectListener;
        this.apiResponses = MeridianAPIResponses.getInstance(this.context);
        this.draftInputSingleton = DraftInputSingleton.getInstance(this.context);
        this.list = list;
        util = new Util();
        this.arl_selectAll = arl_selectAll;

        // Checked for null and empty first so a missing config list leaves the default in place.
        if (apiResponses.getGlobalConfigParams() != null && apiResponses.getGlobalConfigParams().size() > 0) {
            str_prevent_pastdue = util.getParamValue(apiResponses.getGlobalConfigParams(), "PREVENT_DRAFT_SETUP_WHEN_PAST_DUE");
        }
    }

    @Override
    public int getCount() {
        return arl_selectAll.size();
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
        View rowView = inflater.inflate(R.layout.select_acc_draft_create_item, null);

        final CheckBox selectCheckBox = (CheckBox) rowView.findViewById(R.id.selectAcc);
        final TextView accountNumber = (TextView) rowView.findViewById(R.id.accountNumber);
        final TextView address = (TextView) rowView.findViewById(R.id.address);
        final ImageView infoIcon = (ImageView) rowView.findViewById(R.id.infoIcon);

        String accNum = arl_selectAll.get(position).getAccountNumber();

        accountNumber.setText("" + accNum + " - " + arl_selectAll.get(position).getAccountType());
        address.setText(arl_selectAll.get(position).getServiceAddress());


        String message = "";
        boolean display = false;
        // Hidden by default; only a past-due block or a restriction message below makes it
        // visible.
        infoIcon.setVisibility(View.GONE);

        // E.g. a past-due amount of 12.50 with the setting "Y" disables and greys the box and
        // shows the icon; an amount of 0 or a setting of "N" leaves the row selectable.
        float pastDue = list.get(position).getPastDueAmount().floatValue();

        if (str_prevent_pastdue.equalsIgnoreCase("Y") && pastDue > 0) {
            display = true;
            message = "Please pay your past due amount and try again.";
            selectCheckBox.setEnabled(false);
            selectCheckBox.setTextColor(Color.parseColor("#afa5a6"));
            accountNumber.setTextColor(Color.parseColor("#afa5a6"));
            infoIcon.setVisibility(View.VISIBLE);
        }

        String str_paymentRestrictedMessage = "";


        // The restriction text comes from this account's draft eligibility; an empty result adds
        // nothing and leaves the icon as it was.
        str_paymentRestrictedMessage = Util.getPaymentRestrictedMessage(true,
                Util.getCcEcEligibleDraftPerAccount(apiResponses, list.get(position).getAccountNumber(), false));

        // With both a past-due block and a restriction, the two messages are joined by a blank
        // line, past-due text first.
        if (str_paymentRestrictedMessage.length() > 0) {
            if (message.length() > 0) {
                message = message + "\n\n" + str_paymentRestrictedMessage;
            } else {
                message = message + str_paymentRestrictedMessage;
            }

            infoIcon.setVisibility(View.VISIBLE);
        }


        // Final copies so the click handler below can capture the values computed for this row.
        final boolean finalDialogHeader = display;
        final String finalDialogMessage = message;
        infoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A past-due block opens InfoDialog with header and draftInfo flags on the back
                // stack, which needs context to be a BaseActivity; a restriction alone shows a
                // plain alert titled with the app name whose OK button just dismisses it.
                if (finalDialogHeader) {
                    InfoDialog infoDialog = new InfoDialog();
                    FragmentTransaction ft = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    args.putBoolean("header", finalDialogHeader);
                    args.putString("message", finalDialogMessage);
                    args.putBoolean("draftInfo", true);
                    infoDialog.setArguments(args);
                    ft.addToBackStack(null);
                    infoDialog.show(ft, "CVV_Info");
                } else {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(v.getRootView().getContext());
                    builder1.setMessage(finalDialogMessage);
                    builder1.setTitle(Util.getApplicationName(context));
                    builder1.setNeutralButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    builder1.show();
                }
            }
        });

        selectCheckBox.setVisibility(View.VISIBLE);
        // The listener is attached before the setChecked calls below. Any of them that changes the
        // state fires it and rewrites this position in the singleton and its selectAll flag, so a
        // row drawn again keeps the choice.
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                arl_selectAll.get(position).setCheck(isChecked);
                if (isChecked) {
                    // The number is taken from list, not arl_selectAll, and an unticked row stores
                    // an empty string, which the check below reads as unselected just like null.
                    draftInputSingleton.getAccountNumbers().set(position, list.get(position).getAccountNumber());
                } else {
                    draftInputSingleton.getAccountNumbers().set(position, "");
                }

            }
        });

        // Restores the tick from the singleton first; if this changes the box's state, the
        // listener also copies it into arl_selectAll before the next line reads isCheck.
        if (draftInputSingleton.getAccountNumbers().get(position) != null && draftInputSingleton.getAccountNumbers().get(position).length() > 0) {
            selectCheckBox.setChecked(true);
        } else {
            selectCheckBox.setChecked(false);
        }

        // The selectAll flag decides the final state; a change here fires the listener again and
        // brings the singleton entry in line with it.
        selectCheckBox.setChecked(arl_selectAll.get(position).isCheck());

        return rowView;
    }

    /**
     * Callback shape taking the new checked state and the row position.
     */
    public interface OnAccSelectListener {
        public void onAccSelected(boolean isChecked, int Position);
    }
}
