/*
 * Asks for a draft day of month for one account in a multi-account draft and saves it in
 * DraftInputSingleton's date list. The account and its limits come from the static position and
 * the static dateAfter and dateBefore lists of DraftDateMultipleAccsSelectFragment, which must be
 * set before this view is created. A valid day is written at that position and the user returns to
 * screen 32; back also returns there without saving.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.adapters.DraftDateMultipleAccsAdapter;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.util.DraftInputSingleton;

import java.util.ArrayList;
import java.util.List;

public class DraftDateMultipleAccsSelectDateFragment extends BaseFragment {
    private TextView textView_validate;
    private EditText editText_date;
    private Button btn_confirm;

    //variables
    private List<String> accNumbers = new ArrayList<>();
    /**
     * Exclusive bounds for the entered day, read once in loadData.
     */
    private int after, before;

    private DraftDateMultipleAccsAdapter selectAccsAdapter;
    private DraftInputSingleton draftInputSingleton;

    public DraftDateMultipleAccsSelectDateFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        draftInputSingleton = DraftInputSingleton.getInstance(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_draftdatemultipleaccsdateselect, container, false);
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    private void initReferences() {
        textView_validate = (TextView) findViewById(R.id.validate);
        editText_date = (EditText) findViewById(R.id.draftdate);
        btn_confirm = (Button) findViewById(R.id.btn_continue);
    }

    private void loadData() {
        // The limits come from the static lists and position of
        // DraftDateMultipleAccsSelectFragment.
        before = DraftDateMultipleAccsSelectFragment.dateBefore.get(DraftDateMultipleAccsSelectFragment.position);
        // position must be a valid index in both static lists, or get throws.
        after = DraftDateMultipleAccsSelectFragment.dateAfter.get(DraftDateMultipleAccsSelectFragment.position);
        textView_validate.setText("Day of month must be after "+ after + " and before " + before + ".");
    }

    private void arrangeUI() {
        ((AccountMemberActivity) activityInstance).setActionBarListener(actionBarListener);
        ((AccountMemberActivity) activityInstance).setBackVisible();
        btn_confirm.setText(getString(R.string.confirm));
    }

    private void setListeners() {
        btn_confirm.setOnClickListener(confirmListener);
    }

    View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String date = editText_date.getText().toString();
            if(date.length() > 0) {
                // parseInt throws NumberFormatException on text that is not a plain integer, and
                // nothing here catches it.
                int dd = Integer.parseInt(date);
                // Zero and any day from 29 up are refused whatever the limits are; with after 3
                // and before 31, a day of 29 still fails.
                if(dd == 0 || dd >= 29) {
                    alertMessageValidations("Day of month must be after "+ after + " and before " + before + ".");

                } else {
                    // Both bounds are strict: with after 5 and before 20, days 6 to 19 pass while
                    // 5 and 20 fail.
                    if(after < dd && before > dd) {
                        // set replaces an existing entry, so the date list must already have an
                        // element at this position.
                        draftInputSingleton.getDateMultiple().set(DraftDateMultipleAccsSelectFragment.position, dd);

                        AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
                        activity.navigateToScreen(32);

                    } else {
                        alertMessageValidations("Day of month must be after "+ after + " and before " + before + ".");
                    }
                }

            } else {
                alertMessageValidations("Please enter date");
            }
        }
    };

    // action bar listener
    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {
        @Override
        public void onHomeButtonClick() {

        }

        @Override
        public void onBackClick() {
            AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
            // Leaves without touching the date list, so any earlier day for this account stays.
            activity.navigateToScreen(32);
        }

        @Override
        public void onClearClick() {

        }
    };
}
