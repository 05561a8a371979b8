/*
 * Shows a list of service orders, one freshly inflated row per order, with its number, date,
 * description and reviewed status. Each text field is set only when its source string is non-null
 * and non-empty; otherwise it keeps the layout's default text. Rows at odd positions get a very
 * light grey background, which gives alternate shading.
 */
package com.prilano.emc15.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prilano.emc15.R;
import com.prilano.emc15.pojo.ServiceOrders;
import com.prilano.emc15.util.Util;

import java.util.List;

public class ServiceRequestsViewAdapter extends BaseAdapter {

    private Context context;
    private List<ServiceOrders> serviceOrdersList;
    private Util util;

    public ServiceRequestsViewAdapter(Context context, List<ServiceOrders> serviceOrdersList) {
        super();

        this.context = context;
        this.serviceOrdersList = serviceOrdersList;

        util = new Util();
    }

    @Override
    public int getCount() {
        return serviceOrdersList.size();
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

        // Passing a null parent inflates without the list's layout parameters, and each call
        // builds a new row instead of reusing convertView.
        convertView = inflater.inflate(R.layout.service_requests_view_list_item, null);

        TextView number = (TextView) convertView.findViewById(R.id.number);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView service = (TextView) convertView.findViewById(R.id.service);
        TextView status = (TextView) convertView.findViewById(R.id.status);
        LinearLayout itemlayout = (LinearLayout) convertView.findViewById(R.id.itemlayout);

        // alternate row shading
        if ((position & 1) != 0) {
            // Position 3 gives 3 & 1 == 1, so that row is shaded; position 2 gives 0 and keeps the
            // default background.
            itemlayout.setBackgroundResource(R.color.very_light_grey);
        }

        ServiceOrders serviceOrder = serviceOrdersList.get(position);

        if (serviceOrder.getSoNumber() != null && !serviceOrder.getSoNumber().isEmpty()) {
            number.setText(serviceOrder.getSoNumber());
        }

        // The creation date is preferred, and the completion date is shown only when the creation
        // date is missing or empty. When both are missing, the date view keeps its layout text.
        if (serviceOrder.getCreation() != null && !serviceOrder.getCreation().isEmpty()) {
            date.setText(util.serviceRequestDateFormat(serviceOrder.getCreation()));
        } else if (serviceOrder.getCompletion() != null && !serviceOrder.getCompletion().isEmpty()) {
            date.setText(util.serviceRequestDateFormat(serviceOrder.getCompletion()));
        }

        if (serviceOrder.getDescription() != null && !serviceOrder.getDescription().isEmpty()) {
            service.setText(serviceOrder.getDescription());
        }

        // Only the text "Not Reviewed", in any letter case, shows a red No. Any other non-empty
        // value shows a blue Yes, and a missing value leaves the status untouched.
        if (serviceOrder.getReviewed() != null && !serviceOrder.getReviewed().isEmpty()) {
            if (serviceOrder.getReviewed().equalsIgnoreCase("Not Reviewed")) {
                status.setTextColor(ContextCompat.getColor(context, R.color.red));
                status.setText("No");
            } else {
                status.setTextColor(ContextCompat.getColor(context, R.color.blue));
                status.setText("Yes");
            }
        }

        return convertView;
    }

}
