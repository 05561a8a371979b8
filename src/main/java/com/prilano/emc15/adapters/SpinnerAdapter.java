/*
 * Spinner adapter that shows two lines per entry: a name from one list and a number from a
 * parallel list at the same index. The names list backs the ArrayAdapter and so sets the entry
 * count, which means the nos list must hold at least as many elements. The closed spinner and its
 * dropdown both use the same two-line layout, built by getCustomView.
 */
package com.prilano.emc15.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prilano.emc15.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {


    private Context context;
    private ArrayList nos,names;
    LayoutInflater inflater;

    public SpinnerAdapter(Context context, int textViewResourceId, ArrayList names,ArrayList nos) {
        super(context, textViewResourceId, names);
        this.context = context;
        this.names = names;
        this.nos = nos;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = getCustomView(position, convertView, parent);


        TextView text = (TextView) row.findViewById(R.id.text1);
        TextView text2 = (TextView) row.findViewById(R.id.text2);
        // A null name leaves text1 at its layout text, while the number is written regardless.
        if(names.get(position)!=null){
            text.setText(names.get(position).toString());
        }
        text2.setText(nos.get(position).toString());


        return row;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call; because attachToRoot is false, parent only supplies
        // layout parameters.
        View row = inflater.inflate(R.layout.spinner_item_account_summary, parent, false);

        TextView text = (TextView) row.findViewById(R.id.text1);
        TextView text2 = (TextView) row.findViewById(R.id.text2);
        if(names.get(position)!=null){
            text.setText(names.get(position).toString());
        }
        text2.setText(nos.get(position).toString());

        return row;
    }
}
