/*
 * Looks up product details for a scanned barcode over HTTPS and carries the result, including up
 * to three product images, between Android components as a Parcelable. The public query
 * constructor reads the language preference, tells the listener that querying has started and
 * launches AsyncPost. AsyncPost posts a signed form request, parses the JSON reply into this
 * object's fields and, unless an exception occurred, hands the image URLs it found to
 * DownloadImageTask. Both tasks write the enclosing object's fields from a background thread, and
 * the task that ends the chain calls the listener's onStopQuerying. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order.
 */
package vn.brividex.android.barcode.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import vn.brividex.android.barcode.utils.GCheckConstants;
import vn.brividex.android.barcode.utils.GCheckUtil;

public class AdditionalInfoConnector implements Parcelable{

    /**
     * Sent to the server as the appid parameter.
     */
    private static final String appId = "YOUR_APP_ID";
    /**
     * Used only inside the request signature; it is never sent as a parameter of its own.
     */
    private static final String appKey = "YOUR_APP_KEY";

	/**
	 * The query constructor sets 2 before any reply, and a parsed reply overwrites it. Only a
	 * value of 0 leads to the product fields being read.
	 */
	private int prodRC;
    private String symbology;
    private String barcode;
    private String productName;
    private String brandName;
    private String manufacturer;
    private String price;
    private String productDescription;
 
    /**
     * Taken from the reply. They are not written to the parcel, so a copy rebuilt from a parcel
     * has them null and therefore writes -1 for every image if parceled again.
     */
    private String smallImgBitmapURL;
    private String normalImgBitmapURL;
    private String largeImgBitmapURL;

    /**
     * Filled by DownloadImageTask or decoded from parcel bytes; null when the image is absent or
     * could not be decoded.
     */
    private Bitmap imgBitmapSmall;
    private Bitmap imgBitmapNormal;
    private Bitmap imgBitmapLarge;

