/*
 * Shows the details of one deposit from the cached deposit list: type, amount, paid amount,
 * disposition and waiver reason. Which deposit is shown depends on shared state. When the
 * multiple-deposits navigation flag is set, the index stored in DepositsMoreFragment.intPosition
 * is used; otherwise index 0 is used. With an empty list the detail block is hidden and a dialog
 * is shown whose Ok button goes to screen 6. Back goes to screen 305 when the flag is set and to
 * screen 6 otherwise.
 */
package com.prilano.emc15.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.Deposits;

import java.text.DecimalFormat;

public class DepositsFragment extends BaseFragment {

    private TextView textViewDepositType;
    private TextView textViewDepositAmount;
    private TextView textViewPaidAmount;
    private TextView textViewDisposition;
    private TextView textViewReason;
    private LinearLayout linearLayoutReason;
    private LinearLayout mainlinearLayoutReason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // References are stored before super.onCreate so they are set when the base class's
        // onCreate runs.
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.deposits, container, false);
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    private void initReferences() {
        mainlinearLayoutReason = (LinearLayout) findViewById(R.id.layout_main_reason);
        textViewDepositType = (TextView) findViewById(R.id.deposittype);
        textViewDepositAmount = (TextView) findViewById(R.id.depositamount);
        textViewPaidAmount = (TextView) findViewById(R.id.paidamount);
        textViewDisposition = (TextView) findViewById(R.id.disposition);
        textViewReason = (TextView) findViewById(R.id.reason);
        linearLayoutReason = (LinearLayout) findViewById(R.id.reason_layout);

    }

    private void setListeners() {
    }

    private void loadData() {
        // Index 0 is the default. The static index is used only when the flag says the user came
        // from the deposit list, where it was set on tap.
        int position = 0;
        if(navigationConfig.isFromDepositsMultiple()) {
            position = DepositsMoreFragment.intPosition;
        }

        // The position is used as-is, so it must be a valid index into the same list that
        // DepositsMoreFragment displayed.
        if(apiResponses.getDeposits().size()>0)
        {
            // Amounts arrive as strings, are parsed to double and are formatted with two decimals
            // and no grouping. For example, "12.5" becomes "$12.50" and "1234.567" becomes
            // "$1234.57". A non-numeric string makes Double.parseDouble throw
            // NumberFormatException.
            DecimalFormat df = new DecimalFormat("0.00");
            if(apiResponses.getDeposits().get(position).getDepositType() != null) {
                textViewDepositType.setText(apiResponses.getDeposits().get(position).getDepositType());
            }
            if(apiResponses.getDeposits().get(position).getDepositAmount() != null) {
                textViewDepositAmount.setText("$" + df.format(Double.parseDouble(apiResponses.getDeposits().get(position).getDepositAmount())));
            }
            if(apiResponses.getDeposits().get(position).getPaidAmount() != null) {
                textViewPaidAmount.setText("$" + df.format(Double.parseDouble(apiResponses.getDeposits().get(position).getPaidAmount())));
            }
            if(apiResponses.getDeposits().get(position).getDisposition() != null) {
                textViewDisposition.setText(apiResponses.getDeposits().get(position).getDisposition());
            }
            // Only the reason row is hidden when there is no waiver description; the other fields
            // keep their layout text when their value is null.
            if(apiResponses.getDeposits().get(position).getWaiverDescription() != null) {
                textViewReason.setText(apiResponses.getDeposits().get(position).getWaiverDescription());
            }
            else
            {
                linearLayoutReason.setVisibility(View.GONE);
            }

        }
        else
        {
            // With nothing to show, the whole detail block is hidden and the dialog sends the user
            // on to screen 6.
            mainlinearLayoutReason.setVisibility(View.GONE);
            alertMessageSuccess("There are no deposits available.");
        }
    }

    private void arrangeUI() {
        AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
        activity.setActionBarListener(actionBarListener);
        activity.setBackVisible();
    }


    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {

        @Override
        public void onClearClick() {
        }

        @Override
        public void onBackClick() {
            // Uses the same flag as loadData, so back returns to the list screen only when the
            // detail was opened from it.
            if (navigationConfig.isFromDepositsMultiple()) {
                ((AccountMemberActivity) activityInstance).navigateToScreen(305);
            } else
                ((AccountMemberActivity) activityInstance).navigateToScreen(6);
        }

        @Override
        public void onHomeButtonClick() {
        }
    };



    /**
     * Fills the same first four fields as loadData, but always from index 0. It does not touch the
     * reason row and does not hide the detail block when the list is empty.
     */
    @Override
    public void onResponseComplete() {
        // The progress indicator is stopped before the view is updated.
        stopProgressLoading();
        if(apiResponses.getDeposits().size()>0)
        {
            DecimalFormat df = new DecimalFormat("0.00");
            if(apiResponses.getDeposits().get(0).getDepositType() != null) {
                textViewDepositType.setText(apiResponses.getDeposits().get(0).getDepositType());
            }
            if(apiResponses.getDeposits().get(0).getDepositAmount() != null) {
                textViewDepositAmount.setText("$" + df.format(Double.parseDouble(apiResponses.getDeposits().get(0).getDepositAmount())));
            }
            if(apiResponses.getDeposits().get(0).getPaidAmount() != null) {
                textViewPaidAmount.setText("$" + df.format(Double.parseDouble(apiResponses.getDeposits().get(0).getPaidAmount())));
            }
            if(apiResponses.getDeposits().get(0).getDisposition() != null) {
                textViewDisposition.setText(apiResponses.getDeposits().get(0).getDisposition());
            }

        }
        else
        {
            alertMessageSuccess("There are no deposits available.");

        }
    }

    /**
     * Not cancelable, so Ok, which navigates to screen 6, is the only way out; both empty-list
     * paths in this class end here.
     */
    protected void alertMessageSuccess(String strMessage)
    {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(currentFragmentInstance.getActivity());
        builder1.setCancelable(false);
        builder1.setMessage(strMessage);
        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((AccountMemberActivity) activityInstance).navigateToScreen(6);

            }
        });
        builder1.show();
    }
}
