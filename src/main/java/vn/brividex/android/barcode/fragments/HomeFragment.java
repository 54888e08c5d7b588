/*
 * Builds the home screen: a manual barcode field with a search button, a scan button, footer
 * buttons for history, about and app sharing, and a tile showing the most recent scan. Each button
 * passes its event to the host activity through HomeFragmentListener, except sharing, which opens
 * a Facebook link share dialog. A single waiting runnable on a main-thread Handler drives the
 * progress indicator. It is started by the recent-scan and share clicks or by onStartQuerying, and
 * stopped in onStopQuerying, onExceptionOccurred, onPause and onResume. onResume reloads the
 * recent-scan tile from the favorites database each time the fragment comes to the front.
 */
package vn.brividex.android.barcode.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.List;

import vn.brividex.android.barcode.R;
import vn.brividex.android.barcode.db.FavoritesDBConnector;
import vn.brividex.android.barcode.db.FavoritesItem;
import vn.brividex.android.barcode.utils.GCheckConstants;
import vn.brividex.android.barcode.utils.GCheckUtil;

public class HomeFragment extends Fragment {
    /**
     * Host activity, set in onAttach; every button except sharing calls it, so it must be set
     * before any click.
     */
    private HomeFragmentListener listener;
    private EditText inputBarcodeEdt;
    private ProgressBar waitingProgressBar;
    private Handler handler;
    private Runnable waitingCallback;
    /**
     * Filled in onResume; only element 0 is used, for both the recent-scan tile text and its
     * click.
     */
    private List<FavoritesItem> items;
    private TextView recentHistoryBarcodeView;
    private TextView recentHistoryValidationView;
    private TextView recentHistoryManufacturerView;
    /**
     * Created in onActivityCreated and fed from onActivityResult so results of the share flow
     * reach the Facebook SDK.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    /**
     * Callbacks the host activity must implement; onRecentScansButtonClicked receives the stored
     * barcode already shortened by one character.
     */
    public interface HomeFragmentListener{
        void onScanButtonClicked(View view);
        void onBarcodeEntered(String barcode);
        void onAboutButtonClicked(View view);
        void onFavoritesButtonClicked(View view);
        void onRecentScansButtonClicked(String barcode, String symbology);
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try{
            // The cast enforces the contract at attach time, so a host that does not implement the
            // interface fails here with a message naming it, not later on the first click.
            listener = (HomeFragmentListener)activity;
        }
        catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement HomeFragmentListener.");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.home_fragment_layout, container, false);

        RelativeLayout mainContentLayout = (RelativeLayout)rootView.findViewById(R.id.main_content_layout);

        inputBarcodeEdt = (EditText)mainContentLayout.findViewById(R.id.content_barcode_input_edt);

