/*
 * Binds saved favorites to list rows and lets each row delete its own record. getView inflates a
 * row once and caches its child views in a FavoritesViewHolder stored as the row's tag, then
 * reuses that holder when the row is recycled. Each bind fills the name, validation text,
 * manufacturer and elapsed time, and sets a delete listener for that row's item. Delete removes
 * the database row by barcode, then removes the item from the adapter and refreshes the list.
 */
package vn.brividex.android.barcode.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import vn.brividex.android.barcode.R;
import vn.brividex.android.barcode.db.FavoritesDBConnector;
import vn.brividex.android.barcode.db.FavoritesItem;

public class FavoritesListAdapter extends ArrayAdapter<FavoritesItem> {

    private Context context;
    private int layoutResourceId;
    /**
     * The list that getView reads by position.
     */
    private List<FavoritesItem> data;

    public FavoritesListAdapter(Context context, int layoutResourceId, List<FavoritesItem> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoritesViewHolder holder;
        // With no row to recycle, a new row is inflated and its views are looked up once. A
        // recycled row gets its views back from the tag instead.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new FavoritesViewHolder();
            holder.productNameView = (TextView) convertView.findViewById(R.id.favorites_item_name);
            holder.productValidation = (TextView) convertView.findViewById(R.id.favorites_item_validation);
            holder.companyNameView = (TextView) convertView.findViewById(R.id.favorites_item_manufacturer_name);
            holder.dateTimeView = (TextView) convertView.findViewById(R.id.favorites_item_creation_time);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.favorites_item_delete_button);
            convertView.setTag(holder);
        } else {
            holder = (FavoritesViewHolder)convertView.getTag();
        }

        final FavoritesItem item = data.get(position);
        String productName = item.getProductName();
        // A null or empty product name falls back to the barcode, so the first line of the row is
        // never left blank by a missing name.
        if (productName != null && !productName.isEmpty()) {
            holder.productNameView.setText(productName);   // Product Name
        } else {
            // Barcode
            holder.productNameView.setText(item.getBarcode());
        }
        holder.productValidation.setText(item.getValidation());     // Barcode validation status
        holder.companyNameView.setText(item.getManufacturerName()); // Manufacturer Name
        holder.dateTimeView.setText(item.getElapsedTime());     // Item recorded time

        // The listener is set again on every bind; otherwise a recycled row would keep deleting
        // the item it showed before.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoritesDBConnector dbConnector = new FavoritesDBConnector(context);
                try {
                    // The list item is removed only if deleteRow returns normally, so a failed
                    // delete leaves the row on screen.
                    dbConnector.deleteRow(item.getBarcode());
                    // After delete current item from DB, corresponding item should also be removed from ListView
                    remove(item);
                    notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        return convertView;
    }

    /**
     * View holder handles the texts (adapter itself)
     */
    public class FavoritesViewHolder
    {
        public TextView productNameView;
        public TextView productValidation;
        public TextView companyNameView;
        public TextView dateTimeView;
        public ImageButton deleteButton;
    }
}
