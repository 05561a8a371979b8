/*
 * Feeds a ListView from two parallel lists, one row per account number, with the day of month at
 * the same index shown beside it. A day of zero or less is shown as "Choose day", so the owner can
 * mark an account as still unset and fill in its day later.
 */
package com.prilano.emc15.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilano.emc15.R;

import java.util.List;

/**
 * The selected accounts of a draft, each with its day of month ("Choose day" while it has none).
 */
public class DraftDateMultipleAccsAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> accountNumbers;
    /**
     * Parallel to accountNumbers: index i holds the day for account i, and zero or less means not
     * yet chosen.
     */
    private final List<Integer> days;

    public DraftDateMultipleAccsAdapter(Context context, List<String> accountNumbers, List<Integer> days) {
        this.context = context;
        this.accountNumbers = accountNumbers;
        this.days = days;
    }

    @Override
    public int getCount() {
        // The row count comes from accountNumbers, so days needs at least as many entries, or get
        // throws for the extra rows.
        return accountNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        return accountNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when offered; both text fields are set again below for each
        // position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.draft_date_account_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.accountNumber)).setText(accountNumbers.get(position));
        // Unboxing a null entry throws NullPointerException. For example, 15 gives "Day 15" and 0
        // gives "Choose day".
        int day = days.get(position);
        ((TextView) convertView.findViewById(R.id.draftdate)).setText(day > 0 ? "Day " + day : "Choose day");
        return convertView;
    }
}
