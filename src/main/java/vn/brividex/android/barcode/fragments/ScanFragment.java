/*
 * Embeds a Scandit barcode picker in the camera area and overlays a numeric text field for typing
 * a code by hand. A scan reaches didScanBarcode and a Done press reaches didManualSearch; both
 * stop scanning and pass the symbology and barcode to the host activity's ScanFragmentListener.
 * The activity then drives the waiting indicator through onStartQuerying, onStopQuerying or
 * onExceptionOccurred, and only the last of these restarts scanning. Scanning also starts when the
 * view is created and in onResume, and stops in onPause.
 */
package vn.brividex.android.barcode.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirasense.scanditsdk.ScanditSDKBarcodePicker;
import com.mirasense.scanditsdk.interfaces.ScanditSDK;
import com.mirasense.scanditsdk.interfaces.ScanditSDKListener;

import vn.brividex.android.barcode.R;
import vn.brividex.android.barcode.utils.GCheckUtil;

public class ScanFragment extends Fragment implements ScanditSDKListener {

    //License key for the Scandit barcode scanning SDK
    private static final String sScanditSdkAppKey = "YOUR_SCANDIT_APP_KEY";
    /**
     * Host activity, set in onAttach; it receives every scanned or typed barcode.
     */
    private ScanFragmentListener listener;

    private EditText manualBarcodeInputView;
    private ProgressBar waitingProgressBar;
    private Handler handler;

    /**
     * symbology is an empty string when the code was typed rather than scanned.
     */
    public interface ScanFragmentListener{
        void onBarcodeScanned(String symbology, String barcode);
    }

    /**
     * Re-posts itself every 10 ms on handler while the indicator is shown.
     */
    private Runnable waitingCallback;

