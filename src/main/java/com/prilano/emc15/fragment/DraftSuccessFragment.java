/*
 * Shows the confirmation receipt after a draft enrollment, filled from DraftInputSingleton and two
 * global config parameters. loadData hides the total, confirmation, amount and fee rows. It shows
 * the pay source as the last four characters of the chosen card or bank account. It shows the
 * draft schedule only when Util.isDraftAccount accepts the config values. The save button stores
 * the receipt layout in the photo gallery. The home button clears the draft inputs in the
 * singleton and navigates to screen 22.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.app_data.PaymentData;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.util.DraftInputSingleton;
import com.prilano.emc15.util.Util;

import java.util.ArrayList;

public class DraftSuccessFragment extends BaseFragment {

    private Button savePhoto;
    private Button goHome;
    private TextView paySource;
    private TextView payDate;

    private DraftInputSingleton draftInputSingleton;
    private TextView confirmationNumber;
    private LinearLayout receipt;
    private LinearLayout layout_paymentamount;
    private LinearLayout layout_convfee;
    private TextView totalAmt;

    private TextView txt_confirm_text, txt_thankyou_text, txt_date_text,txt_total_text;

    private PaymentData paymentData;

    /**
     * Both stay null when no global config parameters are present, and are passed to
     * Util.isDraftAccount unchanged.
     */
    private String str_allowdraftmethod_setup;
    private String str_draftType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        draftInputSingleton = DraftInputSingleton.getInstance(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.payment_receipt_new, container, false);
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    private void initReferences() {
        // Marks the account info to be loaded again.
        navigationConfig.setLoadAccInfoAgain(true);
        paymentData = PaymentData.getInstance();

        txt_total_text = (TextView) findViewById(R.id.total_text);
        txt_confirm_text = (TextView) findViewById(R.id.confim_text);
        txt_thankyou_text = (TextView) findViewById(R.id.thankyou_text);
        txt_date_text = (TextView) findViewById(R.id.date_text);
        receipt = (LinearLayout) findViewById(R.id.receipt);
        layout_paymentamount = (LinearLayout) findViewById(R.id.layout_paymentamount);
        layout_convfee = (LinearLayout) findViewById(R.id.layout_convfee);

        totalAmt = (TextView) findViewById(R.id.totalAmt);
        paySource = (TextView) findViewById(R.id.paySource);

        payDate = (TextView) findViewById(R.id.payDate);
        confirmationNumber = (TextView) findViewById(R.id.confirmationNumber);

        savePhoto = (Button) findViewById(R.id.savePhoto);
        goHome = (Button) findViewById(R.id.goHome);
        // Hides the activity's action bar; nothing in this fragment shows it again.
        getActivity().findViewById(R.id.actionBarID).setVisibility(View.GONE);
    }

    private void loadData() {
        if( apiResponses.getGlobalConfigParams()!=null && apiResponses.getGlobalConfigParams().size()>0) {
            str_allowdraftmethod_setup = util.getParamValue(apiResponses.getGlobalConfigParams(), "ALLOW_DRAFTMETHOD_SETUP");
            str_draftType = util.getParamValue(apiResponses.getGlobalConfigParams(), "DRAFTTYPE");
        }

        txt_total_text.setVisibility(View.GONE);
        totalAmt.setVisibility(View.GONE);

        txt_confirm_text.setVisibility(View.GONE);
        confirmationNumber.setVisibility(View.GONE);
        layout_paymentamount.setVisibility(View.GONE);
        layout_convfee.setVisibility(View.GONE);

        // The thank-you text switches between two enrollment strings depending on
        // Util.isWhecEnable.
        txt_thankyou_text.setText(getString(Util.isWhecEnable(apiResponses)?R.string.ezpay_enrol : R.string.enrol));
        txt_date_text.setText(getString(R.string.draft_date_text));

        // "cc" shows the card number and "ec" the bank account number; any other selection leaves
        // paySource as laid out. The selection must be non-null, and the number must have at least
        // four characters for substring(length - 4).
        if(draftInputSingleton.getProfileSelection().equals("cc"))
            paySource.setText("Card ending in "+draftInputSingleton.getDraftCCProfile().getNumber().substring(draftInputSingleton.getDraftCCProfile().getNumber().length()-4));
        else if(draftInputSingleton.getProfileSelection().equals("ec"))
            paySource.setText("Account ending in "+draftInputSingleton.getDraftECProfile().getAccNumber().substring(draftInputSingleton.getDraftECProfile().getAccNumber().length()-4));

        if(!Util.isDraftAccount(str_allowdraftmethod_setup,str_draftType))
        {
            payDate.setVisibility(View.GONE);
            txt_date_text.setVisibility(View.GONE);
        }
        else
        {
            // Counts the selected accounts, skipping the empty-string entries that mark unselected
            // rows.
            ArrayList<String> arl_selectedAccNo = new ArrayList<>();

            for(int i=0;i<draftInputSingleton.getAccountNumbers().size();i++)
            {
                if(draftInputSingleton.getAccountNumbers().get(i).length()>0)
                    arl_selectedAccNo.add(draftInputSingleton.getAccountNumbers().get(i));
            }

            // With several accounts the schedule is shown only if the same-date option was
            // checked, otherwise the date row is hidden; a single account always shows it.
            if(arl_selectedAccNo.size()>1)
            {
                if(draftInputSingleton.isSameDateCheked())
                {
                    // The four method checks are independent ifs; a method that matches none
                    // leaves payDate with its layout text.
                    if (draftInputSingleton.getDraftMethod().equals("WHEN_BILLED")) {
                        payDate.setText("The same day I am billed");
                    }

                    if (draftInputSingleton.getDraftMethod().equals("END_OF_MONTH")) {
                        payDate.setText("Last business day of month");
                    }

                    if (draftInputSingleton.getDraftMethod().equals("DAYS_AFTER_BILLING")) {
                        payDate.setText(draftInputSingleton.getStartDay() + " days after I am billed");
                    }

                    if (draftInputSingleton.getDraftMethod().equals("DAY_OF_MONTH")) {
                        // For example, start day 2 gives "On the 2nd day of the month".
                        payDate.setText("On the " + ordinal(draftInputSingleton.getStartDay()) + " day of the month");
                    }
                }
                else
                {
                    payDate.setVisibility(View.GONE);
                    txt_date_text.setVisibility(View.GONE);
                }
            }
            else
            {
                if (draftInputSingleton.getDraftMethod().equals("WHEN_BILLED")) {
                    payDate.setText("The same day I am billed");
                }

                if (draftInputSingleton.getDraftMethod().equals("END_OF_MONTH")) {
                    payDate.setText("Last business day of month");
                }

                if (draftInputSingleton.getDraftMethod().equals("DAYS_AFTER_BILLING")) {
                    payDate.setText(draftInputSingleton.getStartDay() + " days after I am billed");
                }

                if (draftInputSingleton.getDraftMethod().equals("DAY_OF_MONTH")) {
                    payDate.setText("On the " + ordinal(draftInputSingleton.getStartDay()) + " day of the month");
                }

            }

        }


    }

    private void arrangeUI() {
    }

    private void setListeners() {
        savePhoto.setOnClickListener(savePhotoListener);
        goHome.setOnClickListener(goHomeListener);
    }

    private View.OnClickListener savePhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saves an image of the receipt layout under the title "Payment Receipt".
            Util.saveViewToPhotoGallery("Payment Receipt", receipt, activityInstance);
        }
    };

    private View.OnClickListener goHomeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Resets the draft inputs so the next enrollment starts empty; the account list is set
            // to null rather than emptied.
            draftInputSingleton.setDraftCCProfile(null);
            draftInputSingleton.setDraftECProfile(null);

            draftInputSingleton.setStartDate(null);
            draftInputSingleton.setEndDate(null);
            draftInputSingleton.setStartDay(0);

            draftInputSingleton.setDraftMethod(null);

            draftInputSingleton.setAccountNumbers(null);

            draftInputSingleton.setDraftTypeSelection(null);
            draftInputSingleton.setProfileSelection(null);

            AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
            activity.navigateToScreen(22);
        }
    };

    /**
     * Uses the last two digits for 11–13, which always get "th", and otherwise the last digit: 1
     * gives "st", 2 "nd", 3 "rd", anything else "th". For example, 22 gives "22nd" and 112 gives
     * "112th". The argument must be non-negative, or the array index goes negative.
     */
    public String ordinal(int i) {
        String[] sufixes = new String[] { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th" };
        switch (i % 100) {
            case 11:
            case 12:
            case 13:
                return i + "th";
            default:
                return i + sufixes[i % 10];

        }
    }
}
