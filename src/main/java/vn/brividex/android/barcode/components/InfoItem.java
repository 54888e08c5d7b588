/*
 * A plain holder for one field name and its value, which ListViewAdapter shows as the two columns
 * of an information row.
 */
package vn.brividex.android.barcode.components;

public class InfoItem {
    private String itemFieldName;
    private String itemFieldValue;

    public InfoItem() {};
    /**
     * Goes through the setters, so both fields can also be changed later.
     */
    public InfoItem(String itemFieldName, String itemFieldValue) {
        setItemFieldName(itemFieldName);
        setItemFieldValue(itemFieldValue);
    }

    public String getItemFieldName() {
        return itemFieldName;
    }

    public void setItemFieldName(String itemFieldName) {
        this.itemFieldName = itemFieldName;
    }

    public String getItemFieldValue() {
        return itemFieldValue;
    }

    public void setItemFieldValue(String itemFieldValue) {
        this.itemFieldValue = itemFieldValue;
    }
}