    /** The main object for recognizing a displaying barcodes. */
    private ScanditSDK mBarcodePicker;

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try{
            // A host that does not implement ScanFragmentListener fails here with a message naming
            // it.
            listener = (ScanFragmentListener)activity;
        }
        catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement ScanFragmentListener.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.scan_layout, container, false);

        //INIT THE MANUAL BARCODE INPUT LAYOUT ON TOP OF SCANNING BOX LAYOUT
        ScanditSDKBarcodePicker picker = new ScanditSDKBarcodePicker(getActivity(), sScanditSdkAppKey);
        // The overlay is drawn on top of the camera preview, so adding the text field to it places
        // manual input over the scanning area.
        RelativeLayout overlayView = (RelativeLayout)picker.getOverlayView();

        manualBarcodeInputView = new EditText(getActivity());
        manualBarcodeInputView.setHint(getResources().getString(R.string.manual_barcode_input_hint));
        // The number input type brings up a numeric keyboard; the trimmed text is still checked
        // for emptiness below.
        manualBarcodeInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        manualBarcodeInputView.setBackgroundResource(R.drawable.rounded_corners_border);
        manualBarcodeInputView.setTextColor(Color.BLACK);
        manualBarcodeInputView.setHintTextColor(Color.BLACK);
        manualBarcodeInputView.setPadding(20,20,20,20);
        manualBarcodeInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the Done action starts a search. Returning false leaves the action
                // unconsumed so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String input = manualBarcodeInputView.getText().toString().trim();
                    if(input != null && input.length() > 0){
                        // Goes through the same path the SDK uses for a manual search, which stops
                        // scanning and passes the text on with an empty symbology.
                        didManualSearch(input);
                    }
                    else {
                        GCheckUtil.createAlertDialog(getActivity(),
                                getActivity().getResources().getString(R.string.barcode_input_invalid_title),
                                getActivity().getResources().getString(R.string.barcode_input_invalid), 0);
                    }
                }
                return false;
            }
        });
        RelativeLayout.LayoutParams manualBarcodeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Margins are in pixels: 5 on the left, top and right, and none at the bottom.
        manualBarcodeLayoutParams.setMargins(5, 5, 5, 0);
        overlayView.addView(manualBarcodeInputView, manualBarcodeLayoutParams);

        RelativeLayout cameraView = (RelativeLayout)rootView.findViewById(R.id.main_camera_area);
        cameraView.addView(picker);
        // Kept in a field so the lifecycle methods and result handlers can stop and restart
        // scanning.
        mBarcodePicker = picker;

        mBarcodePicker.setScanningHotSpot(0.5f, 0.5f);
        // Register "this" (the fragment) as listener such that didScanBarcode will be called.
        mBarcodePicker.getOverlayView().addListener(this);
        // Hide the search bar.
        mBarcodePicker.getOverlayView().showSearchBar(false /* hide */);
        mBarcodePicker.getOverlayView().setTorchButtonPosition(0.05f, 0.7f, 67, 33);
        // Enable only the needed symbologies.
        mBarcodePicker.setCode128Enabled(false);
        mBarcodePicker.setCode39Enabled(false);
        // Of the types named here only EAN-8 is switched on; types not named are left as the
        // picker sets them.
        mBarcodePicker.setEan8Enabled(true);
        mBarcodePicker.setItfEnabled(false);  // Interleaved two of five.
        mBarcodePicker.setMsiPlesseyEnabled(false);
        mBarcodePicker.setGS1DataBarEnabled(false);
        mBarcodePicker.setGS1DataBarExpandedEnabled(false);
        mBarcodePicker.setPdf417Enabled(false);
        mBarcodePicker.setQrEnabled(false);
        mBarcodePicker.setDataMatrixEnabled(false);
        mBarcodePicker.setUpceEnabled(false);

        // Scanning starts as soon as the view is built; onResume starts it again and onPause stops
        // it.
        mBarcodePicker.startScanning();

        waitingProgressBar = (ProgressBar)rootView.findViewById(R.id.scan_waiting_indicator);
        handler = new Handler();
        //Setup the waiting callback that keeps updating the progress bar
        waitingCallback = new Runnable() {
            @Override
            public void run() {
                waitingProgressBar.setProgress((int)(waitingProgressBar.getProgress() + Math.random()/100));
                // Keeps running until removeCallbacks is called in onStopQuerying,
                // onExceptionOccurred or onResume.
                handler.postDelayed(this, 10);
            }
        };

        return rootView;
    }

    @Override
    public void onPause() {
        // The null check covers a pause before onCreateView has created the picker.
        if (mBarcodePicker != null) {
            mBarcodePicker.stopScanning();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Clear any previous manual input.
        manualBarcodeInputView.setText("");
        if (mBarcodePicker != null) {
            mBarcodePicker.startScanning();
        }
        // The indicator is shown only by onStartQuerying, so if it is still visible a query was
        // running when the fragment left the screen; it is cleared so the fragment returns with a
        // live camera and no indicator.
        if(waitingProgressBar.getVisibility() == View.VISIBLE){
            waitingProgressBar.setVisibility(View.GONE);
            handler.removeCallbacks(waitingCallback);
        }
        super.onResume();
    }

    /**
     * Cancel events from the SDK are ignored.
     */
    @Override
    public void didCancel(){
    }

    @Override
    public void didManualSearch(String s) {
        // In case the recognition is done by pressing Done on the keyboard.
        // The symbology is left empty since the string is passed in manually.
        if (mBarcodePicker != null) {
            mBarcodePicker.stopScanning();
        }
        // Scanning is stopped first so no further scan fires while the activity handles this code;
        // it restarts in onResume or onExceptionOccurred.
        listener.onBarcodeScanned("", s);
    }

    @Override
    public void didScanBarcode(String barcodeString, String symbology) {
        // A null barcode is ignored and the picker keeps scanning.
        if (barcodeString != null) {
                // Cleaning up the barcode string from non-printable characters. Without this
                // weird characters are shown in the dialog.
                String cleanedBarcodeString = "";
                for (int i = 0; i < barcodeString.length(); i++) {
                    // Characters with a code of 30 or less are dropped, so a character with code
                    // 29 followed by "12345" becomes "12345".
                    if (barcodeString.charAt(i) > 30) cleanedBarcodeString += barcodeString.charAt(i);
                }
                if (mBarcodePicker != null) {
                    mBarcodePicker.stopScanning();
                }
                // The listener takes symbology first and barcode second, the reverse of this
                // method's parameters.
                listener.onBarcodeScanned(symbology, cleanedBarcodeString);
        }
    }

    /**
     * Shows the indicator and starts the 10 ms loop while the activity looks up the barcode.
     */
    public void onStartQuerying(){
        waitingProgressBar.setVisibility(View.VISIBLE);
        handler.postDelayed(waitingCallback, 10);
    }

    /**
     * Besides ending the loop and showing the error alert, this restarts scanning, which the scan
     * or manual search had stopped, so the user can try again.
     */
    public void onExceptionOccurred(){
        waitingProgressBar.setVisibility(View.GONE);
        handler.removeCallbacks(waitingCallback);
        GCheckUtil.createAlertDialog(getActivity(),
                getActivity().getResources().getString(R.string.error_title),
                getActivity().getResources().getString(R.string.operation_exception), 0);
        if (mBarcodePicker != null) {
            mBarcodePicker.startScanning();
        }
    }

    /**
     * Ends the loop without restarting scanning; the camera stays stopped until onResume or
     * onExceptionOccurred.
     */
    public void onStopQuerying(){
        waitingProgressBar.setVisibility(View.GONE);
        handler.removeCallbacks(waitingCallback);
    }
}
