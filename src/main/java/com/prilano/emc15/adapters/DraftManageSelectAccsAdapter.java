/*
 * Lists the draft accounts from arl_selectAll, each with a checkbox that marks its draft for
 * removal. Three lists share row positions: arl_selectAll supplies the text and remembers each
 * check, list supplies the account number to record, and the singleton's delete list receives it
 * at the same index. Because the check state lives in arl_selectAll, a row that is rebuilt shows
 * it again and writes it back into the delete list.
 */
package com.prilano.emc15.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prilano.emc15.R;
import com.prilano.emc15.pojo.DraftSelectAll;
import com.prilano.emc15.pojo.GetDraftResResults;
import com.prilano.emc15.util.DraftInputSingleton;

import java.util.List;

/**
 * The accounts that have a draft, to pick those whose draft is removed. A checked row puts its
 * account number at its position in the singleton's delete list; an unchecked one leaves "".
 */
public class DraftManageSelectAccsAdapter extends BaseAdapter {

    private final Context context;
    private final List<GetDraftResResults> list;
    /**
     * Supplies each row's text and keeps each row's checked state across rebuilds.
     */
    private final List<DraftSelectAll> arl_selectAll;
    private final DraftInputSingleton draftInputSingleton;

    public DraftManageSelectAccsAdapter(Context context, List<GetDraftResResults> list, List<DraftSelectAll> arl_selectAll) {
        this.context = context;
        this.list = list;
        this.arl_selectAll = arl_selectAll;
        // Fetched once, so every row writes into the same delete list.
        this.draftInputSingleton = DraftInputSingleton.getInstance(context);
    }

    @Override
    public int getCount() {
        // The count comes from arl_selectAll, so list needs an entry at every one of these
        // positions for the checkbox listener.
        return arl_selectAll.size();
    }

    @Override
    public Object getItem(int position) {
        return arl_selectAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated every time instead of reusing convertView, so no checkbox ever
        // carries a listener from another position.
        View rowView = LayoutInflater.from(context).inflate(R.layout.select_acc_draft_create_item, parent, false);
        CheckBox selectCheckBox = (CheckBox) rowView.findViewById(R.id.selectAcc);
        ((TextView) rowView.findViewById(R.id.accountNumber)).setText(arl_selectAll.get(position).getAccountNumber()
                + " - " + arl_selectAll.get(position).getAccountType());
        ((TextView) rowView.findViewById(R.id.address)).setText(arl_selectAll.get(position).getServiceAddress());
        rowView.findViewById(R.id.infoIcon).setVisibility(View.GONE);
        // The listener is set before setChecked, so a row whose stored state is checked fires it
        // at once and rewrites its delete-list entry; a stored unchecked state leaves the new
        // checkbox unchanged and fires nothing.
        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                arl_selectAll.get(position).setCheck(isChecked);
                // set replaces an existing entry, so the delete list must already hold at least
                // position + 1 entries. Checking row 2 puts list.get(2)'s account number at index
                // 2, and unchecking puts "" back.
                draftInputSingleton.getAccountNumbersDelete().set(position,
                        isChecked ? list.get(position).getAccountNumber() : "");
            }
        });
        selectCheckBox.setChecked(arl_selectAll.get(position).isCheck());
        return rowView;
    }
}
