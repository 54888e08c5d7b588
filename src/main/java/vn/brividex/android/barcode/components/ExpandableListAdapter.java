/*
 * Adapts a list of group titles and a map from each title to its InfoItem rows for an
 * ExpandableListView. A group position indexes the title list, and that title is then the key into
 * the map for the group's child rows. Both collections are held by reference, so the caller's
 * later changes show up on the next refresh. Row views are reused through convertView.
 */
package vn.brividex.android.barcode.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import vn.brividex.android.barcode.R;

/**
 * Groups of field and value rows: a group row shows its title, a child row one InfoItem.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> listDataHeader;
    private HashMap<String, List<InfoItem>> listDataChild;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<InfoItem>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every title in the header list needs a list in the map; otherwise there is nothing to
        // size.
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public InfoItem getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, and hasStableIds reports false, so the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; the text is still set on every
        // call, because a recycled row still shows its earlier group.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.gs1_info_item_layout, parent, false);
        }
        InfoItem item = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.gs1_info_item_field_name)).setText(item.getItemFieldName());
        ((TextView) convertView.findViewById(R.id.gs1_info_item_field_value)).setText(item.getItemFieldValue());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows only display a field and its value and cannot be selected.
        return false;
    }
}
