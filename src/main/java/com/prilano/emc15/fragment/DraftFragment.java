/*
 * Drives the screen where a member sets up or removes an automatic draft payment for one or more
 * accounts. It reads config values and draft results from the shared apiResponses. It lays the
 * view out either as a locked view of one existing draft with a remove button, or as an editable
 * form. The user's choices live in DraftInputSingleton, which the other screens reached through
 * navigateToScreen also fill. Creating or removing a draft sends a request whose replies arrive in
 * onResponseComplete, where boolean flags pick the next step, and the nested date picker writes
 * the chosen start date back into the shared static start-date field.
 */
package com.prilano.emc15.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.app_data.PaymentData;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.ConfigParam;
import com.prilano.emc15.pojo.CreditCardProfile;
import com.prilano.emc15.pojo.DraftMeridian;
import com.prilano.emc15.pojo.GetDraftRes;
import com.prilano.emc15.pojo.GetDraftResResults;
import com.prilano.emc15.pojo.InitPayAccDraft;
import com.prilano.emc15.pojo.InitPayment;
import com.prilano.emc15.pojo.InputCC_Profile;
import com.prilano.emc15.pojo.InputEC_Profile;
import com.prilano.emc15.util.AppClientConfig;
import com.prilano.emc15.util.DraftInputSingleton;
import com.prilano.emc15.util.Util;
import com.google.android.material.tabs.TabLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DraftFragment extends BaseFragment {
    /**
     * Static so that the static DatePickerFragment and startDateListener can reach them; every
     * onCreateView replaces both with the newest screen's fragment manager and start-date view, so
     * a picker writes into the screen whose view was created last.
     */
    public static FragmentManager fragmgr;
    public static TextView textView_startDate;
    /**
     * Shared store of the choices made on this and the following screens: draft type, draft
     * method, start day, per-account days, selected account numbers and the chosen card or bank
     * profile.
     */
    private DraftInputSingleton draftInputSingleton;
    private TextView txt_total_accounts, txt_chooseAccount, txt_chooseDate, txt_single_accountName, txt_single_accountNumber;
    private RelativeLayout rl_allaccounts, rl_payment_method, relativeLayout_paymentMethod, rl_date, relativeLayout_startDate;
    private LinearLayout ll_single, ll_dateLayout, ll_cycleLayout, ll_terms_layout, linearLayout_paymentMethodSet, linearLayout_draft_date, linearLayout_draft_recurrance;
    private LinearLayout ll_singleaccount;
    private Button btn_setUp, button_remove, btn_cancel;
    private ImageView img_payment, img_date, imageView_arrow_draft_type, imageView_arrow_draft_date, imageView_arrow_draft_option, imageView_arrow_draft_method;
    private CardView card_error;
    private TextView textView_accountNumber, textView_terms, tv_error, textView_paymentMethodDispay, textView_expDate, textView_paymentMethodSelection, textView_draftType, textView_draftOption;
    private CheckBox checkBox_terms;
    /**
     * Global config values read by loadData; they stay null when the config list is missing or
     * empty.
     */
    private String str_authersize, str_nacha_file, str_use_host, str_allowdraftmethod_setup, str_draftType;
    /**
     * Each flag is raised just before a request and lowered in onResponseComplete, which checks
     * them in a fixed order to decide what a reply means.
     */
    private boolean isRequestDraftInfo = false, isRequestDraftCreate = false, isRequestDraftRemove = false, isRequestDraftCreateMeridian = false, isRequestDraftCreateProfile = false, isRequestPayToken = false;
    private String str_prevent_pastdue = "";
    /**
     * Last date dialog opened, kept so that a new tap can close it first.
     */
    private DatePickerFragment picker = null;
    private TabLayout tabs;
    private ViewPager viewpager;
    /**
     * Non-empty selected account numbers built by createDraftPayment and read again in
     * onResponseComplete for the token and profile calls.
     */
    private ArrayList<String> arl_acountNumbers;
    private RelativeLayout relativeLayout_draft_type, relativeLayout_draft_option;
    /**
     * Number of selected accounts; setData recomputes it and sets it to 1 for a single account,
     * and a value of 0 blocks both the date screen and the create button.
     */
    private int count = 0;
    private String cardTypeStr, accNumber;
    public Intent intent;
    private List<InitPayAccDraft> initPayAccDraftList;
    private CreditCardProfile creditCardProfile;
    private PaymentData paymentData;
    private String firstTime_check;

    /**
     * Attached to the draft type field by setData only when the one account has no draft yet.
     */
    View.OnClickListener draftTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(307);

        }
    };

    /**
     * Same target as the action bar's back button.
     */
    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(22);
        }
    };

    View.OnClickListener startDateListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes an earlier dialog so that repeated taps never stack pickers.
            if (picker != null)
                picker.dismiss();
            String date = textView_startDate.getText().toString();
            // The text passed in is in the display format "MMM dd, yyyy", which DatePickerFragment
            // parses; it falls back to the current date when that fails.
            picker = new DatePickerFragment(date, "start");
            // Shown through the fragment manager captured in onCreateView.
            picker.show(fragmgr, "datePicker");
        }
    };

    View.OnClickListener termslistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the DRAFTAUTHORIZE config text; loadData hides the terms row when that text is
            // blank.
            alertMessageTerms(str_authersize);
        }
    };

    View.OnClickListener allaccountslistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(28);
        }
    };

    View.OnClickListener paymentmethodlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Placeholder label still on the draft type field, compared ignoring case.
            if (textView_draftType.getText().toString().equalsIgnoreCase("Select Draft Type")) {
                alertMessageValidations("Please select Draft Type");
            } else {
                // Eligibility is judged for the account at the current list position, not for each
                // selected account.
                String accNumber = "" + apiResponses.getAccountNumberList().getAccounts().get(apiResponses.getCurrentPosition()).getAccountNumber();
                // The same helper is asked twice, with true for the value stored as card
                // eligibility and false for the one stored as bank eligibility.
                boolean isAllowdCC = Util.getCcEcEligibleDraftPerAccount(apiResponses, accNumber, true);
                boolean isAllowdEC = Util.getCcEcEligibleDraftPerAccount(apiResponses, accNumber, false);
                if (isAllowdCC || isAllowdEC) {
                    // Both flags are stored before any navigation, whether or not navigation then
                    // happens.
                    navigationConfig.setAllowCcPayment(isAllowdCC);
                    navigationConfig.setAllowEcPayment(isAllowdEC);
                    // A single result that already has a draft is shown locked, so the tap does
                    // nothing.
                    if (apiResponses.getDraftInfoList().getResults() != null && apiResponses.getDraftInfoList().getResults().size() == 1 && getDraftResResultsManage.size() == 1) {
                    } else {
                        // The target screen follows the visible draft type label; any other label
                        // leaves the screen as it is.
                        if (textView_draftType.getText().toString().equalsIgnoreCase("Bank Draft")) {
                            ((AccountMemberActivity) activityInstance).navigateToScreen(36);
                        } else if (textView_draftType.getText().toString().equalsIgnoreCase("Credit Card Draft")) {
                            ((AccountMemberActivity) activityInstance).navigateToScreen(35);
                        }
                    }
                } else {
                    alertMessageValidations("No Payment method allowed for this account.");
                }
            }
        }
    };

    View.OnClickListener dateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When config does not allow choosing a draft method, the draft is fixed to the
            // billing cycle and no date can be picked.
            if (!Util.isDraftAccount(str_allowdraftmethod_setup, str_draftType)) {
                alertMessageValidations("Draft type is cycle");
            } else {
                // With more than one draft result, at least one account must be selected first.
                if (apiResponses.getDraftInfoList().getResults().size() > 1) {
                    if (count == 0) {
                        alertMessageValidations("Please Select Accounts");
                    } else {
                        ArrayList<Integer> dateMultiple = new ArrayList<>();
                        // Unless the method is DAY_OF_MONTH, the per-account day list is reset to
                        // one 0 per selected account, in the same compacted order that
                        // createDraftPayment uses; for stored numbers ["A", "", "B"] it becomes
                        // [0, 0], index 0 for A and index 1 for B.
                        if (draftInputSingleton.getDraftMethod() == null || draftInputSingleton.getDraftMethod().length() <= 0 || !draftInputSingleton.getDraftMethod().equals("DAY_OF_MONTH")) {
                            for (int i = 0; i < draftInputSingleton.getAccountNumbers().size(); i++) {
                                if (draftInputSingleton.getAccountNumbers().get(i).length() > 0)
                                    dateMultiple.add(0);
                                // The same list object is stored on every pass, so the singleton
                                // ends up holding the full list after the loop.
                                draftInputSingleton.setDateMultiple(dateMultiple);
                            }
                        }
                        ((AccountMemberActivity) activityInstance).navigateToScreen(32);
                    }
                } else {
                    // A single result that already has a draft keeps its date locked.
                    if (!(apiResponses.getDraftInfoList().getResults().size() == 1 && getDraftResResultsManage.size() == 1)) {
                        ((AccountMemberActivity) activityInstance).navigateToScreen(32);
                    }
                }
            }
        }
    };


    View.OnClickListener setUPListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The label decides the mode: R.string.create means create, and any other label asks
            // to remove the draft.
            if (btn_setUp.getText().toString().equalsIgnoreCase(getString(R.string.create))) {
                // The checks run in this order, and only the first failing one is reported.
                if (count == 0) {
                    alertMessageValidations("Please Select Accounts");
                } else if (textView_draftType.getText().toString().equals(getString(R.string.selectdrafttype))) {
                    alertMessageValidations("Please Select Draft Type");
                } else if (textView_draftOption.getText().toString().equals(getString(R.string.selectdraftoption)) && Util.isDraftAccount(str_allowdraftmethod_setup, str_draftType)) {
                    // Asked for only when config lets the draft method be chosen.
                    alertMessageValidations("Please Select Draft Option");
                } else if (textView_paymentMethodDispay.getVisibility() == View.VISIBLE && textView_paymentMethodDispay.getText().toString().contains("Add")) {
                    // setData leaves an "Add Credit Card" or "Add Bank Account" placeholder here
                    // when no profile was entered.
                    alertMessageValidations("Please add Card details");
                } else if (ll_terms_layout.getVisibility() == View.VISIBLE && !checkBox_terms.isChecked()) {
                    // A hidden terms row, as when the authorization text is blank, skips the
                    // checkbox check.
                    alertMessageValidations("Please check the authorize checkbox to submit your draft");
                } else if (draftInputSingleton.getProfileSelection() != null && draftInputSingleton.getProfileSelection().equals("ec")) {
                    // Bank profiles go through initiatePayment only when NACHA file processing is
                    // "n" and hosted e-check is "y", both compared ignoring case; a null value for
                    // either sends the draft to createDraftMeridian instead.
                    if ("n".equalsIgnoreCase(str_nacha_file) && "y".equalsIgnoreCase(str_use_host)) {

                        createDraftPayment();
                    } else {
                        createDraftMeridian();
                    }
                } else {
                    // Card profiles, and a missing profile selection, always take the
                    // initiatePayment path.
                    createDraftPayment();
                }
            } else {
                // Same confirmation as the remove button.
                alertMessageValidationsDelete("Your Account will be removed from draft payments.");
            }
        }
    };

    View.OnClickListener removeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertMessageValidationsDelete("Your Account will be removed from draft payments.");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Filled before super.onCreate; the listeners, dialogs and request helpers in this screen
        // use these instances.
        activityInstance = (BaseActivity) getActivity();
        draftInputSingleton = DraftInputSingleton.getInstance(getActivity());
        currentFragmentInstance = this;
        // requireArguments throws IllegalStateException when no arguments are set, so a fragment
        // made with the empty constructor needs a Bundle holding "firstTime" before it is created.
        firstTime_check = requireArguments().getString("firstTime");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each step needs the one before it: views must be found before loadData and setData write
        // to them, and setListeners runs last.
        view = inflater.inflate(R.layout.fragment_draft_single, container, false);
        // Kept in the static field that the start date listener uses to show the picker.
        fragmgr = getFragmentManager();
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    /**
     * Looks up every view once; nothing else in this screen calls findViewById, so this must run
     * before loadData.
     */
    private void initReferences() {
        paymentData = PaymentData.getInstance();
        txt_total_accounts = (TextView) this.findViewById(R.id.total_accounts);
        txt_chooseAccount = (TextView) this.findViewById(R.id.chooseaccoumt);
        txt_chooseDate = (TextView) this.findViewById(R.id.chooseDate);
        rl_allaccounts = (RelativeLayout) this.findViewById(R.id.allaccounts);
        rl_payment_method = (RelativeLayout) this.findViewById(R.id.payment_method);
        relativeLayout_paymentMethod = (RelativeLayout) this.findViewById(R.id.payment_method_layout);
        ll_singleaccount = (LinearLayout) this.findViewById(R.id.singleaccount);
        rl_date = (RelativeLayout) this.findViewById(R.id.draft_date);
        relativeLayout_startDate = (RelativeLayout) this.findViewById(R.id.start_date_layout);
        btn_setUp = (Button) this.findViewById(R.id.setup);
        button_remove = (Button) this.findViewById(R.id.remove);
        btn_cancel = (Button) this.findViewById(R.id.cancel);
        txt_single_accountName = (TextView) this.findViewById(R.id.single_accountName);
        txt_single_accountNumber = (TextView) this.findViewById(R.id.single_accountNumber);
        textView_accountNumber = (TextView) this.findViewById(R.id.account_number);
        textView_terms = (TextView) this.findViewById(R.id.termstext);
        checkBox_terms = (CheckBox) this.findViewById(R.id.terms);
        ll_terms_layout = (LinearLayout) this.findViewById(R.id.terms_layout);
        ll_single = (LinearLayout) this.findViewById(R.id.single);
        ll_dateLayout = (LinearLayout) this.findViewById(R.id.dateLayout);
        ll_cycleLayout = (LinearLayout) this.findViewById(R.id.cycleLayout);
        img_payment = (ImageView) this.findViewById(R.id.arrow_payment);
        img_date = (ImageView) this.findViewById(R.id.arrow_date);
        card_error = (CardView) findViewById(R.id.card_error);
        tv_error = (TextView) this.findViewById(R.id.tv_error);
        textView_paymentMethodDispay = (TextView) this.findViewById(R.id.payment_method_display);
        textView_paymentMethodSelection = (TextView) this.findViewById(R.id.payment_method_selection);
        textView_expDate = (TextView) this.findViewById(R.id.exp_date);
        textView_startDate = (TextView) this.findViewById(R.id.start_date);
        textView_draftType = (TextView) this.findViewById(R.id.draft_type);
        textView_draftOption = (TextView) this.findViewById(R.id.draft_option);
        linearLayout_paymentMethodSet = (LinearLayout) this.findViewById(R.id.payment_method_set);
        linearLayout_draft_date = (LinearLayout) this.findViewById(R.id.layout_draftdate);
        linearLayout_draft_recurrance = (LinearLayout) this.findViewById(R.id.layout_draft_recurrance);
        imageView_arrow_draft_type = (ImageView) this.findViewById(R.id.arrow_draft_type);
        imageView_arrow_draft_date = (ImageView) this.findViewById(R.id.arrow_draft_date);
        imageView_arrow_draft_option = (ImageView) this.findViewById(R.id.arrow_draft_option);
        imageView_arrow_draft_method = (ImageView) this.findViewById(R.id.arrow_draft_method);
        relativeLayout_draft_option = (RelativeLayout) this.findViewById(R.id.draft_option_layout);
        relativeLayout_draft_type = (RelativeLayout) this.findViewById(R.id.draft_type_layout);
    }

    /**
     * Raised when the last profile call of a create is sent; until then, profile replies are not
     * counted.
     */
    boolean isProfile = false;
    // The profile replies still awaited; screen 34 shows once the last of them has arrived.
    private int pendingProfiles = 0;
    /**
     * When true, the next completed reply rebuilds the view through setData.
     */
    boolean getDraft = false;
    boolean configParamCall = false;
    boolean loadCC = false;
    boolean loadEC = false;

    /**
     * The framework recreates fragments through this constructor; firstTime_check is then read
     * back from the arguments in onCreate.
     */
    public DraftFragment() {
    }

    public DraftFragment(String firstTime) {
        firstTime_check = firstTime;
        // Also kept in the arguments, which the screen recreated after a rotation reads back.
        Bundle args = new Bundle();
        args.putString("firstTime", firstTime);
        setArguments(args);
    }

    /**
     * Reads six global config keys, then fills the view through setData, which runs even when no
     * config is loaded.
     */
    private void loadData() {
        if (apiResponses.getGlobalConfigParams() != null && apiResponses.getGlobalConfigParams().size() > 0) {
            str_nacha_file = util.getParamValue(apiResponses.getGlobalConfigParams(), "PROCESS_BANKDRAFTS_AS_NACHAFILE");
            str_use_host = util.getParamValue(apiResponses.getGlobalConfigParams(), "USE_HOSTED_ECHECKPAYMENT");
            str_authersize = util.getParamValue(apiResponses.getGlobalConfigParams(), "DRAFTAUTHORIZE");
            str_prevent_pastdue = util.getParamValue(apiResponses.getGlobalConfigParams(), "PREVENT_DRAFT_SETUP_WHEN_PAST_DUE");
            str_allowdraftmethod_setup = util.getParamValue(apiResponses.getGlobalConfigParams(), "ALLOW_DRAFTMETHOD_SETUP");
            str_draftType = util.getParamValue(apiResponses.getGlobalConfigParams(), "DRAFTTYPE");
            // A null or blank authorization text hides the terms row, which also drops the
            // checkbox requirement in setUPListener.
            if (str_authersize == null || str_authersize.trim().isEmpty()) {
                ll_terms_layout.setVisibility(View.GONE);
            }
        }
        setData();
    }

    /**
     * Registers back handling, then shows the payment restriction message, if any, for the account
     * at the current list position.
     */
    private void arrangeUI() {
        AccountMemberActivity memberActivity = (AccountMemberActivity) activityInstance;
        memberActivity.setActionBarListener(actionBarListener);
        memberActivity.setBackVisible();

        String accNumber = "" + apiResponses.getAccountNumberList().getAccounts().get(apiResponses.getCurrentPosition()).getAccountNumber();
        String restrictionList = Util.getCcEcEligiblePerAccount(apiResponses, accNumber, false, false, true);
        String errorShow = Util.getPaymentRestrictedMessage(true, restrictionList);
        // An empty message hides the error card; any other text is shown in it.
        if (errorShow.length() > 0) {
            card_error.setVisibility(View.VISIBLE);
            tv_error.setText(errorShow);
        } else {
            card_error.setVisibility(View.GONE);
        }
    }

    private void setListeners() {

        textView_terms.setOnClickListener(termslistener);
        rl_date.setOnClickListener(dateListener);
        rl_payment_method.setOnClickListener(paymentmethodlistener);
        btn_setUp.setOnClickListener(setUPListener);
        button_remove.setOnClickListener(removeListener);
        btn_cancel.setOnClickListener(cancelListener);
    }

    /**
     * Back goes to screen 22, like the cancel button; the other two callbacks are left empty.
     */
    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {
        @Override
        public void onBackClick() {
            ((AccountMemberActivity) activityInstance).navigateToScreen(22);
        }

        @Override
        public void onClearClick() {
            /* not used */
        }

        @Override
        public void onHomeButtonClick() {
            /* not used */
        }

    };

    /**
     * setData splits the draft results: entries with no draft yet go to the first list, and
     * entries that already have a draft go to the second.
     */
    private List<GetDraftResResults> getDraftResResultsNew;
    private List<GetDraftResResults> getDraftResResultsManage;

    @Override
    public void onFailure(String message) {
        // Leaves this screen's request flags as they are and defers to the base class.
        super.onFailure(message);
    }

    /**
     * Replies are routed by the first raised flag, in this order. A create through
     * createDraftPayment raises both isRequestDraftCreate and isRequestPayToken, so the token
     * branch must come first. For two accounts, the initiatePayment reply asks for the token, and
     * the token reply sends two profile calls and sets pendingProfiles to 2. The two profile
     * replies then count it down to 0 before screen 34 opens. The base completion handling runs
     * only at the end of each chain.
     */
    @Override
    public void onResponseComplete() {
        if (getDraft) {
            super.onResponseComplete();
            getDraft = false;
            setData();
        } else if (isRequestDraftRemove) {
            // Removal reply: the user is told, then sent to screen 22.
            super.onResponseComplete();
            isRequestDraftRemove = false;
            alertMessageDelete();
        } else if (isRequestPayToken) {
            isRequestPayToken = false;
            // Nothing is requested when no account was selected; otherwise the token is asked for
            // under the member number, a dash and the first selected account, so member 1001 and
            // account 55 give "1001-55".
            if (arl_acountNumbers.size() > 0) {
                apiCalls.getPaymentToken(apiResponses.getAuthDetl().getMemberNumber() + "-" + arl_acountNumbers.get(0));
            }
        } else if (isRequestDraftCreate) {
            isRequestDraftCreate = false;
            // The client id from the initiatePayment reply is kept globally, falling back to the
            // default when the reply has none.
            AppClientConfig.clientId = apiResponses.getInitPaymentResponse().getClientId();
            if (AppClientConfig.clientId == null) {
                AppClientConfig.clientId = AppClientConfig.clientId_default;
            }
            // One reply is expected for each selected account.
            pendingProfiles = arl_acountNumbers.size();
            for (int i = 0; i < arl_acountNumbers.size(); i++) {
                // isProfile is raised with the last profile call. The fallback branch below
                // navigates to screen 34 only once this flag is set and every profile has replied;
                // a failed profile leaves the screen with its error.
                if (i + 1 == arl_acountNumbers.size()) {
                    isProfile = true;
                }
                draftProfile(arl_acountNumbers.get(i));
            }
        } else if (isRequestDraftCreateMeridian) {
            // A Meridian create needs a single reply before screen 34.
            super.onResponseComplete();
            ((AccountMemberActivity) activityInstance).navigateToScreen(34);
        } else {
            // Counts down only once isProfile is raised; other replies reaching this branch are
            // ignored.
            if (isProfile && --pendingProfiles == 0) {
                super.onResponseComplete();
                ((AccountMemberActivity) activityInstance).navigateToScreen(34);
            }
        }
    }

    /**
     * Builds the whole form from the draft results and the singleton. It runs from loadData and
     * again when a getDraft reply arrives. Anything thrown inside the try block is only logged,
     * and the remaining steps are left undone.
     */
    private void setData() {

        // Below API 16 the older setBackgroundDrawable is used, since setBackground was added in
        // that level.
        int SDK_INT = Build.VERSION.SDK_INT;

        // The start date defaults to today in "MMM dd, yyyy", the display format that getDateAPI
        // and the date picker parse back, with month names in the device's default locale.
        SimpleDateFormat sdfDate = new SimpleDateFormat("MMM dd, yyyy");
        Date now = new Date();
        String strDate = sdfDate.format(now);
        textView_startDate.setText(strDate);


        // With no stored choice, the type defaults to bank draft and is saved, so later screens
        // and setUPListener see the same value.
        if (draftInputSingleton.getDraftTypeSelection() != null && draftInputSingleton.getDraftTypeSelection().length() > 0) {
            textView_draftType.setText(draftInputSingleton.getDraftTypeSelection());
        } else {
            textView_draftType.setText(getString(R.string.bankdraft));
            draftInputSingleton.setDraftTypeSelection(getString(R.string.bankdraft));
        }
        if (draftInputSingleton.getDraftMethod() != null && draftInputSingleton.getDraftMethod().length() > 0) {
            // Stored method codes are shown by their readable names.
            textView_draftOption.setText(getDraftMethodString(draftInputSingleton.getDraftMethod()));
        } else {
            textView_draftOption.setText(R.string.selectdraftoption);
        }

        txt_single_accountName.setText("" + apiResponses.getAccountInfo().getAccountHolderName());
        txt_single_accountNumber.setText("" + apiResponses.getAccountInfo().getAccountNumber());
        textView_accountNumber.setText("" + apiResponses.getAccountInfo().getAccountNumber());

        // Config fixes the draft to the billing cycle: the date rows are hidden, and the option
        // field shows "Cycle", greyed and not clickable.
        if (!Util.isDraftAccount(str_allowdraftmethod_setup, str_draftType)) {
            ll_dateLayout.setVisibility(View.GONE);
            ll_cycleLayout.setVisibility(View.GONE);
            linearLayout_draft_recurrance.setVisibility(View.VISIBLE);
            linearLayout_draft_date.setVisibility(View.GONE);
            textView_draftOption.setText("Cycle");
            if (SDK_INT < 16) {
                relativeLayout_draft_option.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.border_edittext_blue_background_grey));
            } else {
                relativeLayout_draft_option.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_edittext_blue_background_grey));
            }

            textView_draftOption.setClickable(false);
            textView_draftOption.setOnClickListener(null);
        } else {
            // Otherwise, tapping the option opens the same flow as the date row.
            textView_draftOption.setOnClickListener(dateListener);
        }

        GetDraftRes draftInfoList = apiResponses.getDraftInfoList();
        getDraftResResultsNew = new ArrayList<>();
        getDraftResResultsManage = new ArrayList<>();
        // A null draft list or result list throws on the first access below and lands in the catch
        // block.
        try {
            for (int i = 0; i < draftInfoList.getResults().size(); i++) {
                // A result without a draft is an account that can still be set up.
                if (draftInfoList.getResults().get(i).getDraft() == null) {
                    getDraftResResultsNew.add(draftInfoList.getResults().get(i));
                } else {
                    getDraftResResultsManage.add(draftInfoList.getResults().get(i));
                    // Only with exactly one result does an existing cycle draft lock the option to
                    // "Cycle" and hide the date; with more results, this layout is skipped.
                    if (draftInfoList.getResults().get(i).getDraft().getDraftType() != null && draftInfoList.getResults().get(i).getDraft().getDraftType().equalsIgnoreCase("Cycle") && apiResponses.getDraftInfoList().getResults().size() == 1) {
                        ll_dateLayout.setVisibility(View.GONE);
                        linearLayout_draft_recurrance.setVisibility(View.VISIBLE);
                        textView_draftOption.setText("Cycle");
                        if (SDK_INT < 16) {
                            relativeLayout_draft_option.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.border_edittext_blue_background_grey));
                        } else {
                            relativeLayout_draft_option.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_edittext_blue_background_grey));
                        }

                        textView_draftOption.setClickable(false);
                        textView_draftOption.setOnClickListener(null);
                        linearLayout_draft_date.setVisibility(View.GONE);
                    } else if (draftInfoList.getResults().get(i).getDraft().getDraftType() != null && apiResponses.getDraftInfoList().getResults().size() == 1) {
                        // A single non-cycle draft shows its method name in the date row.
                        txt_chooseDate.setText(getDraftMethodString(draftInfoList.getResults().get(i).getDraft().getDraftType()));
                    }
                }
            }
            // One result that already has a draft turns the form read-only: arrows and terms are
            // hidden, cancel is shown and the fields are greyed.
            if (apiResponses.getDraftInfoList().getResults().size() == 1 && getDraftResResultsManage.size() == 1) {
                img_date.setVisibility(View.GONE);
                img_payment.setVisibility(View.GONE);
                ll_terms_layout.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.VISIBLE);
                if (SDK_INT < 16) {
                    relativeLayout_paymentMethod.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.border_edittext_blue_background_grey));
                } else {
                    relativeLayout_paymentMethod.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_edittext_blue_background_grey));
                }
                if (SDK_INT < 16) {
                    relativeLayout_draft_type.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.border_edittext_blue_background_grey));
                } else {
                    relativeLayout_draft_type.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_edittext_blue_background_grey));
                }
                if (SDK_INT < 16) {
                    relativeLayout_draft_option.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.border_edittext_blue_background_grey));
                } else {
                    relativeLayout_draft_option.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_edittext_blue_background_grey));
                }


            } else {
                img_date.setVisibility(View.VISIBLE);
                img_payment.setVisibility(View.VISIBLE);
                // Kept hidden where loadData hid it for an empty authorization text.
                if (str_authersize == null || !str_authersize.trim().isEmpty()) {
                    ll_terms_layout.setVisibility(View.VISIBLE);
                }
                btn_cancel.setVisibility(View.GONE);
            }
            // Reset on every run so that a rebuild never adds to an old value.
            count = 0;
            // "first" starts fresh, with one empty slot per account without a draft, where an
            // empty string means not selected. Otherwise, the slots filled by earlier screens are
            // kept and the non-empty ones counted, so ["A", "", "B"] gives 2.
            if (firstTime_check.equals("first")) {
                initPayAccDraftList = new ArrayList<>();
                ArrayList<String> arrayListAccNum = new ArrayList<>();
                for (int i = 0; i < getDraftResResultsNew.size(); i++) {
                    InitPayAccDraft initPayAccDraft = new InitPayAccDraft();
                    initPayAccDraft.setDraftStartDate("");
                    initPayAccDraft.setDraftMethod("");
                    initPayAccDraft.setDraftDay(0);
                    initPayAccDraft.setAction("");
                    initPayAccDraft.setAccountNumber("");
                    initPayAccDraftList.add(initPayAccDraft);
                    arrayListAccNum.add("");
                }

                draftInputSingleton.setAccountNumbers(arrayListAccNum);
            } else {
                if (draftInputSingleton.getAccountNumbers() != null) {
                    for (int i = 0; i < draftInputSingleton.getAccountNumbers().size(); i++) {
                        if (draftInputSingleton.getAccountNumbers().get(i).length() > 0)
                            count++;
                    }
                }
            }

            // More than one result shows the all-accounts row and marks the singleton as
            // "multiple".
            if (draftInfoList.getResults().size() > 1) {
                rl_allaccounts.setVisibility(View.VISIBLE);
                ll_singleaccount.setVisibility(View.GONE);
                draftInputSingleton.setScreenCheck("multiple");
            } else {
                ll_singleaccount.setVisibility(View.VISIBLE);


                rl_allaccounts.setVisibility(View.GONE);
                draftInputSingleton.setScreenCheck("single");
                // A lone account counts as selected without any choice by the user.
                count = 1;
                // An existing draft is shown locked, with the remove button in place of set-up.
                if (draftInfoList.getResults().get(0).getDraft() != null) {
                    String draftType = draftInfoList.getResults().get(0).getDraft().getDraftAccountType();
                    // Savings and Checking account types mean a bank draft, and every other type
                    // is shown as a card draft; a null type throws here and ends setData through
                    // the catch block.
                    if (draftType.equalsIgnoreCase("Savings") || draftType.equalsIgnoreCase("Checking")) {
                        txt_chooseAccount.setText("Bank Draft");
                    } else {
                        txt_chooseAccount.setText("CC Draft");
                    }

                    btn_setUp.setVisibility(View.GONE);
                    button_remove.setVisibility(View.VISIBLE);
                    if (draftType.equalsIgnoreCase("Savings") || draftType.equalsIgnoreCase("Checking")) {
                        textView_draftType.setText("Bank Draft");
                        String maskedNumber = draftInfoList.getResults().get(0).getDraft().getDraftAccountNumberMasked();
                        // Only the last four characters of the masked number are shown, so the
                        // masked value must have at least four characters.
                        textView_paymentMethodDispay.setText("Account ending in " + maskedNumber.substring(maskedNumber.length() - 4));
                    } else {
                        textView_draftType.setText("Credit Card Draft");
                        String maskedNumber = draftInfoList.getResults().get(0).getDraft().getDraftAccountNumberMasked();
                        // Keeps the last four characters, as the bank branch does.
                        textView_paymentMethodDispay.setText("Card ending in " + maskedNumber.substring(maskedNumber.length() - 4));
                    }


                    // The stored start date is shown as the server sent it.
                    textView_startDate.setText(draftInfoList.getResults().get(0).getDraft().getDraftStartDate());
                    textView_draftOption.setText(getDraftMethodString(draftInfoList.getResults().get(0).getDraft().getDraftType()));
                    // The date row appears only when the draft has a start date.
                    if (draftInfoList.getResults().get(0).getDraft().getDraftStartDate() != null && draftInfoList.getResults().get(0).getDraft().getDraftStartDate().length() > 0) {
                        linearLayout_draft_date.setVisibility(View.VISIBLE);
                    } else {
                        linearLayout_draft_date.setVisibility(View.GONE);
                    }

                    // Type and start date lose both clickability and listeners; option and payment
                    // method are only made non-clickable.
                    textView_draftType.setClickable(false);
                    textView_startDate.setClickable(false);
                    textView_draftOption.setClickable(false);
                    textView_paymentMethodDispay.setClickable(false);
                    textView_draftType.setOnClickListener(null);
                    textView_startDate.setOnClickListener(null);
                    imageView_arrow_draft_type.setVisibility(View.GONE);

                    imageView_arrow_draft_date.setVisibility(View.GONE);

                    imageView_arrow_draft_option.setVisibility(View.GONE);

                    imageView_arrow_draft_method.setVisibility(View.GONE);

                } else {

                    // Slot 0 of the singleton list takes this account's number, so it counts as
                    // selected; this needs the list to already have a slot, as the "first" path
                    // creates.
                    draftInputSingleton.getAccountNumbers().set(0, draftInfoList.getResults().get(0).getAccountNumber());
                    // For an editable single account, the type, date and payment method fields
                    // open their own flows.
                    textView_draftType.setOnClickListener(draftTypeListener);
                    textView_startDate.setOnClickListener(startDateListener);
                    textView_paymentMethodDispay.setOnClickListener(paymentmethodlistener);


                }
            }

            // With nothing selected, the label keeps its layout text.
            if (count > 0) {
                txt_total_accounts.setText("Accounts Selected: " + count);

            }
            // Once both a start date and a method are stored, the method name replaces the texts
            // set above.
            if (draftInputSingleton.getStartDate() != null && draftInputSingleton.getStartDate().length() > 0 && draftInputSingleton.getDraftMethod() != null && draftInputSingleton.getDraftMethod().length() > 0) {
                String draftMethodText = getDraftMethodString(draftInputSingleton.getDraftMethod());
                txt_chooseDate.setText(draftMethodText);
                textView_draftOption.setText(draftMethodText);
            }
            // A stored card profile replaces the payment placeholder with the card's last four
            // characters and its expiry.
            if (draftInputSingleton.getProfileSelection() != null && draftInputSingleton.getProfileSelection().equals("cc")) {
                if (draftInputSingleton.getDraftCCProfile() != null && draftInputSingleton.getDraftCCProfile().getNumber().length() > 0) {
                    txt_chooseAccount.setText("CC Draft");
                    textView_paymentMethodDispay.setVisibility(View.GONE);
                    linearLayout_paymentMethodSet.setVisibility(View.VISIBLE);
                    String cardNumber = draftInputSingleton.getDraftCCProfile().getNumber();
                    textView_paymentMethodSelection.setText("Card ending in " + cardNumber.substring(cardNumber.length() - 4));
                    textView_expDate.setText("Exp " + draftInputSingleton.getDraftCCProfile().getDate());

                }
            } else if (draftInputSingleton.getProfileSelection() != null && draftInputSingleton.getProfileSelection().equals("ec")) {
                // A stored bank profile shows the bank account's last four characters in the
                // payment field itself.
                if (draftInputSingleton.getDraftECProfile() != null && draftInputSingleton.getDraftECProfile().getAccNumber().length() > 0) {
                    txt_chooseAccount.setText("Bank Draft");
                    String bankAccountNumber = draftInputSingleton.getDraftECProfile().getAccNumber();
                    textView_paymentMethodDispay.setText("Account ending in " + bankAccountNumber.substring(bankAccountNumber.length() - 4));
                }

            } else {
                // With no profile, a first result that has no draft gets an "Add" placeholder
                // matching the draft type, which setUPListener treats as missing details.
                if (draftInfoList.getResults().get(0).getDraft() == null) {
                    if (textView_draftType.getText().equals(getString(R.string.creditcarddraft))) {
                        textView_paymentMethodDispay.setText("Add Credit Card");
                    } else if (textView_draftType.getText().equals(getString(R.string.bankdraft))) {
                        textView_paymentMethodDispay.setText("Add Bank Account");
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a draft method code to its label, so "END_OF_MONTH" gives "End Of Month". Unknown codes
     * give an empty string, and a null code throws NullPointerException from the string switch.
     */
    private String getDraftMethodString(String str) {
        String name = "";

        switch (str) {

            case "DAY_OF_MONTH":
                name = ("Day Of Month");
                break;
            case "END_OF_MONTH":
                name = ("End Of Month");
                break;
            case "DAYS_AFTER_BILLING":
                name = ("Day After Billing");
                break;
            case "WHEN_BILLED":
                name = ("When Billed");
                break;

        }
        return name;
    }

    /**
     * Builds an initiatePayment request that carries only draft entries. The selected accounts are
     * first compacted to the non-empty slots, and each gets an ADD entry; index i of that list is
     * also the index into the per-account day list.
     */
    private void createDraftPayment() {
        InitPayment initPayment = new InitPayment();
        ArrayList<InitPayAccDraft> AccountsToDraftList = new ArrayList<>();
        arl_acountNumbers = new ArrayList<>();
        for (int i = 0; i < draftInputSingleton.getAccountNumbers().size(); i++) {
            if (draftInputSingleton.getAccountNumbers().get(i).length() > 0)
                arl_acountNumbers.add(draftInputSingleton.getAccountNumbers().get(i));
        }
        for (int i = 0; i < arl_acountNumbers.size(); i++) {
            InitPayAccDraft initPayAccDraft = new InitPayAccDraft();
            initPayAccDraft.setAccountNumber(arl_acountNumbers.get(i));
            initPayAccDraft.setAction("ADD");
            // Cycle drafts send no start date and day 0.
            if (!Util.isDraftAccount(str_allowdraftmethod_setup, str_draftType)) {
                initPayAccDraft.setDraftMethod("Cycle");
                initPayAccDraft.setDraftDay(0);
                initPayAccDraft.setDraftStartDate(null);
            } else {
                initPayAccDraft.setDraftMethod(draftInputSingleton.getDraftMethod());
                // The displayed start date is converted to MM/dd/yyyy; text not in the display
                // format throws from getDateAPI.
                initPayAccDraft.setDraftStartDate(getDateAPI(textView_startDate.getText().toString()));
                // DAY_OF_MONTH with several accounts takes each account's own day; every other
                // case sends the single stored start day to all of them.
                if (draftInputSingleton.getDraftMethod().equals("DAY_OF_MONTH")) {
                    if (arl_acountNumbers.size() > 1) {
                        initPayAccDraft.setDraftDay(draftInputSingleton.getDateMultiple().get(i));
                    } else {
                        initPayAccDraft.setDraftDay(draftInputSingleton.getStartDay());
                    }
                } else {
                    initPayAccDraft.setDraftDay(draftInputSingleton.getStartDay());
                }
            }

            AccountsToDraftList.add(initPayAccDraft);
        }
        // No amounts or payment date are sent, and the request-level draft fields stay null, since
        // the per-account entries carry method, day and start date.
        initPayment.setAccountsToPay(null);
        initPayment.setAccountsToDraft(AccountsToDraftList);
        initPayment.setAmount(0.0);
        initPayment.setConvenienceFeeAmount(0.0);
        initPayment.setReconnectFee(0.0);
        initPayment.setAdditionalDeposit(0.0);
        initPayment.setArrangementPaymentAmount(0);
        initPayment.setPaymentType("DRAFT");
        initPayment.setPaymentDate(null);
        initPayment.setIsAdmin(false);
        initPayment.setIsMobile(false);
        initPayment.setRemoveDraft(false);
        initPayment.setStoreToken(false);
        initPayment.setReconnectMeter(false);
        initPayment.setDraftMethod(null);
        initPayment.setDraftDay(null);
        initPayment.setDraftStartDate(null);
        // The profile selection must be set, because a null value throws here; any value other
        // than "cc" or "ec" leaves the draft option unset.
        if (draftInputSingleton.getProfileSelection().equals("cc")) {
            initPayment.setDraftOption("CreditCardDraft");
        } else if (draftInputSingleton.getProfileSelection().equals("ec")) {
            initPayment.setDraftOption("BankDraft");
        }
        // Both flags go up before the call, so the first reply is read as the token step and the
        // second as the create step.
        isRequestDraftCreate = true;
        isRequestPayToken = true;
        startProgressLoading(null, "Please Wait...");

        // Sent under the current account and the member number; the replies continue in
        // onResponseComplete.
        apiCalls.initiatePayment("" + apiResponses.getAccountInfo().getAccountNumber(), apiResponses.getAuthDetl().getMemberNumber() + "", initPayment);

    }

    /**
     * Sends a single Meridian create request holding the same per-account entries as
     * createDraftPayment, plus the bank details from the stored bank profile, which must be
     * present.
     */
    private void createDraftMeridian() {
        DraftMeridian draftMeridian = new DraftMeridian();
        ArrayList<String> selectedAccountNumbers = new ArrayList<>();
        ArrayList<InitPayAccDraft> AccountsToDraftList = new ArrayList<>();
        for (int i = 0; i < draftInputSingleton.getAccountNumbers().size(); i++) {
            if (draftInputSingleton.getAccountNumbers().get(i).length() > 0)
                selectedAccountNumbers.add(draftInputSingleton.getAccountNumbers().get(i));
        }
        for (int i = 0; i < selectedAccountNumbers.size(); i++) {
            InitPayAccDraft initPayAccDraft = new InitPayAccDraft();
            initPayAccDraft.setAccountNumber(selectedAccountNumbers.get(i));
            initPayAccDraft.setAction("ADD");
            if (!Util.isDraftAccount(str_allowdraftmethod_setup, str_draftType)) {
                initPayAccDraft.setDraftMethod("Cycle");
                initPayAccDraft.setDraftDay(0);
                initPayAccDraft.setDraftStartDate(null);
            } else {
                initPayAccDraft.setDraftMethod(draftInputSingleton.getDraftMethod());
                initPayAccDraft.setDraftStartDate(getDateAPI(textView_startDate.getText().toString()));
                if (draftInputSingleton.getDraftMethod().equals("DAY_OF_MONTH")) {
                    if (selectedAccountNumbers.size() > 1) {
                        initPayAccDraft.setDraftDay(draftInputSingleton.getDateMultiple().get(i));
                    } else {
                        initPayAccDraft.setDraftDay(draftInputSingleton.getStartDay());
                    }
                } else {
                    initPayAccDraft.setDraftDay(draftInputSingleton.getStartDay());
                }
            }
            AccountsToDraftList.add(initPayAccDraft);
        }
        draftMeridian.setDraftAccounts(AccountsToDraftList);
        // The member number is sent as an int, so its text must parse as one, or
        // NumberFormatException is thrown.
        draftMeridian.setMemberNumber(Integer.parseInt(apiResponses.getAuthDetl().getMemberNumber().toString()));

        draftMeridian.setDraftType(draftInputSingleton.getDraftECProfile().getType());
        draftMeridian.setRoutingNumber(draftInputSingleton.getDraftECProfile().getTransNumber());
        draftMeridian.setBankAccountNumber(draftInputSingleton.getDraftECProfile().getAccNumber());

        draftMeridian.setBankName(draftInputSingleton.getDraftECProfile().getName());

        // Its reply goes straight to screen 34 in onResponseComplete.
        isRequestDraftCreateMeridian = true;
        startProgressLoading(null, "Please Wait...");

        apiCalls.createDraftMeridian(draftMeridian);
    }

    /**
     * Sends one profile request for one account, using the card or bank details stored in the
     * singleton; any selection other than "cc" or "ec" sends nothing.
     */
    private void draftProfile(String accountNumber) {

        if (draftInputSingleton.getProfileSelection().equals("cc")) {
            InputCC_Profile inputCCPay = new InputCC_Profile();
            inputCCPay.setCustomerAccountNumber(apiResponses.getAuthDetl().getMemberNumber() + "-" + accountNumber);
            inputCCPay.setCardAccountNumber(draftInputSingleton.getDraftCCProfile().getNumber());
            inputCCPay.setNameOnCard(draftInputSingleton.getDraftCCProfile().getName());
            // The stored expiry must be two integers separated by "/", the first read as the month
            // and the second as the year.
            String date = draftInputSingleton.getDraftCCProfile().getDate();
            inputCCPay.setExpiryMonth(Integer.parseInt(date.split("/")[0]));
            inputCCPay.setExpiryYear(Integer.parseInt(date.split("/")[1]));
            inputCCPay.setCardType(draftInputSingleton.getDraftCCProfile().getType());
            // Street, city and state are sent blank; only the zip comes from the profile.
            inputCCPay.setStreet("");
            inputCCPay.setCity("");
            inputCCPay.setState("");
            inputCCPay.setZip(draftInputSingleton.getDraftCCProfile().getZip());
            // Both profile kinds carry the transaction number from the initiatePayment reply as
            // custom data.
            inputCCPay.setCustomData(apiResponses.getInitPaymentResponse().getTransNo() + "");
            inputCCPay.setIsPostbackRequired("True");
            apiCalls.createCreditCardProfile(inputCCPay);
        } else if (draftInputSingleton.getProfileSelection().equals("ec")) {
            InputEC_Profile inputECPay = new InputEC_Profile();
            // Same customer id form as for cards: member number, a dash, then the account number.
            inputECPay.setCustomerAccountNumber(apiResponses.getAuthDetl().getMemberNumber() + "-" + accountNumber);
            inputECPay.setAccountType(draftInputSingleton.getDraftECProfile().getType());
            inputECPay.setNameOnBankAccount(draftInputSingleton.getDraftECProfile().getName());
            inputECPay.setBankTransitNumber(draftInputSingleton.getDraftECProfile().getTransNumber());
            inputECPay.setBankAccountNumber(draftInputSingleton.getDraftECProfile().getAccNumber());
            inputECPay.setIsPostbackRequired("True");
            inputECPay.setCustomData(apiResponses.getInitPaymentResponse().getTransNo() + "");
            apiCalls.createECheckProfile(inputECPay);
        }
    }

    /**
     * Maps a card name to its two-letter code, so "AMEX" gives "AX". The result is kept in
     * cardTypeStr, so an unknown name returns whatever the last match left there, or null before
     * any match.
     */
    private String getCardType(String str) {
        switch (str) {
            case "VISA":
                cardTypeStr = "VI";
                break;
            case "MASTER":
                cardTypeStr = "MC";
                break;
            case "AMEX":
                cardTypeStr = "AX";
                break;
            case "DISCOVER":
                cardTypeStr = "DI";
                break;
        }
        return cardTypeStr;
    }

    /**
     * Looks up a key in the payment config list, ignoring case and surrounding spaces on both
     * sides, so " draftauthorize" matches "DRAFTAUTHORIZE". The first match wins, and null means
     * no match.
     */
    private String getParamValue(String configParam) {
        for (ConfigParam param : apiResponses.getPaymentConfigParams()) {
            if (param.getKey().trim().equalsIgnoreCase(configParam.trim())) {
                return param.getValue();
            }
        }
        return null;
    }

    /**
     * Confirmation before removing; the dialog is not cancelable, and only REMOVE sends the
     * request.
     */
    private void alertMessageValidationsDelete(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentFragmentInstance.getActivity());
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setTitle("Remove Draft?");
        builder.setPositiveButton("REMOVE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                removeDraft();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Shows the authorization text with a single button that just closes the dialog.
     */
    private void alertMessageTerms(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentFragmentInstance.getActivity());
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setTitle("Terms and Conditions");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });


        AlertDialog alert11 = builder.create();
        alert11.show();

    }

    /**
     * Sends a REMOVE entry for the first account that already has a draft, so at least one such
     * account must exist. removeDraft is set true and the draft option is left empty, and the
     * reply shows alertMessageDelete.
     */
    private void removeDraft() {
        InitPayment initPayment = new InitPayment();
        ArrayList<InitPayAccDraft> AccountsToDraftList = new ArrayList<>();
        InitPayAccDraft initPayAccDraft = new InitPayAccDraft();
        initPayAccDraft.setAccountNumber("" + this.getDraftResResultsManage.get(0).getAccountNumber());
        initPayAccDraft.setAction("REMOVE");
        initPayAccDraft.setDraftMethod("");
        initPayAccDraft.setDraftDay(0);
        initPayAccDraft.setDraftStartDate("");
        AccountsToDraftList.add(initPayAccDraft);
        initPayment.setAccountsToPay(null);
        initPayment.setAccountsToDraft(AccountsToDraftList);
        initPayment.setAmount(0.0);
        initPayment.setConvenienceFeeAmount(0.0);
        initPayment.setReconnectFee(0.0);
        initPayment.setAdditionalDeposit(0.0);
        initPayment.setArrangementPaymentAmount(0);
        initPayment.setPaymentType("DRAFT");
        initPayment.setPaymentDate(null);
        initPayment.setIsAdmin(false);
        initPayment.setIsMobile(false);
        initPayment.setRemoveDraft(true);
        initPayment.setStoreToken(false);
        initPayment.setReconnectMeter(false);
        initPayment.setDraftMethod(null);
        initPayment.setDraftDay(null);
        initPayment.setDraftStartDate(null);
        initPayment.setDraftOption("");
        isRequestDraftRemove = true;
        startProgressLoading(null, "Please Wait...");
        apiCalls.initiatePayment("" + apiResponses.getAccountInfo().getAccountNumber(), apiResponses.getAuthDetl().getMemberNumber() + "", initPayment);
    }

    /**
     * Success notice whose only button returns to screen 22.
     */
    private void alertMessageDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentFragmentInstance.getActivity());
        builder.setCancelable(false);
        builder.setMessage("Draft deleted successfully.");
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((AccountMemberActivity) activityInstance).navigateToScreen(22);
            }

        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }


    /**
     * Turns display text such as the start date field into the MM/dd/yyyy form sent to the server;
     * text that does not parse becomes a RuntimeException. Both formats use the default locale,
     * matching how setData and the picker write the field.
     */
    public String getDateAPI(String dateAPI) {
        SimpleDateFormat sdfDate = new SimpleDateFormat("MMM dd, yyyy");
        DateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        try {
            date = sdfDate.parse(dateAPI);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return format.format(date);
    }


    /**
     * Date dialog used for the start date; being static, it writes its result through the outer
     * class's static textView_startDate.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        String date, from;
        DatePicker picker;

        public DatePickerFragment() {
        }

        public DatePickerFragment(String date, String from) {
            this.date = date;
            this.from = from;
            // Also kept in the arguments, which the dialog recreated after a rotation reads back.
            Bundle args = new Bundle();
            args.putString("date", date);
            args.putString("from", from);
            setArguments(args);
        }

        /**
         * The arguments are read again here so that a dialog recreated by the framework gets its
         * date and target back.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            date = requireArguments().getString("date");
            from = requireArguments().getString("from");
            final Calendar c = Calendar.getInstance();
            // If the text does not match the field's "MMM dd, yyyy", the exception is only logged
            // and the calendar stays on the current date.
            if (date != null && date.length() > 0) {
                try {
                    c.setTime(new SimpleDateFormat("MMM dd, yyyy").parse(date));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = null;

            if (Build.VERSION.SDK_INT == 24) {
                dialog = new DatePickerDialog(
                        getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert,
                        null, year, month, day);
            } else {
                // No date-set callback is passed; the Set button below calls onDateSet itself.
                dialog = new DatePickerDialog(getActivity(), null, year, month, day);
            }
            // Days before today are blocked, and subtracting one second keeps today selectable.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", btn_cancel_listener);
            // Stored before either button can be pressed, since the Set listener reads the chosen
            // values from it.
            picker = dialog.getDatePicker();
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Set", btn_set_listener);
            dialog.setTitle("Set to date:");
            return dialog;
        }


        //button listeners for the date picker
        protected DialogInterface.OnClickListener btn_set_listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                picker.clearFocus();
                // Passes the picker's current year, month and day on to onDateSet.
                onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());

            }
        };

        /**
         * Cancel only closes the dialog and leaves the start date unchanged.
         */
        protected DialogInterface.OnClickListener btn_cancel_listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        /**
         * Only a "start" dialog changes anything. The 0-based month is raised by one, and month
         * and day are zero-padded, so month 0 and day 7 give "01" and "07". The text is parsed as
         * MM/dd/yyyy and reformatted into the "MMM dd, yyyy" display form that the rest of the
         * screen reads.
         */
        @Override
        public void onDateSet(DatePicker view, int yr, int month, int day) {
            final Calendar c = new GregorianCalendar();
            Date date = null;
            int monthPlus = month + 1;
            String monthS, dayS;
            if (monthPlus <= 9) {
                monthS = "0" + String.valueOf(monthPlus);
            } else {
                monthS = String.valueOf(monthPlus);
            }
            if (day <= 9) {
                dayS = "0" + String.valueOf(day);
            } else {
                dayS = String.valueOf(day);
            }
            if (from.equals("start")) {
                SimpleDateFormat sdfDate = new SimpleDateFormat("MMM dd, yyyy");
                DateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                try {
                    date = format.parse(monthS + "/" + dayS + "/" + yr);
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
                String strDate = sdfDate.format(date);
                // This text is what createDraftPayment and createDraftMeridian convert and send as
                // the start date.
                textView_startDate.setText(strDate);


            }

        }
    }
}
