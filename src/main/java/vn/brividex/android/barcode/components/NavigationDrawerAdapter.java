/*
 * Binds navigation drawer entries to rows that each show an icon and a title. getView inflates a
 * row only when none is recycled and caches its ImageView and TextView in an ItemHolder tag. Every
 * bind loads the item's drawable by resource id and sets its text.
 */
package vn.brividex.android.barcode.components;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vn.brividex.android.barcode.R;

public class NavigationDrawerAdapter extends ArrayAdapter<NavigationDrawerItem> {

    private Context context;
    private int layoutResourceId;
    private List<NavigationDrawerItem> data;

    public NavigationDrawerAdapter(Context context, int resource, List<NavigationDrawerItem> data) {
        super(context, resource, data);
        this.context = context;
        this.layoutResourceId = resource;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // A recycled row reuses the holder from its tag and skips the inflation and view lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new ItemHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.drawer_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.drawer_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        NavigationDrawerItem item = data.get(position);
        // API 21 and later load the icon through the theme-aware getDrawable; older versions use
        // the themeless one.
        if (Build.VERSION.SDK_INT >= 21) {
            holder.image.setImageDrawable(context.getResources().getDrawable(item.getItemImageId(), context.getTheme()));
        } else {
            holder.image.setImageDrawable(context.getResources().getDrawable(item.getItemImageId()));
        }

        holder.title.setText(item.getItemText());
        return convertView;
    }

    // ViewHolder class to take care of item layout
    private class ItemHolder {
        ImageView image;
        TextView title;
    }
}
