/*
 * Holds one history record: symbology, barcode number, product and manufacturer names, a timestamp
 * string, validation and saved state. getElapsedTime turns the timestamp into a short age label,
 * and compareTo orders items newest first by comparing the timestamp strings.
 */
package vn.brividex.android.barcode.db;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class model the data structure of a favorite item.
 */
public class FavoritesItem implements Serializable, Comparable<FavoritesItem> {
    /**
     * If this value changes, instances serialized with the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    /*
	 * The symbol for barcode standard, e.g. UPC-A, EAN-13, EAN-8, ITF-14.
	 */
    private String symbology;

    /*
     * The barcode number.
	 */
    private String barcode;

    private String productName;

    private String manufacturerName;

    /**
     * getElapsedTime parses this as yyyyMMddHHmmss. In that fixed-width form, comparing the
     * strings gives the same order as comparing the times, and compareTo relies on this.
     */
    private String datetime;

    private String validation;

    private String savedState;

    public FavoritesItem() {
    }

    /**
     * Leaves validation null; only setValidation sets it.
     */
    public FavoritesItem(String symbology, String barcode, String productName,
            String manufacturerName, String datetime, String savedState) {
        super();
        this.symbology = symbology;
        this.barcode = barcode;
        this.productName = productName;
        this.manufacturerName = manufacturerName;
        this.datetime = datetime;
        this.savedState = savedState;
    }

    public String getSymbology() {
        return symbology;
    }

    public void setSymbology(String symbology) {
        this.symbology = symbology;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getDateTime() {
        return datetime;
    }

    /**
     * Writes the same field that getDateTime returns.
     */
    public void setCreationTime(String creationTime) {
        this.datetime = creationTime;
    }

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public String getSavedState() {
        return savedState;
    }

    public void setSavedState(String savedState) {
        this.savedState = savedState;
    }

    public String getElapsedTime() {
        String elapsedTime;
        try {
            // A month is fixed at 30 days and a year at 360 days. For example, 359 days is below
            // YEAR and reads as "11 month(s)", since 359 / 30 = 11.
            long ONE_MILLISECOND = 1;
            long SECOND = ONE_MILLISECOND * 1000;
            long MINUTE = SECOND * 60;
            long HOUR = MINUTE * 60;
            long DAY = HOUR * 24;
            long MONTH = DAY * 30;
            long YEAR = DAY * 360;

            // A new SimpleDateFormat is made on each call and uses the default time zone. Text
            // that does not match the pattern throws ParseException, which is caught below and
            // gives an empty label.
            long desTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(this.datetime).getTime();
            long curTime = new Date().getTime();

            long elapsedMilliTime = curTime - desTime;

            // Negative spans also land here, so a timestamp in the future shows "10s".
            if (elapsedMilliTime < 30 * SECOND) {
                elapsedTime = "10s";
            } else if (30 * SECOND <= elapsedMilliTime && elapsedMilliTime < 1 * MINUTE) {
                elapsedTime = "30s";
            } else if (1 * MINUTE <= elapsedMilliTime && elapsedMilliTime < 2 * MINUTE) {
                elapsedTime = "1m";
            } else if (2 * MINUTE <= elapsedMilliTime && elapsedMilliTime < 5 * MINUTE) {
                elapsedTime = "2m";
            } else if (5 * MINUTE <= elapsedMilliTime && elapsedMilliTime < 10 * MINUTE) {
                elapsedTime = "5m";
            } else if (10 * MINUTE <= elapsedMilliTime && elapsedMilliTime < 30 * MINUTE) {
                elapsedTime = "10m";
            } else if (30 * MINUTE <= elapsedMilliTime && elapsedMilliTime < 1 * HOUR) {
                elapsedTime = "30m";
            } else if (1 * HOUR <= elapsedMilliTime && elapsedMilliTime < 1 * DAY) {
                // Integer division truncates the hours: 90 minutes is 5,400,000 ms / 3,600,000 =
                // 1, which gives "1h".
                elapsedTime = String.valueOf(elapsedMilliTime / HOUR) + "h";
            } else if (1 * DAY <= elapsedMilliTime && elapsedMilliTime <= 1 * MONTH) {
                elapsedTime = String.valueOf(elapsedMilliTime / DAY) + "d";
            } else if (1 * MONTH < elapsedMilliTime && elapsedMilliTime < 1 * YEAR) {
                elapsedTime = String.valueOf(elapsedMilliTime / MONTH) + " month(s)";
            } else {
                elapsedTime = String.valueOf(elapsedMilliTime / YEAR) + " year(s)";
            }
        } catch (ParseException pex) {
            pex.printStackTrace();
            elapsedTime = "";
        }

        return elapsedTime;
    }

    @Override
    public int compareTo(FavoritesItem another) {
        // The arguments are swapped, so a later timestamp sorts before an earlier one.
        return another.getDateTime().compareTo(this.getDateTime());
    }
}
