/*
 * Lists the deposits passed to the constructor, one row per entry, each showing its deposit type.
 * Tapping a row reports its index to the ClickLisener, and the caller maps that index back into
 * its own deposits list.
 */
package com.prilano.emc15.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilano.emc15.R;
import com.prilano.emc15.pojo.Deposits;

import java.util.List;

public class DepositsMoreAdapter extends BaseAdapter {
    private Context context;
    private List<Deposits> depositsList;
    private ClickLisener clickLisener;
    public DepositsMoreAdapter(Context context, List<Deposits> depositsList, ClickLisener clickLisener) {
        this.context = context;
        this.depositsList = depositsList;
        this.clickLisener=clickLisener;
    }

    @Override
    public int getCount() {
        return depositsList.size();
    }

    @Override
    public Object getItem(final int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated per call, so the click handlers below close over the index of
        // the row being drawn.
        View rowView = inflater.inflate(R.layout.deposits_more_list_item, null);
        TextView type = (TextView) rowView.findViewById(R.id.type);
        LinearLayout item_layout = (LinearLayout) rowView.findViewById(R.id.item_layout);
        Deposits deposit = depositsList.get(i);
        // A null or empty type leaves the label with whatever text the layout gives it.
        if( deposit.getDepositType() != null && !deposit.getDepositType().isEmpty())
                type.setText(deposit.getDepositType());
       item_layout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               clickLisener.itemClick(i);
           }
       });
        // The label gets the same handler as the row layout, so a tap on the text reports the same
        // index as a tap elsewhere in the row.
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickLisener.itemClick(i);
            }
        });
        return rowView;
    }
    public interface ClickLisener {
        public void itemClick(int position);
    }
}
