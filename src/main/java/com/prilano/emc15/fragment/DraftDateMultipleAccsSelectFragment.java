/*
 * Collects the draft method and its day or days from a radio group, a single day field and a
 * per-account list. It checks them, writes them into DraftInputSingleton and its per-slot
 * InitPayAccDraft entries, then returns to the draft screen the input came from. loadData builds
 * selectedAccounts from the non-empty account numbers and fills the static day ranges from the
 * stored draft info reply. arrangeUI shows the list or the day field; confirmListener then picks
 * its checks by which of them is visible. A row tap saves the method and sets the static position
 * before moving on, so the day entry screen can read the static fields.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.adapters.DraftDateMultipleAccsAdapter;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.GetDraftResResults;
import com.prilano.emc15.pojo.InitPayAccDraft;
import com.prilano.emc15.util.DraftInputSingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The draft option and date (screen 32): the draft method, and the day it needs; with several
 * accounts and Day Of Month, each selected account's day, entered on screen 119. The day of the
 * selected account at position must lie after dateAfter and before dateBefore at that position.
 */
public class DraftDateMultipleAccsSelectFragment extends BaseFragment {

    /**
     * Index of the tapped row in selectedAccounts, read by the day entry screen without holding a
     * reference to this fragment.
     */
    public static int position;
    /**
     * One entry is added for each draft result whose account number matches a selected account, in
     * the order of the selected accounts; loadData replaces both lists each time the view is
     * built.
     */
    public static ArrayList<Integer> dateAfter = new ArrayList<>();
    public static ArrayList<Integer> dateBefore = new ArrayList<>();

