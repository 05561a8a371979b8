/*
 * Collects a card or a bank account for a draft, checks its fields and stores it in the shared
 * DraftInputSingleton. The constructor writes the card flag into the arguments, and onCreate reads
 * it back before onCreateView picks the layout, so the flag has to be in the arguments before the
 * fragment is created. On Continue the navigation config first decides whether that kind of
 * payment is allowed. Then saveCard or saveBankAccount checks each field in order and alerts on
 * the first failure. Only a true result hands the shared draft input to
 * DraftDateMultipleAccsSelectFragment.returnToDraft, and Back makes the same call without saving.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.util.DraftInputSingleton;

/**
 * The card (screen 35) or bank account (screen 36) a draft is paid from; Confirm keeps it in the
 * draft input and returns to the draft screen, when the selected accounts allow drafts of that kind.
 */
public class DraftPaymentMethodFragment extends BaseFragment {

    /**
     * True shows the card layout and runs the card checks; false shows the bank layout and runs
     * the bank checks.
     */
    private boolean card;
    /**
     * The same instance receives the saved profile and is passed to returnToDraft on Confirm and
     * on Back.
     */
    private DraftInputSingleton draftInputSingleton;

    /**
     * The system uses this constructor when it recreates the fragment, and the card flag then
     * comes only from the kept arguments.
     */
    public DraftPaymentMethodFragment() {
    }

    public DraftPaymentMethodFragment(boolean card) {
        // Kept in the arguments, which the screen recreated after a turn reads back too.
        Bundle args = new Bundle();
        args.putBoolean("card", card);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base fields are set before super.onCreate runs.
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        draftInputSingleton = DraftInputSingleton.getInstance(getActivity());
        // requireArguments throws IllegalStateException when no arguments were set, and a missing
        // "card" key reads as false, which gives the bank screen.
        card = requireArguments().getBoolean("card");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(card ? R.layout.draft_card : R.layout.draft_bank, container, false);
        AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
        // Routes the activity's back button to actionBarListener, so Back returns to the draft
        // without storing anything.
        activity.setActionBarListener(actionBarListener);
        activity.setBackVisible();
        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The allow check runs before any field is read, so a kind that is not allowed
                // shows its message even when every field is valid, and the draft input is left
                // unchanged.
                if (!(card ? navigationConfig.isAllowCcPayment() : navigationConfig.isAllowEcPayment())) {
                    alertMessageValidations(card ? "Credit card drafts are not allowed on the selected account(s)."
                            : "Bank drafts are not allowed on the selected account(s).");
                } else if (card ? saveCard() : saveBankAccount()) {
                    // Reached only when the save returned true, which means a profile was stored.
                    DraftDateMultipleAccsSelectFragment.returnToDraft((AccountMemberActivity) activityInstance, draftInputSingleton);
                }
            }
        });
        return view;
    }

    /**
     * Trimming means a field of only spaces counts as empty, and spaces around digits do not fail
     * the patterns below.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private boolean saveCard() {
        // All five fields are read first; the chain below then alerts on the first failure only.
        String number = text(R.id.card_number), name = text(R.id.card_name), expiry = text(R.id.card_expiry),
                zip = text(R.id.card_zip), cvv = text(R.id.card_cvv);
        // matches needs the whole string to match, so "1234 5678 9012 3456" fails because of its
        // spaces, while "1234567890123456" (16 digits) passes.
        if (!number.matches("\\d{13,19}")) {
            alertMessageValidations("Please enter a valid card number.");
        } else if (name.length() == 0) {
            alertMessageValidations("Please enter the name on the card.");
        } else if (!expiry.matches("(0[1-9]|1[0-2])/\\d{2}")) {
            alertMessageValidations("Please enter the expiry date as MM/YY.");
        } else if (!zip.matches("\\d{5}")) {
            alertMessageValidations("Please enter a valid zip code.");
        } else if (!cvv.matches("\\d{3,4}")) {
            alertMessageValidations("Please enter a valid CVV.");
        } else {
            String type = ((Spinner) findViewById(R.id.card_type)).getSelectedItem().toString();
            // Storing the card and clearing the bank profile leaves the draft input with one
            // method, and the selection is set to "cc" to match.
            draftInputSingleton.setDraftCCProfile(new DraftInputSingleton.DraftCCProfile(number, name, expiry, type, zip, cvv));
            draftInputSingleton.setDraftECProfile(null);
            draftInputSingleton.setProfileSelection("cc");
            return true;
        }
        // Returned after an alert, so onClick stays on this screen.
        return false;
    }

    private boolean saveBankAccount() {
        String name = text(R.id.bank_name), routing = text(R.id.bank_routing), account = text(R.id.bank_account);
        // The checks run in the order name, routing number (exactly 9 digits), then account number
        // (4 to 17 digits).
        if (name.length() == 0) {
            alertMessageValidations("Please enter the name on the bank account.");
        } else if (!routing.matches("\\d{9}")) {
            alertMessageValidations("Please enter a valid routing number.");
        } else if (!account.matches("\\d{4,17}")) {
            alertMessageValidations("Please enter a valid account number.");
        } else {
            // Any checked id other than bank_savings gives "Checking". This includes -1, which
            // means no button is checked.
            String type = ((RadioGroup) findViewById(R.id.bank_account_type)).getCheckedRadioButtonId() == R.id.bank_savings
                    ? "Savings" : "Checking";
            // This mirrors saveCard: the bank profile replaces the card profile, and the selection
            // becomes "ec".
            draftInputSingleton.setDraftECProfile(new DraftInputSingleton.DraftECProfile(name, routing, account, type));
            draftInputSingleton.setDraftCCProfile(null);
            draftInputSingleton.setProfileSelection("ec");
            return true;
        }
        return false;
    }

    /**
     * Only Back does anything; Home and Clear are left empty.
     */
    private final AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {
        @Override
        public void onBackClick() {
            DraftDateMultipleAccsSelectFragment.returnToDraft((AccountMemberActivity) activityInstance, draftInputSingleton);
        }

        @Override
        public void onHomeButtonClick() {
        }

        @Override
        public void onClearClick() {
        }
    };
}