    /**
     * Reads in exactly the order writeToParcel writes: the result code, seven strings, then for
     * each image size a length followed by compressed bytes, where a length of -1 means no image.
     */
    public AdditionalInfoConnector(Parcel in) { // for use with Android's Parcelable

        prodRC = in.readInt();
        symbology = in.readString();
        barcode = in.readString();
        productName = in.readString();
        brandName = in.readString();
        manufacturer = in.readString();
        price = in.readString();
        productDescription = in.readString();

        int sImgLength = in.readInt();

        if (sImgLength != -1) {
            Log.d("sImgLength", String.valueOf(sImgLength));
            // The array is sized from the length just read, so readByteArray sees the same length
            // that writeByteArray stored.
            byte[] sImgBytes = new byte[sImgLength];
            in.readByteArray(sImgBytes);
            imgBitmapSmall = BitmapFactory.decodeByteArray(sImgBytes, 0, sImgLength);
        }

        int nImgLength = in.readInt();

        if (nImgLength != -1) {
            Log.d("nImgLength", String.valueOf(nImgLength));
            byte[] nImgBytes = new byte[nImgLength];
            in.readByteArray(nImgBytes);
            imgBitmapNormal = BitmapFactory.decodeByteArray(nImgBytes, 0, nImgLength);
        }

        int lImgLength = in.readInt();

        if (lImgLength != -1) {
            byte[] lImgBytes = new byte[lImgLength];
            in.readByteArray(lImgBytes);
            imgBitmapLarge = BitmapFactory.decodeByteArray(lImgBytes, 0, lImgLength);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeInt(prodRC);

        out.writeString(symbology);
        out.writeString(barcode);
        out.writeString(productName);
        out.writeString(brandName);
        out.writeString(manufacturer);
        out.writeString(price);
        out.writeString(productDescription);

        // An image is written only when both its URL and its bitmap exist, because the URL's
        // ending picks the compression format; otherwise -1 marks it absent. The suffix test is
        // case sensitive, so a URL ending in ".JPG" is written as PNG.
        if (smallImgBitmapURL != null && imgBitmapSmall != null) {

            ByteArrayOutputStream sstream = new ByteArrayOutputStream();

            if (smallImgBitmapURL.endsWith("jpg") || smallImgBitmapURL.endsWith("jpeg")) {
                imgBitmapSmall.compress(Bitmap.CompressFormat.JPEG, 100, sstream);
            }
            else {
                imgBitmapSmall.compress(Bitmap.CompressFormat.PNG, 100, sstream);
            }

            byte[] sImgBytes = sstream.toByteArray();

            out.writeInt(sImgBytes.length);
            out.writeByteArray(sImgBytes);
        }
        else {
            out.writeInt(-1);
        }

        if (normalImgBitmapURL != null && imgBitmapNormal != null) {

            ByteArrayOutputStream nstream = new ByteArrayOutputStream();

            if (normalImgBitmapURL.endsWith("jpg") || normalImgBitmapURL.endsWith("jpeg")) {
                // The normal image is the only one compressed as JPEG at quality 50; the small and
                // large images use 100, and PNG ignores the quality value.
                imgBitmapNormal.compress(Bitmap.CompressFormat.JPEG, 50, nstream);
            }
            else {
                imgBitmapNormal.compress(Bitmap.CompressFormat.PNG, 100, nstream);
            }

            byte[] nImgBytes = nstream.toByteArray();

            out.writeInt(nImgBytes.length);
            out.writeByteArray(nImgBytes);
        }
        else {
            out.writeInt(-1);
        }

        if (largeImgBitmapURL != null && imgBitmapLarge != null) {

            ByteArrayOutputStream lstream = new ByteArrayOutputStream();

            if (largeImgBitmapURL.endsWith("jpg") || largeImgBitmapURL.endsWith("jpeg")) {
                imgBitmapLarge.compress(Bitmap.CompressFormat.JPEG, 100, lstream);
            }
            else {
                imgBitmapLarge.compress(Bitmap.CompressFormat.PNG, 100, lstream);
            }

            byte[] lImgBytes = lstream.toByteArray();

            out.writeInt(lImgBytes.length);
            out.writeByteArray(lImgBytes);
        }
        else {
            out.writeInt(-1);
        }
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public AdditionalInfoConnector createFromParcel(Parcel in) {
            return new AdditionalInfoConnector(in);
        }

        @Override
        public AdditionalInfoConnector[] newArray(int size) {
            return new AdditionalInfoConnector[size];
        }
    };

    /**
     * Queries the server for additional information on the given barcode.
     * The query starts as soon as the object is constructed; the listener is
     * notified when querying starts and when it has finished.
     * @param symbology The symbology of the scanned code
     * @param barcode The decoded text which acts as a barcode identifier
     */
    public AdditionalInfoConnector(Context context, String symbology, String barcode, NetworkConnectorListener listener) {

        this.symbology = symbology;
        this.barcode = barcode;
        // A query that fails before the result code is parsed leaves 2 here.
        prodRC = 2;

        String url = "https://products.example:8443/queryproduct";

        SharedPreferences gcheckPrefs = context.getSharedPreferences(GCheckConstants.GCHECK_PREFS, Context.MODE_PRIVATE);

        String language;
        // A stored value of 1 selects VN; 0, any other number or a missing entry gives EN.
        if (gcheckPrefs.contains(GCheckConstants.GCHECK_LANGUAGE))
        {
            if (gcheckPrefs.getInt(GCheckConstants.GCHECK_LANGUAGE, 0) == 0)
                language = "EN";
            else if (gcheckPrefs.getInt(GCheckConstants.GCHECK_LANGUAGE, 0) == 1)
                language = "VN";
            else
                language = "EN";
        }
        else
        {
            language = "EN";
        }

        // Called synchronously before the task starts, so the start notice always comes before the
        // stop notice.
        listener.onStartQuerying(GCheckConstants.RESP_ADDITIONAL_INFO);
        // Argument positions matter: doInBackground reads args[0] as the URL, [1] as the barcode,
        // [2] as the language, [3] as the app id and [4] as the app key.
        new AsyncPost(listener).execute(url, barcode, language, appId, appKey);

	}

    public int getProdRC() {

        return prodRC;
    }

    public String getSymbology() {
        return symbology;
    }

	public String getBarcode() {
        return barcode;
    }

    public String getBrandName()
    {
        return brandName;
    }

    public String getManufacturer()
    {
        return manufacturer;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getPrice()
    {
        return price;
    }

    public Bitmap getImgBitmapSmall() {
        return imgBitmapSmall;
    }

    public Bitmap getImgBitmapNormal() {
        return imgBitmapNormal;
    }

    public Bitmap getImgBitmapLarge() {
        return imgBitmapLarge;
    }

    public String getProductDescription() {return productDescription; }

    private class AsyncPost extends AsyncTask<String, Void, Void> {

        private NetworkConnectorListener listener;
        /**
         * Set when an exception occurs during the request or while closing the reader.
         * onPostExecute uses it to decide whether images are fetched.
         */
        private boolean error;

        public AsyncPost(NetworkConnectorListener listener) {

            this.listener = listener;
            error = false;
        }

        protected Void doInBackground(String... args) {

            BufferedReader inputReader = null;

            try {

                URL connectURL = new URL(args[0]);
                HttpsURLConnection conn = (HttpsURLConnection) connectURL.openConnection();
                // Connecting may take up to 20 seconds and each read up to 45 seconds before an
                // exception ends the query.
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(45000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                // The signature is GCheckUtil.sha1 of the barcode, the app key and the current
                // date as eight yyyyMMdd digits, joined with no separators. Using GMT keeps the
                // date independent of the device's time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                String currentDate = formatter.format(new Date());

                String sign = GCheckUtil.sha1(args[1] + args[4] + currentDate);

                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("barcode", args[1])
                        .appendQueryParameter("lang", args[2])
                        .appendQueryParameter("sign", sign)
                        .appendQueryParameter("os", String.valueOf(2))
                        .appendQueryParameter("appid", args[3]);

                // The encoded query has the form barcode=...&lang=...&sign=...&os=2&appid=... with
                // no leading question mark, and it is written as the POST body.
                String query = builder.build().getEncodedQuery();

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                conn.connect();

                inputReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder stringBuilder = new StringBuilder();

                String inputLine;

                // Lines are joined with no separator, so any line breaks in the reply are dropped.
                while ((inputLine = inputReader.readLine()) != null)
                    stringBuilder.append(inputLine);

                String result = stringBuilder.toString();

                // An empty reply skips parsing and leaves error false. onPostExecute therefore
                // still starts DownloadImageTask with null URLs, which downloads nothing and then
                // reports the stop.
                if (result != null && !result.isEmpty()) {

                    JSONObject jsonObj = new JSONObject(result);

                    // getInt throws if the key is missing, which the catch below turns into error.
                    prodRC = jsonObj.getInt("prodRC");

                    // For any nonzero code, the product fields stay unset and the image URLs stay
                    // null.
                    if (prodRC == 0) {

                        JSONObject prodObj = jsonObj.getJSONObject("product");

                        if (prodObj != null) {

                            // isNull is true for a missing key as well as a JSON null. Either case
                            // stores an empty string, so the getters return empty text rather than
                            // null after a successful lookup.
                            if (!prodObj.isNull("productName"))
                                productName = prodObj.getString("productName");
                            else
                                productName = "";

                            if (!prodObj.isNull("brandName"))
                                brandName = prodObj.getString("brandName");
                            else
                                brandName = "";

                            if (!prodObj.isNull("manufacturer"))
                                manufacturer = prodObj.getString("manufacturer");
                            else
                                manufacturer = "";

                            if (!prodObj.isNull("productDesc")) {
                                String temp = prodObj.getString("productDesc");
                                // The literal text "null" is also treated as an empty description.
                                productDescription = "null".equals(temp) ? "" : temp;
                            }
                            else
                                productDescription = "";

                            if (!prodObj.isNull("price"))
                                price = prodObj.getString("price");
                            else
                                price = "";

                            // URLs stay null when absent, which makes DownloadImageTask skip that
                            // size.
                            if (!prodObj.isNull("smallImage"))
                                smallImgBitmapURL = prodObj.getString("smallImage"); /* bitmap URLs */
                            if (!prodObj.isNull("normalImage"))
                                normalImgBitmapURL = prodObj.getString("normalImage");
                            if (!prodObj.isNull("largeImage"))
                                largeImgBitmapURL = prodObj.getString("largeImage");
                            
                        }
                    }
                }
            }
            catch (Exception e) {
                error = true; // skip the image download and report the end of querying
            }
            finally {

                // A failure to close the reader also counts as an error, even if the reply was
                // parsed.
                try {
                    if (inputReader != null)
                        inputReader.close();
                } catch (IOException e) {
                    error = true;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {

            // Runs on the main thread after doInBackground. On error the chain ends here;
            // otherwise DownloadImageTask reports the stop.
            if (error)
                listener.onStopQuerying(GCheckConstants.RESP_ADDITIONAL_INFO);
            else
                new DownloadImageTask(listener).execute(smallImgBitmapURL, normalImgBitmapURL, largeImgBitmapURL);
        }
    }

    /**
     * Downloads the small, normal and large images, in that order, from whichever URLs are
     * non-null, and stores them directly in the enclosing object's bitmap fields.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        private NetworkConnectorListener listener;
        private int imgType;

        public DownloadImageTask(NetworkConnectorListener listener) {

            this.listener = listener;
        }

        protected Bitmap doInBackground(String... imgURL) {
            InputStream input;

            try {
                URL sURL = null;
                URL nURL = null;
                URL lURL = null;

                // All three URLs are built before any download starts, so a malformed URL stops
                // every download.
                if (imgURL[0] != null)
                    sURL = new URL(imgURL[0]);
                if (imgURL[1] != null)
                    nURL = new URL(imgURL[1]);
                if (imgURL[2] != null)
                    lURL = new URL(imgURL[2]);

                // An exception in any download ends the remaining ones while keeping bitmaps
                // already stored. The exception is discarded so that the listener still hears the
                // stop. decodeStream yields null for data it cannot decode.
                if (sURL != null) {
                    URLConnection ucS = sURL.openConnection();
                    input = ucS.getInputStream();
                    imgBitmapSmall = BitmapFactory.decodeStream(input);
                    input.close();
                }

                if (nURL != null) {
                    URLConnection ucN = nURL.openConnection();
                    input = ucN.getInputStream();
                    imgBitmapNormal = BitmapFactory.decodeStream(input);
                    input.close();
                }

                if (lURL != null) {
                    URLConnection ucL = lURL.openConnection();
                    input = ucL.getInputStream();
                    imgBitmapLarge = BitmapFactory.decodeStream(input);
                    input.close();
                }

            } catch (Exception e) {
            }

            // The images reach the caller only through the fields, never through this return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {

            // Called whether or not the downloads succeeded. The listener can read the getters
            // from this point.
            listener.onStopQuerying(GCheckConstants.RESP_ADDITIONAL_INFO);
        }
    }

}
