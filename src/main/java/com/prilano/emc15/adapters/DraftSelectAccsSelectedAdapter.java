/*
 * Lists the account numbers already chosen for a draft setup, one row each, with a mark on rows
 * whose draft details have been entered. The entry at the same index in arl_initList decides the
 * mark, so that list must be at least as long as accountNumbers.
 */
package com.prilano.emc15.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilano.emc15.R;
import com.prilano.emc15.api.MeridianAPIResponses;
import com.prilano.emc15.pojo.InitPayAccDraft;
import com.prilano.emc15.util.DraftInputSingleton;
import com.prilano.emc15.util.Util;

import java.util.ArrayList;

public class DraftSelectAccsSelectedAdapter extends BaseAdapter {

    private Context context;
    private OnAccSelectListener accSelectListener;
    private ArrayList<String> accountNumbers;
    protected Util util;
    private MeridianAPIResponses apiResponses;
    private DraftInputSingleton draftInputSingleton;
    ArrayList<InitPayAccDraft> arl_initList;
    private String str_prevent_pastdue = "";


    public DraftSelectAccsSelectedAdapter(Context context, ArrayList<String> accountNumbers, ArrayList<InitPayAccDraft> arl_initList) {
        this.context = context;
        this.accSelectListener = accSelectListener;
        this.apiResponses = MeridianAPIResponses.getInstance(this.context);
        this.draftInputSingleton = DraftInputSingleton.getInstance(this.context);
        this.accountNumbers = accountNumbers;
        util = new Util();
        this.arl_initList = arl_initList;
    }

    @Override
    public int getCount() {
        return accountNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated per call and filled only from the two lists at this position.
        View rowView = inflater.inflate(R.layout.selected_acc_draft_create_item, null);

        final ImageView detailsEntered = (ImageView) rowView.findViewById(R.id.detailsEntered);
        final TextView accountNumber = (TextView) rowView.findViewById(R.id.accNumber);

        accountNumber.setText(accountNumbers.get(position));


        // A start date longer than two characters counts as entered; null, empty or a
        // two-character value hides the mark, e.g. "ab" hides it while "abc" shows it.
        if (arl_initList.get(position).getDraftStartDate() != null && arl_initList.get(position).getDraftStartDate().length() > 2) {
            detailsEntered.setVisibility(View.VISIBLE);
        } else {
            detailsEntered.setVisibility(View.GONE);
        }


        return rowView;
    }

    /**
     * Callback shape taking a checked state and a row position.
     */
    public interface OnAccSelectListener {
        public void onAccSelected(boolean isChecked, int Position);
    }
}
