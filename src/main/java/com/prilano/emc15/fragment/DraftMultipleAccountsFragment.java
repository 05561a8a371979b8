/*
 * Lets a member set up automatic draft payments for one or more accounts, or remove existing ones,
 * as an Android fragment screen. When the view is created, it reads draft settings from the global
 * config parameters and splits the account list into accounts without a draft and accounts that
 * already have one. It then fills its fields from DraftInputSingleton, a shared store that the
 * other screens reached through navigateToScreen write into and that this fragment reads back each
 * time it is rebuilt. The set-up button sends either an InitPayment with one ADD entry per
 * selected account or a DraftMeridian request, and removal sends REMOVE entries. Each reply
 * arrives in onResponseComplete, which uses the boolean request flags set before each call to
 * decide which step just finished; creating a draft then makes payment profiles one account at a
 * time.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.adapters.DraftManageSelectAccsAdapter;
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

public class DraftMultipleAccountsFragment extends BaseFragment {
    private TabLayout tabs;
    private ViewPager viewpager;
    /**
     * Static so that the static nested DatePickerFragment can write the chosen date back to it; it
     * refers to the view of the instance whose onCreateView ran last.
     */
    public static TextView textView_startDate;
    private TextView textView_draftType;
    private TextView textView_draftOption;
    private TextView textView_paymentMethodDispay;
    private LinearLayout linearLayout_draft_date;
    private LinearLayout linearLayout_draft_recurrance;
    private RelativeLayout relativeLayout_draft_option;
    /**
     * Set together with isRequestDraftCreate; while true, the next reply fetches a payment token
     * for the first account still in arl_acountNumbers instead of creating a profile.
     */
    private boolean isRequestPayToken = false;
    private boolean isRequestDraftInfo = false;
    private boolean isRequestDraftCreate = false;
    private boolean isRequestDraftRemove = false;
    private boolean isRequestDraftCreateMeridian = false;
    private boolean isRequestDraftCreateProfile = false;
    private CreditCardProfile creditCardProfile;
    private LinearLayout ll_newdraft, ll_titleLay;
    /**
     * Rebuilt by setData: "New" holds results whose getDraft() is null (eligible for a new draft),
     * "Manage" holds results that already have one.
     */
    private List<GetDraftResResults> getDraftResResultsNew, getDraftResResultsManage;
    public Intent intent;
    private DraftInputSingleton draftInputSingleton;
    private LinearLayout ll_cycleLayout;
    /**
     * Values of config keys read in loadData; each stays null when the global config list is null
     * or empty.
     */
    private String str_draftType, str_nacha_file, str_prevent_pastdue,
            str_allowdraftmethod_setup, str_authersize, str_use_host;
    private LinearLayout ll_dateLayout;
    private TextView txt_total_accounts, txt_chooseAccount,
            txt_chooseDate, txt_chooseDateEnd, textView_terms, txt_single_accountName, txt_single_accountNumber;
    private View view_newDraft;
    private LinearLayout ll_terms;
    private RelativeLayout rl_allaccounts, rl_payment_method, rl_date, rl_manage;
    private CheckBox checkBox_terms;
    private ListView accsList;
    private DraftManageSelectAccsAdapter selectAccsAdapter;
    private Button btn_setUp, btn_remove, btn_cancel;
    private String cardTypeStr;
    private PaymentData paymentData;
    /**
     * arl_acountNumbers holds the accounts selected when set-up was pressed, and draftProfile
     * consumes it from the front; arl_deleteAccNums holds the accounts chosen for removal.
     */
    private ArrayList<String> arl_acountNumbers, arl_deleteAccNums;
    /**
     * arl_dates is read by index alongside arl_acountNumbers, so entry i is taken to belong to
     * account i.
     */
    private ArrayList<InitPayAccDraft> arl_dates, initPayAccDraftList;
    private String accNumber;
    /**
     * Static and reassigned on every onCreateView; startDateListener shows the date dialog with
     * it.
     */
    public static FragmentManager fragmgr;
    /**
     * The date dialog opened last; it is dismissed before a new one is shown, so at most one is
     * open from this screen.
     */
    private DatePickerFragment picker = null;

    public DraftMultipleAccountsFragment() {
    }

    /**
     * firstTime_check chooses how setData treats the shared selections: "first" clears them,
     * "third" keeps the delete list as is, and any other value keeps the add selections and resets
     * the delete list.
     */
    public DraftMultipleAccountsFragment(String firstTime_check) {
        this.firstTime_check = firstTime_check;
        // Also kept in the arguments, which the screen recreated after a rotation reads back.
        Bundle args = new Bundle();
        args.putString("firstTime_check", firstTime_check);
        setArguments(args);
    }

    /**
     * Read back from the arguments in onCreate, so the value set by the one-argument constructor
     * survives recreation.
     */
    private String firstTime_check;

    /**
     * requireArguments throws when no arguments were set, so the fragment must be built with the
     * one-argument constructor or be given a "firstTime_check" argument.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity and singleton references are taken before super.onCreate, so they are ready
        // before any base-class setup runs.
        this.activityInstance = (BaseActivity) getActivity();
        draftInputSingleton = DraftInputSingleton.getInstance(getActivity());
        currentFragmentInstance = this;
        firstTime_check = requireArguments().getString("firstTime_check");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {

        // The order below matters: the views must be looked up before loadData, because loadData
        // calls setData, which writes to them; listeners are attached last.
        view = inflater.inflate(R.layout.fragment_draft_multiple, container,
                false);
        fragmgr=getFragmentManager();
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    /**
     * Looks up every view this screen writes to; it runs right after the layout is inflated into
     * view.
     */
    private void initReferences() {
        paymentData = PaymentData.getInstance();

        txt_total_accounts = (TextView) findViewById(R.id.total_accounts);
        txt_chooseAccount = (TextView) findViewById(R.id.chooseaccoumt);
        txt_chooseDateEnd = (TextView) findViewById(R.id.chooseDateEnd);
        txt_chooseDate = (TextView) findViewById(R.id.chooseDate);
        rl_allaccounts = (RelativeLayout) findViewById(R.id.allaccounts);
        rl_payment_method = (RelativeLayout) findViewById(R.id.payment_method);
        ll_terms = (LinearLayout) findViewById(R.id.layout_terms);
        rl_date = (RelativeLayout) findViewById(R.id.draft_date);
        btn_setUp = (Button) findViewById(R.id.setup);
        btn_remove = (Button) findViewById(R.id.removeDraft);
        btn_cancel = (Button) findViewById(R.id.cancel);
        txt_single_accountName = (TextView) findViewById(R.id.single_accountName);
        txt_single_accountNumber = (TextView) findViewById(R.id.single_accountNumber);
        textView_terms = (TextView) findViewById(R.id.termstext);
        checkBox_terms = (CheckBox) findViewById(R.id.terms);
        ll_dateLayout = (LinearLayout) findViewById(R.id.dateLayout);
        ll_cycleLayout = (LinearLayout) findViewById(R.id.cycleLayout);
        ll_newdraft = (LinearLayout) findViewById(R.id.newdraftLayout);

        rl_manage = (RelativeLayout) findViewById(R.id.manae);
        ll_titleLay = (LinearLayout) findViewById(R.id.titleLay);
        accsList = (ListView) findViewById(R.id.accsList);
        view_newDraft = findViewById(R.id.newDraft);
        textView_draftType = (TextView) findViewById(R.id.draft_type);
        textView_startDate = (TextView) findViewById(R.id.start_date);
        textView_draftOption = (TextView) findViewById(R.id.draft_option);
        textView_paymentMethodDispay = (TextView) findViewById(R.id.payment_method_display);
        linearLayout_draft_date = (LinearLayout) findViewById(R.id.layout_draftdate);
        linearLayout_draft_recurrance = (LinearLayout) findViewById(R.id.layout_draft_recurrance);
        relativeLayout_draft_option = (RelativeLayout) findViewById(R.id.draft_option_layout);
    }

    /**
     * Reads six draft settings, hides the authorize terms row when DRAFTAUTHORIZE is blank, then
     * fills the screen through setData whether or not any config was present.
     */
    private void loadData() {

        if (this.apiResponses.getGlobalConfigParams() != null && this.apiResponses.getGlobalConfigParams().size() > 0) {
            str_nacha_file = this.util.getParamValue(this.apiResponses.getGlobalConfigParams(), "PROCESS_BANKDRAFTS_AS_NACHAFILE");
            str_use_host = this.util.getParamValue(this.apiResponses.getGlobalConfigParams(), "USE_HOSTED_ECHECKPAYMENT");
            str_authersize = this.util.getParamValue(this.apiResponses.getGlobalConfigParams(), "DRAFTAUTHORIZE");
            str_prevent_pastdue = this.util.getParamValue(this.apiResponses.getGlobalConfigParams(), "PREVENT_DRAFT_SETUP_WHEN_PAST_DUE");
            str_allowdraftmethod_setup = this.util.getParamValue(this.apiResponses.getGlobalConfigParams(), "ALLOW_DRAFTMETHOD_SETUP");
            str_draftType = this.util.getParamValue(this.apiResponses.getGlobalConfigParams(), "DRAFTTYPE");

            // The DRAFTAUTHORIZE value is also the text termslistener shows, so with no value
            // there is nothing to accept and the checkbox row is hidden; setUPListener then skips
            // the checkbox check because the row is not visible.
            if (str_authersize == null || str_authersize.trim().isEmpty()) {
                ll_terms.setVisibility(View.GONE);
            }
        }

        setData();
    }

    /**
     * Registers actionBarListener so the activity's back button runs this screen's onBackClick.
     */
    private void arrangeUI() {
        ((AccountMemberActivity) this.activityInstance).setActionBarListener(this.actionBarListener);
        ((AccountMemberActivity) this.activityInstance).setBackVisible();
    }

    /**
     * paymentmethodlistener is attached to both the payment row and its display text, so tapping
     * either runs the same checks.
     */
    private void setListeners() {
        textView_terms.setOnClickListener(termslistener);
        rl_date.setOnClickListener(this.dateListener);
        rl_allaccounts.setOnClickListener(this.allaccountslistener);
        rl_payment_method.setOnClickListener(this.paymentmethodlistener);
        btn_setUp.setOnClickListener(this.setUPListener);
        btn_cancel.setOnClickListener(this.cancelListener);
        btn_remove.setOnClickListener(this.removeListener);
        view_newDraft.setOnClickListener(newDraftListener);
        findViewById(R.id.manageDrafts).setOnClickListener(managelistener);
        textView_draftType.setOnClickListener(draftTypeListener);
        textView_startDate.setOnClickListener(startDateListener);
        textView_paymentMethodDispay.setOnClickListener(paymentmethodlistener);
    }

    View.OnClickListener draftTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(307);
        }
    };
    /**
     * Opens the date dialog on the date currently shown, dismissing any earlier one first.
     */
    View.OnClickListener startDateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (picker != null) {
                picker.dismiss();
            }

            String fDate = textView_startDate.getText().toString();
            picker = new DatePickerFragment(fDate, "start");
            picker.show(fragmgr, "datePicker");
        }

    };


    /**
     * Date dialog for the start date; when it was opened with from "start", the chosen date is
     * written into the static textView_startDate as "MMM dd, yyyy".
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        String date, from;
        DatePicker picker;

        /**
         * The framework recreates the dialog through this no-argument constructor; date and from
         * are then read back from the arguments in onCreateDialog.
         */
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
         * Opens on the date given in the arguments, or on today when it is empty or cannot be
         * parsed; past days cannot be picked.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            date = requireArguments().getString("date");
            from = requireArguments().getString("from");
            // These placeholders are always replaced by the calendar values below.
            int day = 0, mon = 0, yr = 0;
            final Calendar c = Calendar.getInstance();
            // On a parse failure the exception is only printed and the calendar keeps today's
            // date.
            if (this.date != null && this.date.length() > 0) {
                try {
                    // The date comes from the start date field, which is shown as "MMM dd, yyyy"
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
                    c.setTime(sdf.parse(this.date));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            yr = c.get(Calendar.YEAR);
            mon = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog;

            // On API 24 (N) the dialog is given the Material light alert theme explicitly; every
            // other version uses the activity's default dialog theme.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                // The date-set listener is null here, so a date is applied only through
                // btn_set_listener below.
                datePickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert, null, yr, mon, day);
            } else {
                datePickerDialog = new DatePickerDialog(getActivity(), null, yr, mon, day);
            }

            // Subtracting one second keeps today selectable while blocking earlier days.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", btn_cancel_listener);

            // Kept so that btn_set_listener can read the picker's values when Set is pressed.
            picker = datePickerDialog.getDatePicker();

            datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Set", btn_set_listener);

            datePickerDialog.setTitle("Set to date:");

            return datePickerDialog;
        }

        /**
         * Builds "MM/dd/yyyy" from the picker values and reformats it for display; Java months
         * start at zero, so 1 is added before padding. For example, monthOfYear 2 and dayOfMonth 5
         * give "03/05/" plus the year, shown as "Mar 05, " plus the year.
         */
        public void onDateSet(DatePicker view, int yr,
                              int monthOfYear, int dayOfMonth) {
            GregorianCalendar calendar = new GregorianCalendar();
            String vl_month = "";
            if ((monthOfYear + 1) <= 9) {
                vl_month = "0" + String.valueOf(monthOfYear + 1);
            } else {
                vl_month = String.valueOf(monthOfYear + 1);
            }
            String vl_day = "";
            if (dayOfMonth <= 9) {
                vl_day = "0" + String.valueOf(dayOfMonth);
            } else {
                vl_day = String.valueOf(dayOfMonth);
            }

            // Only "start" updates a field; any other value of from leaves the screen unchanged.
            if (from.equals("start")) {
                SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
                DateFormat inputFormat =new SimpleDateFormat("MM/dd/yyyy");
                Date date=null;
                try {
                    date = inputFormat.parse(vl_month+"/"+vl_day+"/"+yr);

                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }

                textView_startDate.setText(outputFormat.format(date));
            }
        }

        protected DialogInterface.OnClickListener btn_cancel_listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        };

        /**
         * Set reads the picker directly, because the dialog was built without its own date-set
         * listener.
         */
        protected DialogInterface.OnClickListener btn_set_listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing focus first ends any edit still under way in the picker before its
                // year, month and day are read.
                picker.clearFocus();
                onDateSet(picker, picker.getYear(),
                        picker.getMonth(), picker.getDayOfMonth());

            }
        };
    }


    View.OnClickListener createlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AccountMemberActivity) activityInstance).navigateToScreenDraft("second");
        }
    };
    /**
     * Goes to the manage screen only when at least one account already has a draft; otherwise it
     * explains that there is nothing to remove.
     */
    View.OnClickListener managelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getDraftResResultsManage.size() > 0) {
                ((AccountMemberActivity) activityInstance).navigateToScreen(30);
            } else alertMessageValidations("There are no accounts available to remove from draft.");
        }
    };
    /**
     * Shows the DRAFTAUTHORIZE config text as the terms.
     */
    View.OnClickListener termslistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertMessageTerms(str_authersize);
        }
    };
    /**
     * Opens account selection only when at least one account has no draft yet.
     */
    View.OnClickListener allaccountslistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getDraftResResultsNew.size() > 0) {
                ((AccountMemberActivity) activityInstance).navigateToScreen(29);
            } else
                alertMessageValidations("There are no eligible accounts to be set up for draft.");
        }
    };
    /**
     * Checks run in order and only the first failing one is shown: draft type chosen, at least one
     * account selected, and not the case where the only account already has a draft; the draft
     * type label then picks screen 36 for a bank draft or 35 for a credit card draft.
     */
    View.OnClickListener paymentmethodlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (textView_draftType.getText().toString().equalsIgnoreCase("Select Draft Type")) {
                alertMessageValidations("Please select Draft Type");
            } else if (count == 0) {
                alertMessageValidations("Please Select Accounts");
            } else if (apiResponses.getDraftInfoList().getResults().size() == 1 && getDraftResResultsManage.size() == 1) {
                alertMessageValidations("Delete the draft first");
            } else if (textView_draftType.getText().toString().equalsIgnoreCase("Bank Draft")) {
                ((AccountMemberActivity) activityInstance).navigateToScreen(36);
            } else if (textView_draftType.getText().toString().equalsIgnoreCase("Credit Card Draft")) {
                ((AccountMemberActivity) activityInstance).navigateToScreen(35);
            }
        }
    };
    /**
     * In cycle mode (Util.isDraftAccount false) no date option can be chosen. Otherwise the "same
     * date" flag is switched on, and with several accounts each selected account's day is reset to
     * 0 before the date screen opens, unless the method is DAY_OF_MONTH, whose chosen days are
     * kept.
     */
    View.OnClickListener dateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Util.isDraftAccount(str_allowdraftmethod_setup, str_draftType)) {
                alertMessageValidations("Draft type is cycle");
            } else {
                draftInputSingleton.setSameDateCheked(true);
                if (apiResponses.getDraftInfoList().getResults().size() > 1) {
                    if (count == 0) {
                        alertMessageValidations("Please Select Accounts");
                    } else {
                        ArrayList<Integer> arL_days = new ArrayList<>();
                        if (draftInputSingleton.getDraftMethod() != null && draftInputSingleton.getDraftMethod().length() > 0 && draftInputSingleton.getDraftMethod().equals("DAY_OF_MONTH")) {
                            // Day-of-month drafts keep their chosen days
                        } else {
                            // setDateMultiple runs on every pass with the same list, so the final
                            // list has one 0 per non-empty account slot: for example, slots ["",
                            // "A", "B"] give [0, 0].
                            for (int i = 0; i < draftInputSingleton.getAccountNumbers().size(); i++) {
                                if (draftInputSingleton.getAccountNumbers().get(i).length() > 0) {
                                    arL_days.add(0);
                                }
                                draftInputSingleton.setDateMultiple(arL_days);
                            }
                        }
                        ((AccountMemberActivity) activityInstance).navigateToScreen(32);
                    }
                } else {
                    if (apiResponses.getDraftInfoList().getResults().size() == 1 && getDraftResResultsManage.size() == 1) {
                        alertMessageValidations("Delete the draft first");
                    } else {
                        ((AccountMemberActivity) activityInstance).navigateToScreen(32);
                    }
                }
            }
        }
    };
    /**
     * Collects the selected accounts and their date entries, then either validates and creates the
     * draft or, when the button no longer reads "create", asks whether to remove the draft.
     */
    View.OnClickListener setUPListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            arl_acountNumbers = new ArrayList<>();
            for (int i = 0; i < draftInputSingleton.getAccountNumbers().size(); i++) {
                // Empty strings are the unselected placeholders that setData puts in the shared
                // list, so only real account numbers are sent.
                if (draftInputSingleton.getAccountNumbers().get(i).length() > 0) {
                    arl_acountNumbers.add(draftInputSingleton.getAccountNumbers().get(i));
                }
            }
            arl_dates = new ArrayList<>();
            for (int i = 0; i < draftInputSingleton.getArrayListInitPayAccDraft().size(); i++) {
                // A start date longer than two characters counts as set; the blank "" placeholders
                // from setData are skipped unless the screen is in cycle mode, where each entry is
                // kept and given str_draftType as its method.
                if (draftInputSingleton.getArrayListInitPayAccDraft().get(i).getDraftStartDate() != null && draftInputSingleton.getArrayListInitPayAccDraft().get(i).getDraftStartDate().length() > 2) {
                    arl_dates.add(draftInputSingleton.getArrayListInitPayAccDraft().get(i));
                } else if (!Util.isDraftAccount(str_allowdraftmethod_setup, str_draftType)) {
                    draftInputSingleton.getArrayListInitPayAccDraft().get(i).setDraftMethod(str_draftType);
                    arl_dates.add(draftInputSingleton.getArrayListInitPayAccDraft().get(i));
                }
            }
            if (btn_setUp.getText().toString().equalsIgnoreCase(getString(R.string.create))) {
                if (count == 0) {
                    alertMessageValidations("Please Select Accounts");
                } else if (textView_draftType.getText().toString().equals(getString(R.string.selectdrafttype))) {
                    alertMessageValidations("Please Select Draft Type");
                } else if (textView_draftOption.getText().toString().equals(getString(R.string.selectdraftoption)) && Util.isDraftAccount(str_allowdraftmethod_setup, str_draftType)) {
                    alertMessageValidations("Please Select Draft Option");
                } else if (textView_paymentMethodDispay.getText().toString().contains("Add")) {
                    alertMessageValidations("Please add Card details");
                } else if (ll_terms.getVisibility() == View.VISIBLE && !checkBox_terms.isChecked()) {
                    alertMessageValidations("Please check the authorize checkbox to submit your draft");
                } else if (draftInputSingleton.getProfileSelection() != null && draftInputSingleton.getProfileSelection().equals("ec")) {
                    if ("n".equalsIgnoreCase(str_nacha_file) && "y".equalsIgnoreCase(str_use_host)) {
                        createDraftPayment();
                    } else {
                        createDraftMeridian();
                    }
                } else {
                    createDraftPayment();
                }
            } else {

                alertMessageValidationsDelete("This account will be removed from draft payments.");
            }
        }
    };
    /**
     * Collects the non-empty delete slots and asks for confirmation, with a singular or plural
     * message depending on how many accounts were chosen.
     */
    Button.OnClickListener removeListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            arl_deleteAccNums = new ArrayList<>();

            for (int i = 0; i < draftInputSingleton.getAccountNumbersDelete().size(); i++) {
                if (draftInputSingleton.getAccountNumbersDelete().get(i).length() > 0) {
                    arl_deleteAccNums.add(draftInputSingleton.getAccountNumbersDelete().get(i));
                }
            }
            if (arl_deleteAccNums.size() > 0) {
                String s = "";
                if (arl_deleteAccNums.size() > 1) {
                    s = "These accounts will be removed from draft payments.";
                } else {
                    s = "This account will be removed from draft payments.";
                }
                alertMessageConfirm(s);
            } else {
                alertMessageValidations("Please Select Accounts.");
            }
        }
    };
    Button.OnClickListener cancelListener = new Button.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AccountMemberActivity) activityInstance)
                    .navigateToScreen(22);
        }
    };

    View.OnClickListener newDraftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(29);
        }
    };
    /**
     * Further response flags read in onResponseComplete: getDraft makes the next reply rebuild the
     * screen through setData, and isProfile makes it go to screen 34.
     */
    boolean isProfile = false;
    boolean getDraft = false;
    boolean configParamCall = false;
    boolean loadCC = false;
    boolean loadEC = false;

    /**
     * Cannot be dismissed by tapping outside; REMOVE sends the removal request and CANCEL only
     * closes the dialog.
     */
    protected void alertMessageConfirm(String message) {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(currentFragmentInstance.getActivity());
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setTitle("Remove Draft?");
        // add the buttons

        builder.setPositiveButton("REMOVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeDraft();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // create and show the alert dialog
        builder.show();
    }

    @Override
    public void onFailure(String s) {
        super.onFailure(s);
    }

    /**
     * Routes each finished request by the first flag that is set, so order matters: while
     * isRequestPayToken and isRequestDraftCreate are both true, the token step runs before profile
     * creation. super.onResponseComplete is called only when a step ends a flow, not between the
     * token and profile steps.
     */
    @Override
    public void onResponseComplete() {
        if (getDraft) {
            super.onResponseComplete();
            getDraft = false;
            setData();
        } else if (isRequestDraftRemove) {
            super.onResponseComplete();
            isRequestDraftRemove = false;
            String s = "";
            // The success message is plural only when more than one account was chosen in
            // removeListener.
            if (arl_deleteAccNums.size() > 1) {
                s = "Drafts deleted successfully.";
            } else {
                s = "Draft deleted successfully.";

            }
            alertMessageDelete(s);
        }else if (isRequestPayToken) {
            isRequestPayToken = false;

            // Asks for a token for the first account still waiting, identified as member number,
            // "-", account number.
            if (arl_acountNumbers.size() > 0) {
                apiCalls.getPaymentToken(apiResponses.getAuthDetl().getMemberNumber() + "-" + arl_acountNumbers.get(0));

            }
        } else if (isRequestDraftCreate) {
            // AppClientConfig.clientId is shared static state; it takes the client id from the
            // last init-payment reply and falls back to clientId_default when that is null.
            AppClientConfig.clientId = this.apiResponses.getInitPaymentResponse().getClientId();
            if (AppClientConfig.clientId == null) {
                AppClientConfig.clientId = AppClientConfig.clientId_default;
            }
            // One payment profile is created per remaining account; each response triggers the next
            if (arl_acountNumbers.size() == 0) {
                isRequestDraftCreate = false;
                super.onResponseComplete();

                ((AccountMemberActivity) activityInstance).navigateToScreen(34);
            } else {
                // The token flag is set again only when another account will remain after this one
                // is removed in draftProfile.
                if (arl_acountNumbers.size() > 1) {
                    isRequestPayToken = true;
                }
                draftProfile(arl_acountNumbers.get(0));
            }
        } else if (isRequestDraftCreateMeridian) {
            super.onResponseComplete();
            ((AccountMemberActivity) activityInstance).navigateToScreen(34);
        } else if (isProfile) {
            super.onResponseComplete();
            ((AccountMemberActivity) activityInstance).navigateToScreen(34);
        }

    }

    /**
     * Cannot be dismissed by tapping outside; Ok returns to screen 22.
     */
    private void alertMessageDelete(String message) {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(currentFragmentInstance.getActivity());
        builder.setCancelable(false);
        builder.setMessage(message);
        // add the buttons

        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((AccountMemberActivity) activityInstance)
                        .navigateToScreen(22);
            }
        });

        // create and show the alert dialog
        builder.show();
    }

    /**
     * Rebuilds every field from the config values and the shared DraftInputSingleton state.
     * Besides loadData, it runs again when a reply arrives with getDraft set, so each step
     * recomputes its values rather than relying on earlier ones.
     */
    private void setData() {
        // setBackgroundDrawable is used below API 16, and setBackground from 16 up.
        int ver = Build.VERSION.SDK_INT;
        ll_dateLayout.setVisibility(View.GONE);
        ll_cycleLayout.setVisibility(View.GONE);

        // In cycle mode the draft option is fixed to "Cycle", greyed, made unclickable, and the
        // recurrence date row is hidden.
        if (!Util.isDraftAccount(str_allowdraftmethod_setup, str_draftType)) {
            linearLayout_draft_recurrance.setVisibility(View.VISIBLE);
            textView_draftOption.setText("Cycle");
            if (ver < 16) {
                relativeLayout_draft_option.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.border_edittext_blue_background_grey));
            } else {
                relativeLayout_draft_option.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_edittext_blue_background_grey));
            }
            textView_draftOption.setClickable(false);
            textView_draftOption.setOnClickListener(null);
            linearLayout_draft_date.setVisibility(View.GONE);
        } else {
            textView_draftOption.setOnClickListener(this.dateListener);
        }

        // The start date is reset to today on every rebuild, so a date picked earlier in the
        // dialog is not kept.
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
        textView_startDate.setText(outputFormat.format(new Date()));

        // With no draft type stored yet, Bank Draft is shown and also saved, so the other screens
        // read the same default.
        if (draftInputSingleton.getDraftTypeSelection() != null && draftInputSingleton.getDraftTypeSelection().length() > 0) {
            textView_draftType.setText(draftInputSingleton.getDraftTypeSelection());
        } else {
            textView_draftType.setText(getString(R.string.bankdraft));
            draftInputSingleton.setDraftTypeSelection(getString(R.string.bankdraft));

        }

        // A stored method is shown by its label; a method not known to getDraftMethodString gives
        // an empty label.
        if (draftInputSingleton.getDraftMethod() != null && draftInputSingleton.getDraftMethod().length() > 0) {
            textView_draftOption.setText(getDraftMethodString(draftInputSingleton.getDraftMethod()));
        } else if (!Util.isDraftAccount(str_allowdraftmethod_setup, str_draftType)) {
            textView_draftOption.setText("Cycle");
            if (ver < 16) {
                relativeLayout_draft_option.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.border_edittext_blue_background_grey));
            } else {
                relativeLayout_draft_option.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_edittext_blue_background_grey));
            }
            textView_draftOption.setClickable(false);
            textView_draftOption.setOnClickListener(null);
        } else {
            textView_draftOption.setText(R.string.selectdraftoption);
            textView_draftOption.setOnClickListener(this.dateListener);
        }

        GetDraftRes draftInfoList = this.apiResponses.getDraftInfoList();

        getDraftResResultsNew = new ArrayList<>();
        getDraftResResultsManage = new ArrayList<>();

        for (int i = 0; i < draftInfoList.getResults().size(); i++) {
            if (draftInfoList.getResults().get(i).getDraft() == null) {
                getDraftResResultsNew.add(draftInfoList.getResults().get(i));
            } else {
                getDraftResResultsManage.add(draftInfoList.getResults().get(i));
            }
        }

        txt_total_accounts.setText("0");
        // Both branches show the new-draft layout and hide the manage row; except for "third", the
        // title row is shown only when some accounts can still be added, and the delete list is
        // reset to one empty slot per drafted account.
        if (getDraftResResultsManage.size() >= 1) {
            if (firstTime_check.equals("third")) {
                rl_manage.setVisibility(View.GONE);
                ll_newdraft.setVisibility(View.VISIBLE);
            } else {
                rl_manage.setVisibility(View.GONE);
                ll_newdraft.setVisibility(View.VISIBLE);
                if (getDraftResResultsNew.size() > 0) {
                    ll_titleLay.setVisibility(View.VISIBLE);
                } else {
                    ll_titleLay.setVisibility(View.GONE);
                }
                // Slots line up with getDraftResResultsManage by index; another screen fills a
                // slot with an account number to mark it, and only non-empty slots are removed.
                ArrayList<String> arr_accounts = new ArrayList<>();
                for (int i = 0; i < getDraftResResultsManage.size(); i++) {
                    arr_accounts.add("");
                }
                draftInputSingleton.setAccountNumbersDelete(arr_accounts);

            }

        } else {
            rl_manage.setVisibility(View.GONE);
            ll_newdraft.setVisibility(View.VISIBLE);
        }
        count = 0;
        // "first" starts a fresh selection: one blank InitPayAccDraft and one empty account slot
        // per eligible account, leaving count at 0.
        if (firstTime_check.equals("first")) {
            initPayAccDraftList = new ArrayList<>();
            ArrayList<String> arr_accounts = new ArrayList<>();
            for (int i = 0; i < getDraftResResultsNew.size(); i++) {
                InitPayAccDraft initPayAccDraft = new InitPayAccDraft();
                initPayAccDraft.setDraftStartDate("");
                initPayAccDraft.setDraftMethod("");
                initPayAccDraft.setDraftDay(0);
                initPayAccDraft.setAccountNumber("");
                initPayAccDraftList.add(initPayAccDraft);
                arr_accounts.add("");
            }
            draftInputSingleton.setAccountNumbers(arr_accounts);
            draftInputSingleton.setArrayListInitPayAccDraft(initPayAccDraftList);
        } else {
            count = 0;
            if (draftInputSingleton.getAccountNumbers() != null) {
                for (int i = 0; i < draftInputSingleton.getAccountNumbers().size(); i++) {
                    if (draftInputSingleton.getAccountNumbers().get(i).length() > 0) {
                        count = count + 1;
                    }
                }
            }
        }
        if (count > 0) {
            txt_total_accounts.setText("" + count);
        }

        // The chosen dates are shown only when a draft method is also stored.
        if (draftInputSingleton.getStartDate() != null && draftInputSingleton.getStartDate().length() > 0 && draftInputSingleton.getDraftMethod() != null && draftInputSingleton.getDraftMethod().length() > 0) {
            txt_chooseDate.setText(draftInputSingleton.getStartDate());
        }
        if (draftInputSingleton.getEndDate() != null && draftInputSingleton.getEndDate().length() > 0 && draftInputSingleton.getDraftMethod() != null && draftInputSingleton.getDraftMethod().length() > 0) {
            txt_chooseDateEnd.setText(draftInputSingleton.getEndDate());
        }
        // The stored profile for the chosen kind ("cc" card, "ec" bank) is shown by the last four
        // characters of its number.
        if (draftInputSingleton.getProfileSelection() != null && draftInputSingleton.getProfileSelection().equals("cc")) {
            if (draftInputSingleton.getDraftCCProfile() != null && draftInputSingleton.getDraftCCProfile().getNumber().length() > 0) {
                txt_chooseAccount.setText("CC Draft");
                textView_paymentMethodDispay.setText("Card ending in " + draftInputSingleton.getDraftCCProfile().getNumber().substring(draftInputSingleton.getDraftCCProfile().getNumber().length() - 4));
            }
        } else if (draftInputSingleton.getProfileSelection() != null && draftInputSingleton.getProfileSelection().equals("ec")) {
            if (draftInputSingleton.getDraftECProfile() != null && draftInputSingleton.getDraftECProfile().getAccNumber().length() > 0) {
                txt_chooseAccount.setText("Bank Draft");
                textView_paymentMethodDispay.setText("Account ending in " + draftInputSingleton.getDraftECProfile().getAccNumber().substring(draftInputSingleton.getDraftECProfile().getAccNumber().length() - 4));
            }
        } else {
            // With no profile chosen, the placeholder matches the draft type; setUPListener blocks
            // submission while it still contains "Add".
            if (textView_draftType.getText().equals(getString(R.string.creditcarddraft))) {
                textView_paymentMethodDispay.setText("Add Credit Card");
            } else if (textView_draftType.getText().equals(getString(R.string.bankdraft))) {
                textView_paymentMethodDispay.setText("Add Bank Account");
            }

        }
        // Records this screen in the shared store as "multiple".
        draftInputSingleton.setScreenCheck("multiple");
    }

    /**
     * Number of eligible accounts currently selected; it is recomputed in setData and onBackClick,
     * and the listeners block steps while it is 0.
     */
    int count = 0;

    /**
     * Builds one ADD entry per selected account and sends a DRAFT-type InitPayment with zero
     * amounts; draft method, day and start date are set per account and left null at the top
     * level.
     */
    private void createDraftPayment() {
        InitPayment payment = new InitPayment();

        ArrayList<InitPayAccDraft> list = new ArrayList<>();
        for (int i = 0; i < arl_acountNumbers.size(); i++) {
            InitPayAccDraft account = new InitPayAccDraft();
            account.setAccountNumber("" + arl_acountNumbers.get(i));
            account.setAction("ADD");
            // Cycle mode sends method "Cycle", day 0 and no start date for every account.
            if (!Util.isDraftAccount(str_allowdraftmethod_setup, str_draftType)) {
                account.setDraftMethod("Cycle");
                account.setDraftDay(0);
                account.setDraftStartDate(null);

            } else if (arl_acountNumbers.size() > 1) {
                // With several accounts, the "same date" flag (set by dateListener) makes every
                // account share the stored method, date and day; without it, each account takes
                // entry i of arl_dates.
                if (draftInputSingleton.isSameDateCheked()) {
                    account.setDraftMethod(draftInputSingleton.getDraftMethod());
                    account.setDraftStartDate(draftInputSingleton.getStartDate());
                    account.setDraftDay(draftInputSingleton.getStartDay());

                } else {
                    account.setDraftMethod(arl_dates.get(i).getDraftMethod());
                    account.setDraftStartDate(arl_dates.get(i).getDraftStartDate());
                    account.setDraftDay(arl_dates.get(i).getDraftDay());
                }
            } else {
                account.setDraftMethod(draftInputSingleton.getDraftMethod());
                account.setDraftStartDate(draftInputSingleton.getStartDate());
                account.setDraftDay(draftInputSingleton.getStartDay());
            }
            list.add(account);
        }

        payment.setAccountsToPay(null);
        payment.setAccountsToDraft(list);
        payment.setAmount(0d);
        payment.setConvenienceFeeAmount(0d);
        payment.setReconnectFee(0d);
        payment.setAdditionalDeposit(0d);
        payment.setArrangementPaymentAmount(0);
        payment.setPaymentType("DRAFT");
        payment.setPaymentDate(null);
        payment.setIsAdmin(false);
        payment.setIsMobile(false);
        payment.setRemoveDraft(false);
        payment.setStoreToken(false);
        payment.setReconnectMeter(false);
        payment.setDraftMethod(null);
        payment.setDraftDay(null);
        payment.setDraftStartDate(null);
        // The draft option comes from the stored profile kind; a value other than "cc" or "ec"
        // leaves it unset.
        if (draftInputSingleton.getProfileSelection().equals("cc")) {
            payment.setDraftOption("CreditCardDraft");
        }
        if (draftInputSingleton.getProfileSelection().equals("ec")) {
            payment.setDraftOption("BankDraft");
        }

        // Both flags are set so that the first reply fetches a token before profile creation
        // begins in onResponseComplete.
        isRequestDraftCreate = true;
        isRequestPayToken = true;
        startProgressLoading(null, "Please Wait...");

        apiCalls.initiatePayment("" + apiResponses.getAccountInfo().getAccountNumber(), "" + apiResponses.getAuthDetl().getMemberNumber(), payment);
    }

    /**
     * Sends the same per-account ADD entries, together with the bank details from the stored
     * e-check profile, as a DraftMeridian request; its reply opens screen 34 directly.
     */
    private void createDraftMeridian() {
        DraftMeridian draftMeridian = new DraftMeridian();
        ArrayList<InitPayAccDraft> list = new ArrayList<>();
        for (int i = 0; i < arl_acountNumbers.size(); i++) {
            InitPayAccDraft account = new InitPayAccDraft();
            account.setAccountNumber("" + arl_acountNumbers.get(i));
            account.setAction("ADD");
            if (!Util.isDraftAccount(str_allowdraftmethod_setup, str_draftType)) {
                account.setDraftMethod("Cycle");
                account.setDraftDay(0);
                account.setDraftStartDate(null);

            } else if (arl_acountNumbers.size() > 1) {
                // Each account's own entry, by the same index as in createDraftPayment.
                account.setDraftMethod(arl_dates.get(i).getDraftMethod());
                account.setDraftStartDate(arl_dates.get(i).getDraftStartDate());
                account.setDraftDay(arl_dates.get(i).getDraftDay());
            } else {
                account.setDraftMethod(draftInputSingleton.getDraftMethod());
                account.setDraftStartDate(draftInputSingleton.getStartDate());
                account.setDraftDay(draftInputSingleton.getStartDay());
            }
            list.add(account);
        }

        draftMeridian.setDraftAccounts(list);
        // The member number must be numeric text, because Integer.parseInt throws on anything
        // else.
        draftMeridian.setMemberNumber(Integer.parseInt(apiResponses.getAuthDetl().getMemberNumber().toString()));
        draftMeridian.setDraftType(draftInputSingleton.getDraftECProfile().getType());
        draftMeridian.setRoutingNumber(draftInputSingleton.getDraftECProfile().getTransNumber());
        draftMeridian.setBankAccountNumber(draftInputSingleton.getDraftECProfile().getAccNumber());
        draftMeridian.setBankName(draftInputSingleton.getDraftECProfile().getName());

        isRequestDraftCreateMeridian = true;
        startProgressLoading(null, "Please Wait...");

        apiCalls.createDraftMeridian(draftMeridian);
    }

    /**
     * Creates a card or e-check payment profile for one account, keyed as member number, "-",
     * account number. The head of arl_acountNumbers is removed before the call, so the next reply
     * in onResponseComplete sees only the accounts still waiting.
     */
    private void draftProfile(String accNumber) {
        if (draftInputSingleton.getProfileSelection().equals("cc")) {
            {
                InputCC_Profile profile = new InputCC_Profile();

                profile.setCustomerAccountNumber(apiResponses.getAuthDetl().getMemberNumber() + "-" + accNumber);
                profile.setCardAccountNumber(draftInputSingleton.getDraftCCProfile().getNumber());
                profile.setNameOnCard(draftInputSingleton.getDraftCCProfile().getName());
                // The expiry is stored as month "/" year: "08/27" gives month 8 and year 27.
                profile.setExpiryMonth(Integer.parseInt(draftInputSingleton.getDraftCCProfile().getDate().split("/")[0]));
                profile.setExpiryYear(Integer.parseInt(draftInputSingleton.getDraftCCProfile().getDate().split("/")[1]));
                profile.setCardType(draftInputSingleton.getDraftCCProfile().getType());
                profile.setCvv(draftInputSingleton.getDraftCCProfile().getCvv());
                profile.setStreet("");
                profile.setCity("");
                profile.setState("");
                profile.setZip(draftInputSingleton.getDraftCCProfile().getZip());
                // The transaction number from the init-payment reply is sent as custom data with
                // the profile.
                profile.setCustomData("" + apiResponses.getInitPaymentResponse().getTransNo());
                profile.setIsPostbackRequired("True");
                arl_acountNumbers.remove(0);

                apiCalls.createCreditCardProfile(profile);
            }
        } else if (draftInputSingleton.getProfileSelection().equals("ec")) {
            InputEC_Profile profile = new InputEC_Profile();
            profile.setCustomerAccountNumber(apiResponses.getAuthDetl().getMemberNumber() + "-" + accNumber);
            profile.setAccountType(draftInputSingleton.getDraftECProfile().getType());
            profile.setNameOnBankAccount(draftInputSingleton.getDraftECProfile().getName());
            profile.setBankTransitNumber(draftInputSingleton.getDraftECProfile().getTransNumber());
            profile.setBankAccountNumber(draftInputSingleton.getDraftECProfile().getAccNumber());
            profile.setIsPostbackRequired("True");
            profile.setCustomData("" + apiResponses.getInitPaymentResponse().getTransNo());
            arl_acountNumbers.remove(0);
            apiCalls.createECheckProfile(profile);
        }
    }

    /**
     * Maps a card network name to a two-letter code; for an unmatched name it returns whatever
     * cardTypeStr held before, which is null until a match has occurred.
     */
    private String getCardType(String cardTypeEn) {
        switch (cardTypeEn) {
            case "MASTER":
                cardTypeStr = "MC";
                break;
            case "AMEX":
                cardTypeStr = "AX";
                break;
            case "VISA":
                cardTypeStr = "VI";
                break;
            case "DISCOVER":
                cardTypeStr = "DI";
                break;
        }
        return cardTypeStr;
    }


    /**
     * Looks up a key in the payment config list, not the global one, ignoring case and surrounding
     * spaces; it returns null when no key matches.
     */
    private String getParamValue(String key) {
        for (ConfigParam param : this.apiResponses.getPaymentConfigParams()) {
            if (param.getKey().trim().equalsIgnoreCase(key.trim())) {
                return param.getValue();
            }
        }
        return null;
    }


    /**
     * Reached from the set-up button when its label is not "create"; REMOVE runs removeDraft on
     * the accounts in the shared delete list.
     */
    private void alertMessageValidationsDelete(String message) {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(currentFragmentInstance.getActivity());
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setTitle("Remove Draft?");
        // add the buttons

        builder.setPositiveButton("REMOVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeDraft();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // create and show the alert dialog
        builder.show();
    }

    private void alertMessageTerms(String message) {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(currentFragmentInstance.getActivity());
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setTitle("Terms and Conditions");
        // add the button

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // create and show the alert dialog
        builder.show();
    }

    /**
     * Sends a DRAFT-type InitPayment with removeDraft true and one REMOVE entry for each non-empty
     * slot in the shared delete list, with blank method and date and day 0.
     */
    private void removeDraft() {
        InitPayment payment = new InitPayment();
        ArrayList<InitPayAccDraft> list = new ArrayList<>();

        for (int i = 0; i < draftInputSingleton.getAccountNumbersDelete().size(); i++) {
            if (draftInputSingleton.getAccountNumbersDelete().get(i).length() > 0) {
                InitPayAccDraft account = new InitPayAccDraft();
                account.setAccountNumber("" + draftInputSingleton.getAccountNumbersDelete().get(i));
                account.setAction("REMOVE");
                account.setDraftMethod("");
                account.setDraftDay(0);
                account.setDraftStartDate("");

                list.add(account);
            }
        }
        payment.setAccountsToPay(null);
        payment.setAccountsToDraft(list);
        payment.setAmount(0d);
        payment.setConvenienceFeeAmount(0d);
        payment.setReconnectFee(0d);
        payment.setAdditionalDeposit(0d);
        payment.setArrangementPaymentAmount(0);
        payment.setPaymentType("DRAFT");
        payment.setPaymentDate(null);
        payment.setIsAdmin(false);
        payment.setIsMobile(false);
        payment.setRemoveDraft(true);
        payment.setStoreToken(false);
        payment.setReconnectMeter(false);
        payment.setDraftMethod(null);
        payment.setDraftDay(null);
        payment.setDraftStartDate(null);
        payment.setDraftOption("");

        // Only this flag is set, so the reply is handled by the removal branch of
        // onResponseComplete, which shows the success message.
        isRequestDraftRemove = true;
        startProgressLoading(null, "Please Wait...");

        apiCalls.initiatePayment("" + apiResponses.getAccountInfo().getAccountNumber(), "" + apiResponses.getAuthDetl().getMemberNumber(), payment);
    }

    /**
     * Turns a stored draft method code into its display label; any other code gives an empty
     * string.
     */
    private String getDraftMethodString(String methodEn) {
        String str_Method = "";
        switch (methodEn) {
            case "WHEN_BILLED":
                str_Method = "When Billed";
                break;

            case "DAYS_AFTER_BILLING":
                str_Method = "Day After Billing";
                break;

            case "END_OF_MONTH":
                str_Method = "End Of Month";
                break;

            case "DAY_OF_MONTH":
                str_Method = "Day Of Month";
                break;
        }
        return str_Method;
    }

    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {

        // Recounts the selected accounts, then goes to screen 310 when some accounts already have
        // a draft, and otherwise to screen 22.
        @Override
        public void onBackClick() {
            count = 0;
            for (int i = 0; i < draftInputSingleton.getAccountNumbers().size(); i++) {
                if (draftInputSingleton.getAccountNumbers().get(i).length() > 0) {
                    count = count + 1;
                }
            }
            AccountMemberActivity accountActivity = (AccountMemberActivity) activityInstance;
            if (getDraftResResultsManage.size() > 0) {
                accountActivity.navigateToScreen(310);
            } else
                accountActivity.navigateToScreen(22);
        }

        @Override
        public void onClearClick() {

        }

        @Override
        public void onHomeButtonClick() {
        }
    };
}
