package com.prilano.emc15.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.prilano.emc15.util.Util;

/**
 * Information dialog; its arguments give the "message" and whether it has a "header" (the
 * application name as title; "draftInfo" titles it as draft information).
 */
public class InfoDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (args.getBoolean("header")) {
            builder.setTitle(args.getBoolean("draftInfo") ? "Draft Information" : Util.getApplicationName(getActivity()));
        }
        builder.setMessage(args.getString("message"));
        builder.setPositiveButton("OK", null);
        return builder.create();
    }
}
