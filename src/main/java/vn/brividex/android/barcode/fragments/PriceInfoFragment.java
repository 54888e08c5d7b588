/*
 * Shows a product's price, name and large image from an AdditionalInfoConnector, or a not-found
 * message when there is no usable product. Which of the two is visible is decided once in
 * onCreateView, so setInfoSource must be called before the view is built. refresh later puts in
 * the large image if it has become available.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.brividex.android.barcode.R;
import vn.brividex.android.barcode.network.AdditionalInfoConnector;

public class PriceInfoFragment extends Fragment {

    /**
     * Null until setInfoSource is called; a null source leads to the not-found view.
     */
    private AdditionalInfoConnector infoConnector;

    private TextView priceInfoPriceView;
    private TextView priceInfoProductNameView;
    private TextView priceInfoPriceNotFoundView;
    private ImageView priceInfoImageView;
    private LinearLayout priceMainLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.price_info_layout, container, false);
        priceMainLayout = (LinearLayout) rootView.findViewById(R.id.price_main_layout);
        priceInfoPriceView = (TextView)rootView.findViewById(R.id.price_info_price_view);
        priceInfoProductNameView = (TextView)rootView.findViewById(R.id.price_info_product_name_view);
        priceInfoImageView = (ImageView)rootView.findViewById(R.id.price_info_image_view);
        priceInfoPriceNotFoundView = (TextView)rootView.findViewById(R.id.price_info_price_not_found_view);
        // A null source, a null name or a name of only whitespace all count as not found: the main
        // layout is hidden and the not-found text is shown.
        if(infoConnector == null || infoConnector.getProductName() == null || infoConnector.getProductName().trim().isEmpty()){
            priceMainLayout.setVisibility(View.GONE);
            priceInfoPriceNotFoundView.setVisibility(View.VISIBLE);
        }
        else{
            // Each text is a localized title with the connector's value appended.
            priceInfoPriceView.setText(getActivity().getResources().getString(R.string.price_info_price_title) + infoConnector.getPrice());
            priceInfoProductNameView.setText(getActivity().getResources().getString(R.string.price_info_product_name_title) + infoConnector.getProductName());
            priceInfoImageView.setVisibility(View.VISIBLE);
            // The image view is made visible even while the large bitmap may still be null;
            // refresh can fill it in later.
            priceInfoImageView.setImageBitmap(infoConnector.getImgBitmapLarge());
        }

        return rootView;
    }

    public void setInfoSource(AdditionalInfoConnector source){
        infoConnector = source;
    }

    /**
     * Replaces the image only when a large bitmap exists and never switches between the found and
     * not-found layouts; it needs onCreateView to have run first.
     */
    public void refresh(){
        if(infoConnector != null){
            Bitmap imgBitmap = infoConnector.getImgBitmapLarge();
            if(imgBitmap != null){
                priceInfoImageView.setImageBitmap(imgBitmap);
            }
        }
    }
}
