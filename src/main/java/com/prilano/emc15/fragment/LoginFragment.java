/*
 * Sign-in screen driven by a step counter. onCreateView fires the first config request, and each
 * onResponseComplete runs the case for the current step, adds one to step and fires the next
 * request. Requests therefore go out strictly one at a time, and each reply is matched to the step
 * that asked for it. Four config replies end by enabling both buttons. Sign in sets step to LOGIN
 * and chains the account list, the customer accounts, the first account's info and the profile,
 * then starts AccountMemberActivity. onFailure sets a failed sign-in chain back to READY.
 */
package com.prilano.emc15.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.prilano.emc15.AccountMemberActivity;
import com.prilano.emc15.QuickPayActivity;
import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;

/**
 * Sign-in. The settings replies are loaded first, one after the other; signing in then loads the
 * member's accounts, the first account's info and the profile, and opens the member's home.
 */
public class LoginFragment extends BaseFragment {

    /**
     * The values must stay consecutive and in chain order, because step++ moves to the next one.
     * READY has no case of its own.
     */
    private static final int GLOBAL_CONFIG = 0, GENERAL_CONFIG = 1, PAYMENT_CONFIG = 2, PAYMENT_SETTING = 3,
            READY = 4, LOGIN = 5, ACCOUNTS = 6, CUSTOMER_ACCOUNTS = 7, ACCOUNT_INFO = 8, PROFILE = 9;

    /**
     * The step whose reply is awaited.
     */
    private int step = GLOBAL_CONFIG;
    /**
     * The user name and password fields, read only when Sign in is tapped.
     */
    private EditText userName, password;
    /**
     * Both buttons start disabled and are enabled only when the payment setting reply arrives.
     */
    private Button signIn, guest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);
        userName = (EditText) findViewById(R.id.login_username);
        password = (EditText) findViewById(R.id.login_password);
        signIn = (Button) findViewById(R.id.login_sign_in);
        guest = (Button) findViewById(R.id.login_guest);
        // Keeps sign-in and guest from starting until every config reply has arrived.
        signIn.setEnabled(false);
        guest.setEnabled(false);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, and the text is not trimmed, so a value of only
                // spaces passes.
                if (userName.getText().length() == 0 || password.getText().length() == 0) {
                    alertMessageValidations("Please enter your user name and password.");
                    return;
                }
                // step is set before the call, so the login reply lands in case LOGIN.
                step = LOGIN;
                startProgressLoading(null, "Signing in...");
                apiCalls.login(userName.getText().toString(), password.getText().toString());
            }
        });
        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest opens QuickPayActivity without signing in and without changing step.
                startActivity(new Intent(activityInstance, QuickPayActivity.class));
            }
        });
        // Starts the config chain while step is still GLOBAL_CONFIG.
        startProgressLoading(null, "Loading...");
        apiCalls.getGlobalConfigParams();
        return view;
    }

    @Override
    public void onResponseComplete() {
        // The member number is null until getAuthDetl returns a value. It is used only in the
        // LOGIN and ACCOUNTS cases, which run after the login reply.
        String memberNumber = apiResponses.getAuthDetl() == null ? null : "" + apiResponses.getAuthDetl().getMemberNumber();
        // step++ yields the old value. For example, at step 0 case GLOBAL_CONFIG runs and step
        // becomes 1, so the next reply runs GENERAL_CONFIG.
        switch (step++) {
            case GLOBAL_CONFIG:
                apiCalls.getGeneralConfigParams();
                break;
            case GENERAL_CONFIG:
                apiCalls.getPaymentConfigParams();
                break;
            case PAYMENT_CONFIG:
                apiCalls.getPaymentSetting();
                break;
            case PAYMENT_SETTING:
                // super.onResponseComplete runs only at the two ends of a chain, not on the
                // replies in between.
                super.onResponseComplete();
                signIn.setEnabled(true);
                guest.setEnabled(true);
                break;
            case LOGIN:
                apiCalls.getAccountNumberList(memberNumber);
                break;
            case ACCOUNTS:
                apiCalls.getCustomerAccounts(memberNumber);
                break;
            case CUSTOMER_ACCOUNTS:
                // The first account becomes the current one. An empty account list makes get(0)
                // throw IndexOutOfBoundsException.
                apiResponses.setCurrentPosition(0);
                apiCalls.getAccountInfo("" + apiResponses.getAccountNumberList().getAccounts().get(0).getAccountNumber());
                break;
            case ACCOUNT_INFO:
                apiCalls.getMyProfileDetails();
                break;
            case PROFILE:
                super.onResponseComplete();
                // step++ had moved step to 10, past PROFILE; it is set back to READY so a new
                // sign-in can start.
                step = READY;
                startActivity(new Intent(activityInstance, AccountMemberActivity.class));
                break;
        }
    }

    @Override
    public void onFailure(String message) {
        // A refused sign-in, or any step after it, leaves the member on the sign-in.
        step = step >= LOGIN ? READY : step;
        super.onFailure(message);
    }
}
