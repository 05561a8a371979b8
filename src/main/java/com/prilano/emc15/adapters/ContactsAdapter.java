/*
 * Feeds a list view with one row per contact phone, taken from the shared MeridianAPIResponses
 * instance. loadData reads the contacts into contactPhones and refreshes the list; it has to run
 * before the list asks for a count, as contactPhones is assigned only there. Each row shows the
 * description, number and extension, an icon picked from the description, and edit and delete
 * buttons that hand the row position to the ContactListener given at construction.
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
import com.prilano.emc15.pojo.ContactPhone;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {

    private Context context;
    private List<ContactPhone> contactPhones;
    private MeridianAPIResponses apiResponses;
    private ContactsAdapter.ContactListener contactListener;

    public ContactsAdapter(Context context, ContactListener contactListener) {
        this.context = context;
        this.apiResponses = MeridianAPIResponses.getInstance(this.context);
        this.contactListener = contactListener;
    }

    public void loadData() {
        // Replaces the whole list from the current response data, then notifyDataSetChanged makes
        // the list view call getCount and getView again.
        contactPhones = apiResponses.getContactsInfo().getContactPhones();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contactPhones.size();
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
        // A new row is inflated on each call rather than reusing convertView, so each row gets
        // fresh listeners bound to its own position.
        View rowView = inflater.inflate(R.layout.contact, null);
        final TextView contactType = (TextView) rowView.findViewById(R.id.contactType);
        final TextView contactInfo = (TextView) rowView.findViewById(R.id.contactName);
        final TextView extension = (TextView) rowView.findViewById(R.id.extension);
        final ImageView edit = (ImageView) rowView.findViewById(R.id.editContact);
        final ImageView delete = (ImageView) rowView.findViewById(R.id.deleteContact);
        contactType.setText(contactPhones.get(position).geteCommunicationDescription());
        contactInfo.setText(contactPhones.get(position).getPhoneNumber());
        extension.setText(contactPhones.get(position).getExtension());

        // The icon goes on the left side of the type label; the zeros leave the top, right and
        // bottom without a drawable.
        contactType.setCompoundDrawablesWithIntrinsicBounds(getContactTypeImage(contactPhones.get(position).geteCommunicationDescription()),0,0,0);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactListener.editContact(position);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactListener.deleteContact(position);
            }
        });

        return rowView;
    }

    /**
     * Matches the description without regard to case, e.g. "HOME" gives ic_phone; any text outside
     * the four known types falls back to the cellular icon.
     */
    private int getContactTypeImage(String contact_type) {
        int resId = 0;
        if(contact_type.equalsIgnoreCase("Cellular")){
            resId = R.drawable.ic_cellular;
        }else if(contact_type.equalsIgnoreCase("Home")){
            resId = R.drawable.ic_phone;
        }else if(contact_type.equalsIgnoreCase("Fax")){
            resId = R.drawable.ic_fax;
        }else if(contact_type.equalsIgnoreCase("Pager")){
            resId = R.drawable.ic_pager;
        }else{
            resId = R.drawable.ic_cellular;
        }
        return resId;
    }

    /**
     * Implemented by the screen that owns the list; the positions it receives index into the list
     * loaded by loadData.
     */
    public interface ContactListener {
        public void editContact(int position);

        public void deleteContact(int position);
    }
}