    private DraftInputSingleton draftInputSingleton;
    private RadioGroup methods;
    private EditText editText_day;
    private ListView accsList;
    private final ArrayList<String> selectedAccounts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because BaseFragment.onCreate builds the API caller
        // from currentFragmentInstance.
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        draftInputSingleton = DraftInputSingleton.getInstance(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.draft_option_date, container, false);
        methods = (RadioGroup) findViewById(R.id.draft_methods);
        editText_day = (EditText) findViewById(R.id.draftdate);
        accsList = (ListView) findViewById(R.id.accsList);
        // loadData checks a radio button before the change listener is attached, so that check
        // does not trigger arrangeUI; the call below covers it.
        loadData();
        AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
        activity.setActionBarListener(actionBarListener);
        activity.setBackVisible();
        methods.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                arrangeUI();
            }
        });
        accsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int pos, long id) {
                // Saves the method before leaving, so that loadData can check the same button when
                // this screen is built again.
                draftInputSingleton.setDraftMethod(selectedMethod());
                position = pos;
                ((AccountMemberActivity) activityInstance).navigateToScreen(119);
            }
        });
        ((Button) findViewById(R.id.btn_continue)).setOnClickListener(confirmListener);
        arrangeUI();
        return view;
    }

    /**
     * The selected accounts with their allowed day range; the per-account days start at 0.
     */
    private void loadData() {
        dateAfter = new ArrayList<>();
        dateBefore = new ArrayList<>();
        for (String accountNumber : draftInputSingleton.getAccountNumbers()) {
            // An empty number marks an account slot that is not selected; it is skipped here but
            // keeps its slot in setAccountDrafts.
            if (accountNumber.length() == 0) {
                continue;
            }
            selectedAccounts.add(accountNumber);
            // Requires the draft info reply to be stored already; getDraftInfoList returning null
            // would throw here.
            for (GetDraftResResults result : apiResponses.getDraftInfoList().getResults()) {
                if (accountNumber.equals(result.getAccountNumber())) {
                    dateAfter.add(result.getAllowAfterBilledDay());
                    dateBefore.add(result.getAllowBeforeBilledDay());
                }
            }
        }
        // Resets the days when the count changed, e.g. 3 accounts selected with 2 stored days
        // gives [0, 0, 0]; 0 marks a day not yet chosen, which confirm rejects.
        if (draftInputSingleton.getDateMultiple() == null || draftInputSingleton.getDateMultiple().size() != selectedAccounts.size()) {
            ArrayList<Integer> days = new ArrayList<>();
            for (int i = 0; i < selectedAccounts.size(); i++) {
                days.add(0);
            }
            draftInputSingleton.setDateMultiple(days);
        }
        accsList.setAdapter(new DraftDateMultipleAccsAdapter(getActivity(), selectedAccounts, draftInputSingleton.getDateMultiple()));
        String method = draftInputSingleton.getDraftMethod();
        if ("DAY_OF_MONTH".equals(method)) {
            methods.check(R.id.method_day_of_month);
        } else if ("END_OF_MONTH".equals(method)) {
            methods.check(R.id.method_end_of_month);
        } else if ("DAYS_AFTER_BILLING".equals(method)) {
            methods.check(R.id.method_days_after_billing);
        } else if ("WHEN_BILLED".equals(method)) {
            methods.check(R.id.method_when_billed);
        }
        // A start day of 0 means none was entered, so the field is left empty.
        if (draftInputSingleton.getStartDay() > 0) {
            editText_day.setText("" + draftInputSingleton.getStartDay());
        }
    }

    private String selectedMethod() {
        int checked = methods.getCheckedRadioButtonId();
        if (checked == R.id.method_day_of_month) {
            return "DAY_OF_MONTH";
        } else if (checked == R.id.method_end_of_month) {
            return "END_OF_MONTH";
        } else if (checked == R.id.method_days_after_billing) {
            return "DAYS_AFTER_BILLING";
        } else if (checked == R.id.method_when_billed) {
            return "WHEN_BILLED";
        }
        // Null when no button is checked; confirm rejects that case before anything is saved.
        return null;
    }

    /**
     * Several accounts on Day Of Month take a day each from the list; otherwise Day Of Month and
     * Days After Billing take one day.
     */
    private void arrangeUI() {
        String method = selectedMethod();
        // Example: 2 accounts with Day Of Month shows the list; 1 account with Day Of Month shows
        // the field; End Of Month or When Billed shows neither, so the day stays 0.
        boolean perAccount = selectedAccounts.size() > 1 && "DAY_OF_MONTH".equals(method);
        accsList.setVisibility(perAccount ? View.VISIBLE : View.GONE);
        editText_day.setVisibility(!perAccount && ("DAY_OF_MONTH".equals(method) || "DAYS_AFTER_BILLING".equals(method))
                ? View.VISIBLE : View.GONE);
    }

    private final View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String method = selectedMethod();
            int day = 0;
            if (method == null) {
                alertMessageValidations("Please select a draft option.");
                return;
            }
            // Chooses its checks by visibility, which holds because arrangeUI runs on every method
            // change.
            if (accsList.getVisibility() == View.VISIBLE) {
                if (draftInputSingleton.getDateMultiple().contains(0)) {
                    alertMessageValidations("Please choose the day of month of each account.");
                    return;
                }
            } else if (editText_day.getVisibility() == View.VISIBLE) {
                String text = editText_day.getText().toString();
                // Empty text becomes 0, which the range check below rejects.
                day = text.length() > 0 ? Integer.parseInt(text) : 0;
                // Only 1 to 28 is accepted, and for Day Of Month both bounds are exclusive.
                // Example: with after 5 and before 20, day 15 passes; with after 10 and before 15,
                // day 15 fails. Days After Billing checks the 1 to 28 range only.
                if (day <= 0 || day >= 29 || ("DAY_OF_MONTH".equals(method) && !dayAllowed(day))) {
                    alertMessageValidations(dayMessage());
                    return;
                }
            }
            // Today's date in MM/dd/yyyy, using the device's default time zone.
            String startDate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
            draftInputSingleton.setDraftMethod(method);
            draftInputSingleton.setStartDay(day);
            draftInputSingleton.setStartDate(startDate);
            // A day for each account means the accounts do not share one date.
            draftInputSingleton.setSameDateCheked(accsList.getVisibility() != View.VISIBLE);
            setAccountDrafts(method, day, startDate);
            goBack();
        }
    };

    /**
     * What each selected account's draft gets, in its slot of the draft entries (the slots of the
     * account numbers): the method, the start date and its own day or the shared one. Slots not
     * selected are left without a start date.
     */
    private void setAccountDrafts(String method, int day, String startDate) {
        // The draft entries run parallel to getAccountNumbers, so i indexes both; selected
        // advances only on selected slots and indexes the per-account days. Example: numbers ["A",
        // "", "B"] with days [7, 12] give A day 7, the empty slot 0 and B day 12.
        ArrayList<InitPayAccDraft> drafts = draftInputSingleton.getArrayListInitPayAccDraft();
        boolean perAccount = accsList.getVisibility() == View.VISIBLE;
        int selected = 0;
        // With no draft list stored, nothing is written and the screen still returns.
        for (int i = 0; drafts != null && i < drafts.size(); i++) {
            String accountNumber = draftInputSingleton.getAccountNumbers().get(i);
            boolean isSelected = accountNumber.length() > 0;
            drafts.get(i).setAccountNumber(accountNumber);
            drafts.get(i).setDraftMethod(isSelected ? method : "");
            drafts.get(i).setDraftStartDate(isSelected ? startDate : "");
            drafts.get(i).setDraftDay(!isSelected ? 0 : perAccount ? draftInputSingleton.getDateMultiple().get(selected++) : day);
        }
    }

    /**
     * Whether the day lies in the range of every selected account.
     */
    private boolean dayAllowed(int day) {
        // With no ranges loaded the loop never runs, so any day that passed the 1 to 28 check is
        // accepted.
        for (int i = 0; i < dateAfter.size(); i++) {
            if (day <= dateAfter.get(i) || day >= dateBefore.get(i)) {
                return false;
            }
        }
        return true;
    }

    private String dayMessage() {
        // With several accounts, only the first account's range is named, although dayAllowed
        // checks every account.
        return dateAfter.isEmpty() ? "Please enter a day from 1 to 28."
                : "Day of month must be after " + dateAfter.get(0) + " and before " + dateBefore.get(0) + ".";
    }

    private void goBack() {
        returnToDraft((AccountMemberActivity) activityInstance, draftInputSingleton);
    }

    /**
     * Back to the draft screen, of one account or of several, that the draft input came from.
     */
    static void returnToDraft(AccountMemberActivity activity, DraftInputSingleton draftInputSingleton) {
        // Any screen check other than "single", including null, goes to the screen for several
        // accounts.
        if ("single".equals(draftInputSingleton.getScreenCheck())) {
            activity.navigateToScreenDraft("second");
        } else {
            activity.navigateToScreenDraftMultiple("third");
        }
    }

    private final AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {
        @Override
        public void onBackClick() {
            // Back returns to the draft screen without saving anything entered here.
            goBack();
        }

        // Home and clear have no effect on this screen.
        @Override
        public void onHomeButtonClick() {
        }

        @Override
        public void onClearClick() {
        }
    };
}
