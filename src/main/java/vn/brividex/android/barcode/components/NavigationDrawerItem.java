/*
 * An immutable pair of icon resource id and label for one drawer row. The no-argument constructor
 * leaves the id at 0 and the label null.
 */
package vn.brividex.android.barcode.components;

public class NavigationDrawerItem {
    private int itemImageId;
    private String itemText;

    public NavigationDrawerItem() {}
    public NavigationDrawerItem(int itemImageId, String itemText) {
        this.itemImageId = itemImageId;
        this.itemText = itemText;
    }

    public int getItemImageId() {
        return itemImageId;
    }

    public String getItemText() {
        return itemText;
    }
}
