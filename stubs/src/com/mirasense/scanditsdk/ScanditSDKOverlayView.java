// Stand-in for the Scandit SDK overlay drawn over the camera preview: a RelativeLayout that
// holds the picker's listeners, the search bar switch and the torch button position.
package com.mirasense.scanditsdk;

import android.content.Context;
import android.widget.RelativeLayout;

import com.mirasense.scanditsdk.interfaces.ScanditSDKListener;

import java.util.ArrayList;
import java.util.List;

public class ScanditSDKOverlayView extends RelativeLayout {

    private final List<ScanditSDKListener> listeners = new ArrayList<>();
    private boolean searchBarShown = true;
    private final float[] torchButtonPosition = new float[4];

    public ScanditSDKOverlayView(Context context) {
        super(context);
    }

    public void addListener(ScanditSDKListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void showSearchBar(boolean show) {
        searchBarShown = show;
    }

    public void setTorchButtonPosition(float left, float top, int width, int height) {
        torchButtonPosition[0] = left;
        torchButtonPosition[1] = top;
        torchButtonPosition[2] = width;
        torchButtonPosition[3] = height;
    }

    void notifyScan(String barcode, String symbology) {
        for (ScanditSDKListener listener : new ArrayList<>(listeners)) {
            listener.didScanBarcode(barcode, symbology);
        }
    }
}
