package vn.brividex.android.barcode.network;

/**
 * Callbacks keyed by operation index. The version check calls onStartQuerying and
 * onExceptionOccurred from a background thread, so implementations must not touch views directly
 * there.
 */
public interface NetworkConnectorListener {
    /**
     * Occured when execution of connector starts.
     *
     * @param index of operation
     * 1: checkBarcode
     * 2: checkGpayCode
     * 3: VersionCheckingConnector
     * 4: checkQRCode
     */
    void onStartQuerying(int index);

    /**
     * Occured when execution of connector stops.
     *
     * @param index of operation
     * 1: checkBarcode
     * 2: checkGpayCode
     * 3: VersionCheckingConnector
     * 4: checkQRCode
     */
    void onStopQuerying(int index);

    /**
     * Indicating that an exception has occured during connecting to the data stream.
     *
     * @param index of operation
     * 1: checkBarcode
     * 2: checkGpayCode
     * 3: CheckVersion
     * 4: checkQRCode
     */
    void onExceptionOccurred(int index);
}
