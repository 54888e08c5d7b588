// Stand-in for the Scandit SDK camera barcode picker. There is no camera: the view is a dark
// area with the overlay on top, and a decoded code is handed in through onBarcodeDecoded, which
// reports it to the overlay's listeners while scanning is on and its symbology is enabled.
package com.mirasense.scanditsdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.mirasense.scanditsdk.interfaces.ScanditSDK;

import java.util.HashSet;
import java.util.Set;

public class ScanditSDKBarcodePicker extends RelativeLayout implements ScanditSDK {

    public static final String EAN13 = "EAN13";
    public static final String UPCA = "UPCA";
    public static final String EAN8 = "EAN8";
    public static final String UPCE = "UPCE";
    public static final String CODE128 = "CODE128";
    public static final String CODE39 = "CODE39";
    public static final String ITF = "ITF";
    public static final String MSI_PLESSEY = "MSI";
    public static final String GS1_DATABAR = "GS1-DATABAR";
    public static final String GS1_DATABAR_EXPANDED = "GS1-DATABAR-EXPANDED";
    public static final String PDF417 = "PDF417";
    public static final String QR = "QR";
    public static final String DATA_MATRIX = "DATAMATRIX";

    private final String appKey;
    private final ScanditSDKOverlayView overlayView;
    private final Set<String> enabledSymbologies = new HashSet<>();
    private boolean scanning;
    private float hotSpotX = 0.5f;
    private float hotSpotY = 0.5f;

    public ScanditSDKBarcodePicker(Context context, String appKey) {
        super(context);
        this.appKey = appKey;
        setBackgroundColor(Color.DKGRAY);
        overlayView = new ScanditSDKOverlayView(context);
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        String[] defaults = {EAN13, UPCA, EAN8, UPCE, CODE128, CODE39, ITF, QR, DATA_MATRIX};
        for (String symbology : defaults) {
            enabledSymbologies.add(symbology);
        }
    }

    @Override
    public void setScanningHotSpot(float x, float y) {
        hotSpotX = x;
        hotSpotY = y;
    }

    @Override
    public ScanditSDKOverlayView getOverlayView() {
        return overlayView;
    }

    @Override
    public void setCode128Enabled(boolean enabled) {
        enableSymbology(CODE128, enabled);
    }

    @Override
    public void setCode39Enabled(boolean enabled) {
        enableSymbology(CODE39, enabled);
    }

    @Override
    public void setEan8Enabled(boolean enabled) {
        enableSymbology(EAN8, enabled);
    }

    @Override
    public void setItfEnabled(boolean enabled) {
        enableSymbology(ITF, enabled);
    }

    @Override
    public void setMsiPlesseyEnabled(boolean enabled) {
        enableSymbology(MSI_PLESSEY, enabled);
    }

    @Override
    public void setGS1DataBarEnabled(boolean enabled) {
        enableSymbology(GS1_DATABAR, enabled);
    }

    @Override
    public void setGS1DataBarExpandedEnabled(boolean enabled) {
        enableSymbology(GS1_DATABAR_EXPANDED, enabled);
    }

    @Override
    public void setPdf417Enabled(boolean enabled) {
        enableSymbology(PDF417, enabled);
    }

    @Override
    public void setQrEnabled(boolean enabled) {
        enableSymbology(QR, enabled);
    }

    @Override
    public void setDataMatrixEnabled(boolean enabled) {
        enableSymbology(DATA_MATRIX, enabled);
    }

    @Override
    public void setUpceEnabled(boolean enabled) {
        enableSymbology(UPCE, enabled);
    }

    @Override
    public void startScanning() {
        scanning = true;
    }

    @Override
    public void stopScanning() {
        scanning = false;
    }

    /**
     * What the camera would do on recognizing a code. Returns whether the code was reported.
     */
    public boolean onBarcodeDecoded(String barcode, String symbology) {
        if (!scanning || !enabledSymbologies.contains(symbology)) {
            return false;
        }
        overlayView.notifyScan(barcode, symbology);
        return true;
    }

    private void enableSymbology(String symbology, boolean enabled) {
        if (enabled) {
            enabledSymbologies.add(symbology);
        } else {
            enabledSymbologies.remove(symbology);
        }
    }
}
