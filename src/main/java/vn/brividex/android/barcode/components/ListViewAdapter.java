package vn.brividex.android.barcode.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import vn.brividex.android.barcode.R;

/**
 * This adapter represents the fields and their values of an information list
 */
public class ListViewAdapter extends ArrayAdapter<InfoItem> {

    private Context context;
    private int layoutResourceId;
    private List<InfoItem> data;

    /**
     * Constructor of ListViewAdapter
     * @param context context
     * @param layoutResourceId Layout resource ID for Information List
     * @param data A list of list item
     */
    public ListViewAdapter(Context context, int layoutResourceId, List<InfoItem> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when none is offered for reuse; its holder goes into the tag
        // so each view is looked up only once.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            // The row layout must contain both of these ids, or the holder fields are null and
            // setText fails.
            holder.field = (TextView) convertView.findViewById(R.id.gs1_info_item_field_name);
            holder.value = (TextView) convertView.findViewById(R.id.gs1_info_item_field_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Reads the same list that was passed to super, so positions match getCount.
        InfoItem item = data.get(position);
        holder.field.setText(item.getItemFieldName()); // field
        holder.value.setText(item.getItemFieldValue()); //value
        return convertView;
    }

    /**
     * View holder handles the texts (adapter itself)
     */
    private class ViewHolder
    {
        TextView field;
        TextView value;
    }
}
