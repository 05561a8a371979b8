/*
 * Lets a signed-in member change their login name. The field is prefilled from the cached profile.
 * The save button validates the entry and then sends a full settings update that copies every
 * other profile value and replaces only the login id. onCreateView runs its setup in a fixed
 * order: bind views, fill data, set up the action bar, attach listeners. The reply arrives in
 * onResponseComplete, which hides the keyboard and shows a confirmation whose OK button navigates
 * to screen 39. Back in the action bar navigates to screen 6.
 */
package com.prilano.emc15.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;
import com.prilano.emc15.pojo.AccountMyProfile;
import com.prilano.emc15.pojo.MyProfileDetails;
import com.prilano.emc15.pojo.PaperlessAccount;
import com.prilano.emc15.pojo.RoundupAccount;
import com.prilano.emc15.pojo.UpdateSettings;

import java.util.ArrayList;
import java.util.List;

public class ChangeUsernameFragment extends BaseFragment {

    private Button btn_save;
    private EditText userId;

    /**
     * The activity and fragment references are assigned before super.onCreate, so they are already
     * set when the base class's onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before loadData and setListeners, which read userId and btn_save;
        // swapping the order would leave those fields null when used.
        view = inflater.inflate(R.layout.fragment_changeusername, container, false);
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    private void initReferences() {
        btn_save = (Button) findViewById(R.id.save);
        userId = (EditText) findViewById(R.id.username);
    }

    private void loadData() {
        // Prefilling with the current login id means an untouched field resubmits the same value.
        userId.setText(apiResponses.getMyProfileDetails().getLoginId());
    }

    private void arrangeUI() {
        // The host must be an AccountMemberActivity; any other activity makes this cast throw
        // ClassCastException.
        AccountMemberActivity activity = (AccountMemberActivity) activityInstance;
        activity.setActionBarListener(actionBarListener);
        activity.setBackVisible();
    }

    private void setListeners() {
        btn_save.setOnClickListener(saveListener);
    }

    private AccountMemberActivity.ActionBarListener actionBarListener = new AccountMemberActivity.ActionBarListener() {

        @Override
        public void onClearClick() {
        }

        @Override
        public void onBackClick() {
            ((AccountMemberActivity) activityInstance).navigateToScreen(6);
        }

        @Override
        public void onHomeButtonClick() {
        }
    };

    View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            boolean isValid = true;
            // Checks stop at the first failure: an empty entry shows only the empty-field message,
            // and the format check runs only on a non-empty name.
            String userName = userId.getText().toString();

            if (userName == null || userName.length() == 0) {
                isValid = false;
                alertMessageValidations("Please enter a Username to continue.");
            }

            if (isValid) {
                if (!util.isValidUserID(userName)) {
                    isValid = false;
                    alertMessageValidations("Error: Username is invalid format.");
                }
            }

            // The progress indicator is started and the request sent only when both checks passed.
            if (isValid) {
                startProgressLoading(null, "Please Wait...");
                // The request carries the whole profile, so a copy of the current settings is
                // built first and only the login id is then overwritten.
                UpdateSettings updateSettings = getDefaultUpdateSettings();
                updateSettings.setLoginId(userName);

                apiCalls.updateMyProfileSettings(updateSettings);
            }
        }
    };

    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            ((AccountMemberActivity) activityInstance).navigateToScreen(39);
        }
    };

    /**
     * Builds an update that mirrors the cached profile, so saving one field does not reset the
     * others. The two stored-payment removal flags are forced to false and the payment-email flag
     * is forced to true rather than copied from the profile.
     */
    private UpdateSettings getDefaultUpdateSettings() {
        UpdateSettings updateSettings = new UpdateSettings();

        MyProfileDetails myProfileDetails = apiResponses.getMyProfileDetails();

        updateSettings.setMemberNumber(myProfileDetails.getMemberNumber());
        updateSettings.setUserName(myProfileDetails.getUserName());
        updateSettings.setPassword(myProfileDetails.getPassword());
        updateSettings.setLoginId(myProfileDetails.getLoginId());
        // Integer.parseInt throws NumberFormatException when the stored question id is null or not
        // numeric, which aborts the save before any request is sent.
        updateSettings.setSecurityQuestionId(Integer.parseInt(myProfileDetails.getSecretQuestionId()));
        updateSettings.setSecurityQuestionAnswer(myProfileDetails.getSecretQuestionAnswer());

        updateSettings.setRemoveStoredCreditData(false);
        updateSettings.setRemoveStoredBankData(false);

        updateSettings.setReceivePaymentEmail(true);

        updateSettings.setIsPaperlessBilling(myProfileDetails.getHasPaperlessBilling());
        updateSettings.setIsPaperlessOther(myProfileDetails.getHasPaperlessOther());
        updateSettings.setReceiveServiceOrderEmail(myProfileDetails.getServiceOrderEmailReceived());
        updateSettings.setAnnualMarketingElectricKit(myProfileDetails.getElectronicKit());
        updateSettings.setCanMaskPhone(myProfileDetails.getPhoneNumberMask());
        updateSettings.setIsMarketEmail(myProfileDetails.getMarketingEmail());

        List<PaperlessAccount> paperlessAccounts = new ArrayList<PaperlessAccount>();
        List<RoundupAccount> roundupAccounts = new ArrayList<RoundupAccount>();

        // Each profile account yields one paperless entry and one roundup entry with the same
        // account number, so both lists end up the same length and order as getAccounts().
        for (AccountMyProfile accountProfile : myProfileDetails.getAccounts()) {
            PaperlessAccount account = new PaperlessAccount();

            account.setAccountNumber(accountProfile.getAccountNumber());
            account.setIsEmail(accountProfile.getHasEmailBillNotice());
            account.setIsPaperless(accountProfile.getHasPaperlessBilling());
            account.setIsPaperlessOther(accountProfile.getHasOtherPaperlessBillinge());

            paperlessAccounts.add(account);

            RoundupAccount roundupAccount = new RoundupAccount();

            roundupAccount.setAccountNumber(accountProfile.getAccountNumber());
            roundupAccount.setIsRoundup(accountProfile.getOperationRoundup());
            
            // A missing roundup amount is sent as 0.0 and a missing expiration as an empty string,
            // so neither field goes out as null.
            if (accountProfile.getOperationRoundupAmount() == null)
                roundupAccount.setAmount(0d);
            else
                roundupAccount.setAmount(accountProfile.getOperationRoundupAmount());

            if (accountProfile.getOperationRoundupExpiration() == null)
                roundupAccount.setExpiration("");
            else
                roundupAccount.setExpiration(accountProfile.getOperationRoundupExpiration());
            
            roundupAccounts.add(roundupAccount);
        }

        updateSettings.setPaperlessAccounts(paperlessAccounts);
        updateSettings.setRoundupAccounts(roundupAccounts);

        return updateSettings;
    }

    @Override
    public void onResponseComplete() {
        // The base handler runs first; the soft keyboard is then hidden so it does not stay open
        // over the confirmation dialog.
        super.onResponseComplete();

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentFragmentInstance.getActivity());
        // Not cancelable, so the only way out is OK, which navigates to screen 39.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Username saved successfully.");
        alertDialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                ((AccountMemberActivity) activityInstance).navigateToScreen(39);
            }
        });

        alertDialogBuilder.show();
    }
}
