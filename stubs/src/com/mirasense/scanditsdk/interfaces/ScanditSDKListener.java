// Stand-in for the Scandit SDK listener interface: what a barcode picker reports to its owner.
package com.mirasense.scanditsdk.interfaces;

public interface ScanditSDKListener {
    void didCancel();

    void didManualSearch(String entry);

    void didScanBarcode(String barcode, String symbology);
}
