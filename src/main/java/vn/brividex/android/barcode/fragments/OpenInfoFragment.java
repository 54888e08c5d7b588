/*
 * Shows product details from an AdditionalInfoConnector as a list of title/value rows plus an
 * optional product image. The source must be set through setInfoSource before the view is created,
 * because prepareListData reads it only once, in onCreateView. Without a source, each row shows
 * its title with an empty value. refresh can be called later to update only the image once the
 * connector has a normal-size bitmap.
 */
package vn.brividex.android.barcode.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import vn.brividex.android.barcode.R;
import vn.brividex.android.barcode.components.InfoItem;
import vn.brividex.android.barcode.components.ListViewAdapter;
import vn.brividex.android.barcode.network.AdditionalInfoConnector;

public class OpenInfoFragment extends Fragment {

    /**
     * May stay null; every use is guarded, and then the rows have blank values and the image keeps
     * the layout's default.
     */
    private AdditionalInfoConnector infoConnector;
    private ImageView productImgView;
    private ListView productListView;
    private ListViewAdapter adapter;
    private List<InfoItem> listItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.open_info_layout, container, false);

        productImgView = (ImageView)rootView.findViewById(R.id.open_info_image_view);
        productListView = (ListView)rootView.findViewById(R.id.open_info_list_view);

        // Must run before the adapter is built, because it creates the listItem list the adapter
        // is given.
        prepareListData();
        adapter = new ListViewAdapter(getActivity(), R.layout.gs1_info_item_layout, listItem);
        productListView.setAdapter(adapter);

        // The image view is made visible only when a bitmap exists; otherwise it keeps the
        // visibility the layout gives it.
        if(infoConnector != null){
            Bitmap imgBitmap = infoConnector.getImgBitmapNormal();
            if(imgBitmap != null) {
                productImgView.setImageBitmap(imgBitmap);
                productImgView.setVisibility(View.VISIBLE);
            }
        }

        return rootView;
    }

    public void setInfoSource(AdditionalInfoConnector source){
        infoConnector = source;
    }

    /**
     * Updates only the image; the list rows keep the values read when the view was created. Needs
     * onCreateView to have run, since productImgView is assigned there.
     */
    public void refresh(){
        if(infoConnector != null){
            Bitmap imgBitmap = infoConnector.getImgBitmapNormal();
            if(imgBitmap != null) {
                productImgView.setImageBitmap(imgBitmap);
                productImgView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void prepareListData(){

        listItem = new ArrayList<InfoItem>();

        String [] productInfoFieldTitles = getActivity().getResources().getStringArray(R.array.open_info);
        // Values start as empty strings so every title in the open_info array still gets a row
        // when there is no source.
        String [] productInfoFieldValues = new String[productInfoFieldTitles.length];

        for(int i = 0; i < productInfoFieldTitles.length; i++ ){
            productInfoFieldValues[i] = "";
        }

        if(infoConnector != null){
            // These indices pair with the first four titles of open_info; with a source set, the
            // array needs at least four entries or these writes go out of bounds.
            productInfoFieldValues[0] = infoConnector.getProductName();
            productInfoFieldValues[1] = infoConnector.getBrandName();
            productInfoFieldValues[2] = infoConnector.getManufacturer();
            productInfoFieldValues[3] = infoConnector.getProductDescription();
        }

        for(int i = 0; i < productInfoFieldTitles.length; i++){
            InfoItem item = new InfoItem(productInfoFieldTitles[i], productInfoFieldValues[i]);
            listItem.add(item);
        }
    }
}
