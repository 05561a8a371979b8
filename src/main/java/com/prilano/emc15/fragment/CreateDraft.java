/*
 * Inflates the create_draft layout and does nothing else. The four setup steps called from
 * onCreateView are empty, so the screen shows only what the layout defines, with no listeners,
 * data or action-bar setup.
 */
package com.prilano.emc15.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilano.emc15.R;
import com.prilano.emc15.core.BaseActivity;
import com.prilano.emc15.core.BaseFragment;

public class CreateDraft extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate, in the same order the other fragments use.
        activityInstance = (BaseActivity) getActivity();
        currentFragmentInstance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.create_draft, container, false);
        initReferences();
        loadData();
        arrangeUI();
        setListeners();
        return view;
    }

    private void setListeners() {
    }

    private void loadData() {
    }

    private void arrangeUI() {
    }

    private void initReferences() {
    }

}
