/*
 * Gives each screen the shared reply store, an API caller tied to the screen, the navigation
 * config and a Util, plus one progress dialog and an alert helper. The API caller is built with
 * whatever currentFragmentInstance holds when onCreate runs, null if it was not set yet.
 * onResponseComplete and onFailure both close the progress dialog, and onFailure then shows its
 * message in an alert titled with the application name.
 */
package com.prilano.emc15.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prilano.emc15.api.MeridianAPICalls;
import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.util.NavigationConfig;
import com.prilano.emc15.util.Util;

/**
 * Base of the app's screens. Subclasses set activityInstance and currentFragmentInstance before
 * calling super.onCreate, which hands them the shared objects. API replies come back through
 * onResponseComplete and onFailure on the main thread.
 */
public class BaseFragment extends Fragment {

    /**
     * Set by the subclass in onCreateView; findViewById throws NullPointerException before that.
     */
    public View view;
    public BaseActivity activityInstance;
    public BaseFragment currentFragmentInstance;
    public MeridianAPIResponses apiResponses;
    public MeridianAPICalls apiCalls;
    public NavigationConfig navigationConfig;
    public Util util;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiResponses = MeridianAPIResponses.getInstance(getActivity());
        apiCalls = new MeridianAPICalls(getActivity(), currentFragmentInstance);
        navigationConfig = NavigationConfig.getInstance();
        util = new Util();
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public void startProgressLoading(String title, String message) {
        // Closes any earlier dialog first, so a second start does not leave one on screen that
        // nothing can dismiss.
        stopProgressLoading();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // Not cancelable, so only stopProgressLoading closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void stopProgressLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a second stop does nothing.
        progressDialog = null;
    }

    public void alertMessageValidations(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getApplicationName(getActivity()));
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    public String getApplicationName(Context context) {
        return Util.getApplicationName(context);
    }

    /**
     * The requested reply is stored in apiResponses.
     */
    public void onResponseComplete() {
        // A subclass that overrides this must call super, or the progress dialog stays on screen.
        stopProgressLoading();
    }

    public void onFailure(String message) {
        stopProgressLoading();
        alertMessageValidations(message);
    }
}
