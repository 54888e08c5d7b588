// Stand-in for the Scandit SDK picker interface: only the members ScanFragment calls.
package com.mirasense.scanditsdk.interfaces;

import com.mirasense.scanditsdk.ScanditSDKOverlayView;

public interface ScanditSDK {
    void setScanningHotSpot(float x, float y);

    ScanditSDKOverlayView getOverlayView();

    void setCode128Enabled(boolean enabled);

    void setCode39Enabled(boolean enabled);

    void setEan8Enabled(boolean enabled);

    void setItfEnabled(boolean enabled);

    void setMsiPlesseyEnabled(boolean enabled);

    void setGS1DataBarEnabled(boolean enabled);

    void setGS1DataBarExpandedEnabled(boolean enabled);

    void setPdf417Enabled(boolean enabled);

    void setQrEnabled(boolean enabled);

    void setDataMatrixEnabled(boolean enabled);

    void setUpceEnabled(boolean enabled);

    void startScanning();

    void stopScanning();
}
