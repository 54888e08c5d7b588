/*
 * Shows a product's manufacturer and product details as two groups of label/value rows in an
 * ExpandableListView. The labels come from string-array resources and the values from a
 * ProductConnector passed in through setInfoSource. onCreateView first builds the header list and
 * child map in prepareListData, then creates the adapter from them. The connector must be set
 * before the view is created, because the data is read only at that point; without a connector
 * every value is an empty string.
 */
package vn.brividex.android.barcode.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vn.brividex.android.barcode.R;
import vn.brividex.android.barcode.components.ExpandableListAdapter;
import vn.brividex.android.barcode.components.InfoItem;
import vn.brividex.android.barcode.network.ProductConnector;

/**
 * This class provides the visual representation of basic product information
 * provided by manufacturer.
 */
public class GS1InfoFragment extends Fragment {
    /**
     * Group titles in resource order, where index 0 is the manufacturer group and index 1 the
     * product group.
     */
    private List<String> listDataHeader;
    /**
     * Maps each group title to its rows; only the first two titles get an entry.
     */
    private HashMap<String, List<InfoItem>> listDataChild;
    private ExpandableListView expListView;
    private ExpandableListAdapter listAdapter;
    /**
     * Null until setInfoSource is called; prepareListData checks for null and then leaves every
     * value empty.
     */
    private ProductConnector productConnector;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gs1_info_layout,
                container, false);

        expListView = (ExpandableListView) rootView.findViewById(R.id.gs1_info_exp_lv);

        // This call must come first: it creates listDataHeader and listDataChild, which are null
        // before the first call and go straight to the adapter.
        prepareListData();

        listAdapter = new ExpandableListAdapter(this.getActivity(), listDataHeader,
                listDataChild);

        expListView.setAdapter(listAdapter);

        return rootView;
    }

    /**
     * Preparing data for the expandable list view, must be called before
     * creating its <code>ExpandableListAdapter</code>
     */
    private void prepareListData() {
        // These are positions in the gs1_info_group_title array, so that array needs at least two
        // entries or listDataHeader.get throws IndexOutOfBoundsException.
        final int MANUFACTURER_INFO = 0;
        final int PRODUCT_INFO = 1;

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        String[] groupTitles = this.getActivity().getResources().
                getStringArray(R.array.gs1_info_group_title);
        for (String item : groupTitles) {
            listDataHeader.add(item);
        }

        List<InfoItem> manufacturerInfo = new ArrayList<>();
        String[] mftrInfoFieldTitles =
                this.getActivity().getResources().
                        getStringArray(R.array.gs1_info_manufacturer_info);
        // Runs parallel to the titles, so value i shows beside title i. Every value starts as ""
        // so that the rows show empty text when no connector is set.
        String[] mftrInfoFieldValues =
                new String[mftrInfoFieldTitles.length];
        for (int i = 0; i < mftrInfoFieldTitles.length; i++) {
            mftrInfoFieldValues[i] = "";
        }

        List<InfoItem> productInfo = new ArrayList<>();
        String[] productInfoFieldTitles =
                this.getActivity().getResources().
                        getStringArray(R.array.gs1_info_product_info);
        // Fixed indexes are written below: 0 to 5 here and 0 to 8 in the manufacturer array. The
        // product title array therefore needs at least six entries and the manufacturer array at
        // least nine, or ArrayIndexOutOfBoundsException is thrown.
        String[] productInfoFieldValues =
                new String[productInfoFieldTitles.length];
        for (int i = 0; i < productInfoFieldValues.length; i++) {
            productInfoFieldValues[i] = "";
        }

        if (this.productConnector != null) {
            String origin = this.productConnector.getItemOrigin();
            String mftrName = this.productConnector.getManufacturerName();
            String mftrAddr = this.productConnector.getManufacturerAddr();
            String mftrTel = this.productConnector.getManufacturerTel();
            String mftrWebsite = this.productConnector.getManufacturerWebsite();
            String mftrFax = this.productConnector.getManufacturerFax();
            String mftrEmail = this.productConnector.getManufacturerEmail();
            String person = this.productConnector.getPerson();
            String productName = this.productConnector.getItemName();
            // These four fields get no value from the connector, so their rows always show empty
            // text.
            String productComp = "";
            String productFunc = "";
            String productSize = this.productConnector.getItemSize();
            String packaging = "";
            String crating = "";

            // The barcode is stored as returned, without the null-to-empty step applied to the
            // other fields.
            mftrInfoFieldValues[0] = this.productConnector.getBarcode();
            mftrInfoFieldValues[1] = (origin == null)
                    ? "" : origin;
            mftrInfoFieldValues[2] = (mftrName == null)
                    ? "" : mftrName;
            mftrInfoFieldValues[3] = (mftrAddr == null)
                    ? "" : mftrAddr;
            mftrInfoFieldValues[4] = (mftrTel == null)
                    ? "" : mftrTel;
            mftrInfoFieldValues[5] = (mftrWebsite == null)
                    ? "" : mftrWebsite;
            mftrInfoFieldValues[6] = (mftrFax == null)
                    ? "" : mftrFax;
            mftrInfoFieldValues[7] = (mftrEmail == null)
                    ? "" : mftrEmail;
            mftrInfoFieldValues[8] = (person == null)
                    ? "" : person;

            productInfoFieldValues[0] = (productName == null)
                    ? "" : productName;
            productInfoFieldValues[1] = (productComp == null)
                    ? "" : productComp;
            productInfoFieldValues[2] = (productFunc == null)
                    ? "" : productFunc;
            productInfoFieldValues[3] = (productSize == null)
                    ? "" : productSize;
            productInfoFieldValues[4] = (packaging == null)
                    ? "" : packaging;
            productInfoFieldValues[5] = (crating == null)
                    ? "" : crating;
        }

        // Creates one InfoItem per title; any title beyond the written indexes keeps its empty
        // value.
        for (int i = 0; i < mftrInfoFieldTitles.length; i++) {
            InfoItem infoItem = new InfoItem(
                    mftrInfoFieldTitles[i],
                    mftrInfoFieldValues[i]
            );
            manufacturerInfo.add(infoItem);
        }

        for (int i = 0; i < productInfoFieldTitles.length; i++) {
            InfoItem infoItem = new InfoItem(
                    productInfoFieldTitles[i],
                    productInfoFieldValues[i]
            );
            productInfo.add(infoItem);
        }

        // The rows are keyed by title text, so if both titles were equal the product rows would
        // replace the manufacturer rows under the one key.
        listDataChild.put(listDataHeader.get(MANUFACTURER_INFO), manufacturerInfo);
        listDataChild.put(listDataHeader.get(PRODUCT_INFO), productInfo);
    }

    /**
     * Affects only views created after this call, because prepareListData reads the connector only
     * during onCreateView.
     */
    public void setInfoSource(ProductConnector productConnector) {
        this.productConnector = productConnector;
    }
}
