package vn.brividex.android.barcode.network;

import android.os.Parcelable;

/**
 * A barcode lookup result that can be passed in a Parcel. Values are meaningful only after the
 * query has finished. A getter returns null for anything the response did not supply, and
 * isPartyRCValid tells whether getPartyRC holds an accepted code.
 */
public interface ProductConnector extends Parcelable {
    /**
     * Get the return code for the queried barcode.
     *
     * @return
     * - return code of the party query
     */
    int getPartyRC();

    /**
     * Indicate whether the return code is one of the accepted values.
     *
     * @return
     */
    boolean isPartyRCValid();

    /**
     * Get the barcode product name.
     *
     * @return
     */
    String getItemName();

    /**
     * Get the barcode product's brand name.
     *
     * @return
     */
    String getBrandName();

    /**
     * Get the barcode product size
     *
     * @return
     */
    String getItemSize();

    /**
     * Get the barcode product net content
     *
     * @return
     */
    String getNetContent();

    /**
     * Get the barcode product picture's url
     *
     * @return
     */
    String getItemPictureUri();

    /**
     * Get the barcode class code
     *
     * @return
     */
    String getClassCode();

    /**
     * Get the barcode unit description
     *
     * @return
     */
    String getUnitDesc();

    /**
     * Get the local area code of barcode
     *
     * @return
     */
    String getLocalAreaCode();

    /**
     * Get the manufacturer's name of barcode
     *
     * @return
     */
    String getManufacturerName();

    /**
     * Get the manufacturer's address
     *
     * @return
     */
    String getManufacturerAddr();

    /**
     * Get the manufacturer's telephone number
     *
     * @return
     */
    String getManufacturerTel();

    /**
     * Get the manufacturer's website url
     *
     * @return
     */
    String getManufacturerWebsite();

    /**
     * Get the manufacturer's fax number
     *
     * @return
     */
    String getManufacturerFax();

    /**
     * Get the manufacturer's email address
     *
     * @return
     */
    String getManufacturerEmail();

    /**
     * Get the barcode's product origin
     *
     * @return
     */
    String getItemOrigin();

    /**
     * Get the person who supply data
     *
     * @return
     */
    String getPerson();

    /**
     * Get symbology
     *
     * @return
     */
    String getSymbology();

    /**
     * Get barcode string
     *
     * @return
     */
    String getBarcode();
}