        Button searchButton = (Button)mainContentLayout.findViewById(R.id.content_info_displaying_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty and gets the invalid-input
                // alert instead of reaching the listener.
                String inputBarcode = inputBarcodeEdt.getText().toString().trim();
                if(inputBarcode != null && !inputBarcode.isEmpty()) {
                    listener.onBarcodeEntered(inputBarcode);
                }
                else{
                    GCheckUtil.createAlertDialog(getActivity(),
                            getActivity().getResources().getString(R.string.barcode_input_invalid_title),
                            getActivity().getResources().getString(R.string.barcode_input_invalid), 0);
                }
            }
        });

        RelativeLayout buttonLayout = (RelativeLayout)rootView.findViewById(R.id.main_content_button_layout);
        Button scanningButton = (Button)buttonLayout.findViewById(R.id.content_barcode_scanning_button);
        scanningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onScanButtonClicked(v);
            }
        });

        LinearLayout bottomFooterLayout = (LinearLayout)rootView.findViewById(R.id.home_fragment_bottom_footer_layout);
        LinearLayout topHalfFooterLayout = (LinearLayout)bottomFooterLayout.findViewById(R.id.top_half_footer_layout);

        // This history button forwards to onFavoritesButtonClicked.
        Button histBut = (Button)topHalfFooterLayout.findViewById(R.id.footer_history_button);
        histBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFavoritesButtonClicked(v);
            }
        });

        LinearLayout bottomHalfFooterLayout = (LinearLayout)bottomFooterLayout.findViewById(R.id.bottom_half_footer_layout);

        //About button
        Button aboutButton = (Button)bottomHalfFooterLayout.findViewById(R.id.footer_about_button);
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAboutButtonClicked(v);
            }
        });

        // The tile's text views are kept in fields so onResume can refill them each time the
        // fragment becomes visible.
        LinearLayout recentHistoryLayout = (LinearLayout)topHalfFooterLayout.findViewById(R.id.footer_recent_history_layout);
        recentHistoryBarcodeView = (TextView)recentHistoryLayout.findViewById(R.id.recent_history_barcode);
        recentHistoryValidationView = (TextView)recentHistoryLayout.findViewById(R.id.recent_history_validation);
        recentHistoryManufacturerView = (TextView)recentHistoryLayout.findViewById(R.id.recent_history_manufacturer_name);

        recentHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Show the detail information of recent scan
                if(items != null && items.size() > 0) {
                    //Show waiting indicator
                    waitingProgressBar.setVisibility(View.VISIBLE);
                    //Use main thread to update the progress
                    handler.postDelayed(waitingCallback, 10);
                    // Reached only when onResume loaded at least one item; with a stored barcode
                    // "12345678" the listener gets "1234567" and that item's symbology.
                    String barcode = items.get(0).getBarcode();
                    //Exclude the last char of the stored barcode
                    listener.onRecentScansButtonClicked(barcode.substring(0, barcode.length() - 1), items.get(0).getSymbology());
                }
            }
        });

        Button appSharingBut = (Button)bottomHalfFooterLayout.findViewById(R.id.footer_app_sharing_button);
        appSharingBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a link share dialog cannot be shown, an error alert appears instead and no
                // waiting loop is started.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    //Show waiting indicator
                    waitingProgressBar.setVisibility(View.VISIBLE);
                    //Use main thread to update the progress
                    handler.postDelayed(waitingCallback, 10);
                    // The link is GCheckUtil.STORE_URL with the localized sharing caption as
                    // description; shareDialog already exists because onActivityCreated runs
                    // before the user can tap.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(GCheckUtil.STORE_URL))
                            .setContentDescription(getResources().getString(R.string.sharing_app_caption))
                            .build();
                    shareDialog.show(linkContent);
                }
                else{
                    GCheckUtil.createAlertDialog(getActivity(),
                            getActivity().getResources().getString(R.string.error_title),
                            getActivity().getResources().getString(R.string.facebook_not_install_error),0);
                }
            }
        });

        // The click listeners above read waitingProgressBar, handler and waitingCallback only when
        // clicked, so it is enough that these are assigned before onCreateView returns.
        waitingProgressBar = (ProgressBar)rootView.findViewById(R.id.home_waiting_indicator);
        handler = new Handler();

        //Setup the waiting callback that keeps updating the progress bar
        waitingCallback = new Runnable() {
            @Override
            public void run() {
                waitingProgressBar.setProgress((int)(waitingProgressBar.getProgress() + Math.random()/100));
                // Re-posting itself every 10 ms keeps the loop alive until removeCallbacks runs;
                // removeCallbacks drops every pending post of this runnable, so even overlapping
                // starts end together.
                handler.postDelayed(this, 10);
            }
        };

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The SDK is initialised before the CallbackManager and ShareDialog below are created.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(HomeFragment.this.getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passing every activity result to callbackManager lets the Facebook SDK complete any
        // share flow it started.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Clearing the field and the manufacturer text first keeps stale values from showing when
        // no recent item loads.
        inputBarcodeEdt.setText("");
        recentHistoryManufacturerView.setText("");
        waitingProgressBar.setVisibility(View.GONE);
        // Stops any waiting loop left running from a query or share started before the fragment
        // was hidden.
        handler.removeCallbacks(waitingCallback);
        FavoritesDBConnector connector = new FavoritesDBConnector(getActivity());
        try {
            // items is assigned before get(0), so with no rows it becomes an empty list, get(0)
            // throws into the catch, the tile keeps its earlier barcode and validation text, and
            // the recent-scan click does nothing.
            items = connector.getItems(GCheckConstants.NOT_SAVED);
            FavoritesItem item = items.get(0);
            String manufacturerName = item.getManufacturerName();
            if(recentHistoryBarcodeView != null && recentHistoryValidationView != null && recentHistoryManufacturerView != null){
                String recentScannedBarcode = item.getBarcode();
                // The displayed barcode drops the stored last character just as the click handler
                // does, so "12345678" shows as the title followed by "1234567".
                recentHistoryBarcodeView.setText(getActivity().getResources().getString(R.string.recently_scanning_history_barcode_title) + recentScannedBarcode.substring(0, recentScannedBarcode.length() - 1));
                recentHistoryValidationView.setText(item.getValidation());
                // When the name is null or empty the manufacturer line stays blank, as cleared
                // above.
                if(manufacturerName != null && manufacturerName.length() > 0){
                    recentHistoryManufacturerView.setText(manufacturerName);
                }
            }
        }
        catch (Exception e){
            //If throwed exception then does not change anything due to the history item list DOES NOT CONTAIN ANYTHING
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onPause(){
        super.onPause();
        // Hiding the indicator and removing the runnable stops it re-posting every 10 ms while the
        // fragment is not in front.
        waitingProgressBar.setVisibility(View.GONE);
        handler.removeCallbacks(waitingCallback);
    }

    /**
     * Shows the indicator and starts the 10 ms loop; pair it with onStopQuerying or
     * onExceptionOccurred so the loop ends.
     */
    public void onStartQuerying(){
        waitingProgressBar.setVisibility(View.VISIBLE);
        handler.postDelayed(waitingCallback, 10);
    }

    /**
     * Ends the waiting loop the same way onStopQuerying does, then shows the generic
     * operation-error alert.
     */
    public void onExceptionOccurred(){
        waitingProgressBar.setVisibility(View.GONE);
        handler.removeCallbacks(waitingCallback);
        GCheckUtil.createAlertDialog(getActivity(),
                getActivity().getResources().getString(R.string.error_title),
                getActivity().getResources().getString(R.string.operation_exception), 0);
    }

    public void onStopQuerying(){
        waitingProgressBar.setVisibility(View.GONE);
        handler.removeCallbacks(waitingCallback);
    }
}
