package com.prilano.emc15.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.pojo.AccountNumber;
import com.prilano.emc15.pojo.CustomerAccountRes;
import com.prilano.emc15.util.Util;

import java.util.List;

/**
 * Lets the member switch account: lists the member's accounts and hands the chosen one, with its
 * position in the account list, to the listener.
 */
public class AccountMemberSepPopupFragement extends DialogFragment {

    public interface OnSepListener {
        void onItemSelected(int position, CustomerAccountRes.CustomerAccount item);
    }

    private MeridianAPIResponses apiResponses;
    private OnSepListener onSepListener;

    public AccountMemberSepPopupFragement() {
    }

    public AccountMemberSepPopupFragement(MeridianAPIResponses apiResponses, OnSepListener onSepListener) {
        this.apiResponses = apiResponses;
        this.onSepListener = onSepListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a turn, it has no listener to hand a choice to: it closes, and a tap on
        // the header opens it again.
        if (onSepListener == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<AccountNumber> accounts = apiResponses.getAccountNumberList().getAccounts();
        String[] items = new String[accounts.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = accounts.get(i).getAccountNumber() + "\n" + accounts.get(i).getServiceAddress();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Account");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onSepListener.onItemSelected(which,
                        Util.getCustomerAccount(apiResponses, "" + accounts.get(which).getAccountNumber()));
            }
        });
        return builder.create();
    }
}
