/*
 * Shows the account, eligible amount, due date and fee for a one-time arrangement and posts its
 * creation. loadData fills the views from the current account and the cached eligibility response,
 * and when no arrangement config is cached it hides the content and fetches one. Both that fetch
 * and the create request report through onResponseComplete, and isFetchConfig tells the two
 * replies apart. Each dialog's OK and the back button clear the shared arrangement state and
 * return to screen 1.
 */
package com.prilano.emc15.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.AccountNumber;
import com.prilano.emc15.pojo.ArrangementConfigRes;
import com.prilano.emc15.pojo.ArrangementIsEligibleRes;
import com.prilano.emc15.pojo.ArrangementOnetimeCreateRes;
import com.prilano.emc15.util.Util;

public class ArrangementOnetimeCreateFragment extends BaseFragment {
    private TextView tv_account_number, tv_account_name, tv_service_address, tv_payment_amount, tv_payment_due_by, tv_info;
    private Button btn_create;

    private LinearLayout layout_main;
    /**
     * Set only while the config request is pending, so onResponseComplete can tell its reply from
     * the create reply; postCreateArrangement leaves it false.
     */
    private boolean isFetchConfig;

    View.OnClickListener createListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Posts right away, with no checks made in this class.
            postCreateArrangement();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.create_arrangement_onetime, container, false);
        // initReferences has to come first, because loadData writes into the views it finds.
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    private void initReferences() {
        btn_create = (Button) findViewById(R.id.btn_create);

        tv_account_number = (TextView) findViewById(R.id.tv_account_number);
        tv_account_name = (TextView) findViewById(R.id.tv_account_name);
        tv_service_address = (TextView) findViewById(R.id.tv_service_address);
        tv_payment_amount = (TextView) findViewById(R.id.tv_payment_amount);
        tv_payment_due_by = (TextView) findViewById(R.id.tv_payment_due_by);
        tv_info = (TextView) findViewById(R.id.tv_info);

        layout_main = (LinearLayout) findViewById(R.id.layout_main);
    }

    private void loadData() {
        try {

            // The account is the one at the current position in the cached account list; the
            // displayed account number comes from the eligibility response instead.
            AccountNumber accountNumber = apiResponses.getAccountNumberList().getAccounts().get(apiResponses.getCurrentPosition());
            ArrangementIsEligibleRes arrangementIsEligibleRes = apiResponses.getArrangementIsEligibleRes();

            tv_account_number.setText(arrangementIsEligibleRes.getAccountNumber());
            tv_account_name.setText(accountNumber.getAccountName());
            tv_service_address.setText(accountNumber.getServiceAddress());

            // Shown with a "$ " prefix and formatted by Util.formateTrailingDoubleZero.
            tv_payment_amount.setText("$ " + Util.formateTrailingDoubleZero(Double.valueOf(arrangementIsEligibleRes.getEligibleAmount())));

            // The due date is reformatted from MM/dd/yyyy HH:mm:ss to MMM d, yyyy; when Util
            // returns "-----", the due-by text is left as laid out.
            String strDate = Util.getFormatedDate(arrangementIsEligibleRes.getDueDate(), "MM/dd/yyyy HH:mm:ss", "MMM d, yyyy");
            if(!strDate.equalsIgnoreCase("-----"))
                tv_payment_due_by.setText(strDate + " until 5 PM");

            // The fee notice appears only for a fee above zero; otherwise GONE hides it so it
            // takes no space.
            if (arrangementIsEligibleRes.getFee() > 0) {
                tv_info.setVisibility(View.VISIBLE);
                tv_info.setText("This will incur a $" + Util.formateTrailingDoubleZero(arrangementIsEligibleRes.getFee()) + " service fee.");
            } else {
                tv_info.setVisibility(View.GONE);
            }


            // With config already cached the content shows at once; otherwise it stays hidden
            // behind a progress indicator until onResponseComplete checks the config.
            if (apiResponses.getArrangementConfigRes() == null) {
                startProgressLoading("", "Loading");
                layout_main.setVisibility(View.GONE);
                fetchConfig();
            } else {
                layout_main.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            // Any failure, such as a missing eligibility response, is only logged and leaves the
            // views partly filled.
            e.printStackTrace();
        }
    }

    private void postCreateArrangement() {
        startProgressLoading("", "Please wait");

        // Both numbers are sent as strings built by concatenating with "".
        String memberNumber = apiResponses.getAuthDetl().getMemberNumber() + "";
        String accountNumber = apiResponses.getAccountInfo().getAccountNumber() + "";
        apiCalls.postArrangementOnetimeCreate(memberNumber, accountNumber);
    }

    private void fetchConfig() {
        // The flag must be set before the request starts, since the reply is routed by it.
        isFetchConfig = true;
        apiCalls.getArrangementConfig();
    }

    @Override
    public void onResponseComplete() {
        // super runs first here, before either dialog is built.
        super.onResponseComplete();

        if (isFetchConfig) {
            // Reset at once so a later create reply is not taken for a config reply.
            isFetchConfig = false;
            ArrangementConfigRes arrangementConfigRes = apiResponses.getArrangementConfigRes();
            ArrangementIsEligibleRes arrangementIsEligibleRes = apiResponses.getArrangementIsEligibleRes();

            // Starts true and either check can clear it; a missing response does not block.
            // Example: config allows creation but eligibility says no, so the error is shown.
            boolean isReschedule = true;

            if (arrangementConfigRes != null) {
                if (!arrangementConfigRes.isAllowCreateArrangement()) {
                    isReschedule = false;
                }
            }

            if (arrangementIsEligibleRes != null) {
                if (!arrangementIsEligibleRes.isEligible()) {
                    isReschedule = false;
                }
            }

            if (!isReschedule) {
                // The error text is the global setting keyed TIME_EXT_INELIGIBLE_MSG; the dialog's
                // OK then leaves this screen, so the content is never shown.
                String msg = Util.globalSettingHashMap(apiResponses.getGlobalConfigParams()).get("TIME_EXT_INELIGIBLE_MSG");
                alertDialog("Error", msg);

            } else {
                layout_main.setVisibility(View.VISIBLE);
            }
        } else {
            ArrangementOnetimeCreateRes arrangementOnetimeCreateRes = apiResponses.getArrangementOnetimeCreateRes();

            // A null create reply shows no dialog.
            if (arrangementOnetimeCreateRes != null) {
                alertDialog("Success", arrangementOnetimeCreateRes.getStatusMsg());
            }
        }
    }

    /**
     * Used for both the ineligible error and the success message; either way, OK clears the
     * arrangement request and cached responses and navigates to screen 1.
     */
    private void alertDialog(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentFragmentInstance.getActivity());
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reset temp data
                navigationConfig.setArrangementCreateReq(null);
                apiResponses.setArrangementOnetimeCreateRes(null);
                apiResponses.setArrangementConfigRes(null);
                apiResponses.setArrangementIsEligibleRes(null);
                apiResponses.setArrangementInquiryRes(null);
                apiResponses.setArrangementBalanceRes(null);
                navigationConfig.setFromArrangmentSelection(false);

                ((AccountMemberActivity) activityInstance).navigateToScreen(1);
            }
        });
        builder.show();
    }

    private void arrangeUI() {
        ((AccountMemberActivity) activityInstance).setActionBarListener(actionBarListener);
        ((AccountMemberActivity) activityInstance).setBackVisible();
    }

    private void setListeners() {
        btn_create.setOnClickListener(createListener);
    }

    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {
        @Override
        public void onBackClick() {
            // Clears the same state as the dialog's OK, so leaving by back also ends the flow.
            navigationConfig.setArrangementCreateReq(null);
            apiResponses.setArrangementOnetimeCreateRes(null);
            apiResponses.setArrangementConfigRes(null);
            apiResponses.setArrangementIsEligibleRes(null);
            apiResponses.setArrangementInquiryRes(null);
            apiResponses.setArrangementBalanceRes(null);
            navigationConfig.setFromArrangmentSelection(false);

            ((AccountMemberActivity) activityInstance).navigateToScreen(1);
        }

        @Override
        public void onHomeButtonClick() {
        }

        @Override
        public void onClearClick() {
        }
    };
}
