/*
 * Looks up product and manufacturer details for one scanned barcode from a remote HTTPS service
 * and keeps the result in this object's fields. The constructor reads the saved language choice,
 * casts the context to NetworkConnectorListener and reports that the query has started. It then
 * starts AsyncPost, which sends a signed form-encoded POST off the main thread and parses the JSON
 * reply into the outer instance's fields. When the task ends, the listener gets either
 * onStopQuerying or onExceptionOccurred. The getters are meant to be read after that callback. The
 * Parcelable members copy the result fields, but not the context or the listener.
 */
package vn.brividex.android.barcode.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import vn.brividex.android.barcode.utils.GCheckConstants;
import vn.brividex.android.barcode.utils.GCheckUtil;

/**
 * Each instance starts its own network request as soon as it is built, so creating one has a side
 * effect beyond holding data.
 */
public class DProductConnector implements ProductConnector {
    private String symbology;
    private String barcode;
    private double lat;
    private double lon;
    /**
     * Starts at 14 and is overwritten only when the reply parses far enough to read "partyRC";
     * itemRC follows the same rule with "itemRC".
     */
    private int partyRC;
    private int itemRC;
    private String itemName;
    private String brandName;
    private String itemSize;
    private String netContent;
    private String linkUri;
    private String classCode;
    private String unitDesc;
    private String localAreaCode;
    private String manufacturerName;
    private String manufacturerAddr;
    private String manufacturerTel;
    private String manufacturerWebsite;
    private String itemOrigin;
    private String person;
    private String manufacturerFax;
    private String manufacturerEmail;
    private NetworkConnectorListener listener;
    private Context context;
    /**
     * Goes to the server only inside the SHA-1 signature, never as a plain form parameter; appId
     * is sent as the "appid" parameter.
     */
    private static final String appKey = "YOUR_APP_KEY";
    private static final String appId = "YOUR_APP_ID";

    /**
     * Builds instances through the Parcel constructor, the same as CREATOR below.
     */
    public static final Parcelable.Creator DCREATOR = new Parcelable.Creator() {
        @Override
        public DProductConnector createFromParcel(Parcel parcel) {
            return new DProductConnector(parcel);
        }

        @Override
        public DProductConnector[] newArray(int i) {
            return new DProductConnector[i];
        }
    };

    /**
     * Must be given a Context that also implements NetworkConnectorListener; the listener argument
     * is not used for callbacks. The request begins before the constructor returns, so the result
     * fields are still unset when the caller first gets the object.
     */
    public DProductConnector(Context context, String symbology, String barcode, double latitude, double longitude, NetworkConnectorListener listener) throws Exception {
        this.symbology = symbology;
        this.barcode = barcode;
        this.context = context;
        this.lat = latitude;
        this.lon = longitude;
        this.partyRC = 14;
        this.itemRC = 14;
        String url = "https://lookup.example:8443/querygtin";
        // The language code defaults to "EN". A stored value of 1 selects "VN"; any other stored
        // value, for example 2, or no stored value leaves "EN".
        SharedPreferences sp = context.getSharedPreferences(GCheckConstants.GCHECK_PREFS, Context.MODE_PRIVATE);
        String lang = "EN";
        if (sp.contains(GCheckConstants.GCHECK_LANGUAGE)) {
            if (sp.getInt(GCheckConstants.GCHECK_LANGUAGE, 0) == 0) {
                lang = "EN";
            } else if (sp.getInt(GCheckConstants.GCHECK_LANGUAGE, 0) == 1) {
                lang = "VN";
            }
        }
        // The cast is checked here, before any callback or request, so an unsuitable context
        // throws ClassCastException and no query starts.
        NetworkConnectorListener contextListener;
        try {
            contextListener = (NetworkConnectorListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException("Activity must implement NetworkConnectorListener!");
        }
        // Must run before execute so the start callback always comes before the stop or exception
        // callback.
        contextListener.onStartQuerying(GCheckConstants.RESP_INFO);
        // AsyncPost reads the arguments by position: 0 url, 1 barcode, 2 language, 3 app id, 4 app
        // key, 5 latitude, 6 longitude. The coordinates are sent as decimal strings.
        new AsyncPost(contextListener).execute(url, barcode, lang, appId, appKey, String.valueOf(lat), String.valueOf(lon));
    }

    @Override
    public int getPartyRC() {
        return partyRC;
    }

    /**
     * Returns true only when partyRC is 0, 1, 2 or one of the listed GCheckConstants codes. The
     * starting value of 14 counts as valid only if one of those constants equals 14.
     */
    @Override
    public boolean isPartyRCValid() {
        if (partyRC == 0 || partyRC == 1 || partyRC == GCheckConstants.EXPIRED_BARCODE || partyRC == GCheckConstants.FEE_PROBLEM
                || partyRC == GCheckConstants.GEPIR_PARTNER || partyRC == GCheckConstants.INVALID_BARCODE || partyRC == GCheckConstants.INVALID_COUNTRY_CODE
                || partyRC == GCheckConstants.INVALID_FORMAT_BARCODE || partyRC == GCheckConstants.INVALID_GLN || partyRC == GCheckConstants.NON_EXISTED_IN_DB || partyRC == 2) {
            return true;
        }
        return false;
    }

    @Override
    public String getItemName() {
        return this.itemName;
    }

    @Override
    public String getBrandName() {
        return this.brandName;
    }

    @Override
    public String getItemSize() {
        return this.itemSize;
    }

    @Override
    public String getNetContent() {
        return this.netContent;
    }

    @Override
    public String getItemPictureUri() {
        return this.linkUri;
    }

    @Override
    public String getClassCode() {
        return this.classCode;
    }

    @Override
    public String getUnitDesc() {
        return this.unitDesc;
    }

    @Override
    public String getLocalAreaCode() {
        return this.localAreaCode;
    }

    @Override
    public String getManufacturerName() {
        return this.manufacturerName;
    }

    @Override
    public String getManufacturerAddr() {
        return this.manufacturerAddr;
    }

    @Override
    public String getManufacturerTel() {
        return this.manufacturerTel;
    }

    @Override
    public String getManufacturerWebsite() {
        return this.manufacturerWebsite;
    }

    @Override
    public String getSymbology() {
        return symbology;
    }

    @Override
    public String getBarcode() {
        return barcode;
    }

    @Override
    public String getItemOrigin() {
        return this.itemOrigin;
    }

    @Override
    public String getManufacturerFax() {
        return this.manufacturerFax;
    }

    @Override
    public String getManufacturerEmail() {
        return this.manufacturerEmail;
    }

    @Override
    public String getPerson() {
        return this.person;
    }

    /**
     * The creator the Android framework looks up by name when it unparcels this class.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public DProductConnector createFromParcel(Parcel in) {
            return new DProductConnector(in);
        }

        public DProductConnector[] newArray(int size) {
            return new DProductConnector[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in DProductConnector(Parcel) exactly, field for
     * field and type for type. Reordering either one shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.partyRC);
        dest.writeInt(this.itemRC);
        dest.writeString(this.itemName);
        dest.writeString(this.brandName);
        dest.writeString(this.itemSize);
        dest.writeString(this.netContent);
        dest.writeString(this.linkUri);
        dest.writeString(this.classCode);
        dest.writeString(this.unitDesc);
        dest.writeString(this.localAreaCode);
        dest.writeString(this.manufacturerName);
        dest.writeString(this.manufacturerAddr);
        dest.writeString(this.manufacturerTel);
        dest.writeString(this.manufacturerWebsite);
        dest.writeString(this.symbology);
        dest.writeString(this.barcode);
        dest.writeString(this.itemOrigin);
        dest.writeString(this.person);
        dest.writeString(this.manufacturerFax);
        dest.writeString(this.manufacturerEmail);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lon);
    }

    /**
     * Rebuilds only the data fields. An instance restored this way has no context or listener and
     * sends no request.
     */
    public DProductConnector(Parcel in) {
        this.partyRC = in.readInt();
        this.itemRC = in.readInt();
        this.itemName = in.readString();
        this.brandName = in.readString();
        this.itemSize = in.readString();
        this.netContent = in.readString();
        this.linkUri = in.readString();
        this.classCode = in.readString();
        this.unitDesc = in.readString();
        this.localAreaCode = in.readString();
        this.manufacturerName = in.readString();
        this.manufacturerAddr = in.readString();
        this.manufacturerTel = in.readString();
        this.manufacturerWebsite = in.readString();
        this.symbology = in.readString();
        this.barcode = in.readString();
        this.itemOrigin = in.readString();
        this.person = in.readString();
        this.manufacturerFax = in.readString();
        this.manufacturerEmail = in.readString();
        this.lat = in.readDouble();
        this.lon = in.readDouble();
    }

    /**
     * Runs the lookup on a background thread and writes straight into the enclosing connector's
     * fields, which are the state the getters read.
     */
    private class AsyncPost extends AsyncTask<String, Void, Void> {
        private NetworkConnectorListener listener;
        /**
         * Set by any exception during the request or parse, or by a failed reader close.
         * onPostExecute reads it to choose which callback to send.
         */
        private boolean error;

        public AsyncPost(NetworkConnectorListener listener) {
            this.listener = listener;
            error = false;
        }

        /**
         * Returns null in every case. Success or failure is passed only through the error flag and
         * the outer fields.
         */
        @Override
        protected Void doInBackground(String... data) {
            URL url;
            BufferedReader reader = null;
            HttpsURLConnection conn = null;
            try {
                url = new URL(data[0]);
                conn = (HttpsURLConnection) url.openConnection();
                // A connect timeout of 20 s and a read timeout of 45 s. Either one expiring
                // throws, which sets error.
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(45000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                String charset = "UTF-8";
                String contentType = "application/x-www-form-urlencoded;charset=" + charset;
                conn.setRequestProperty("Accept-Charset", charset);
                conn.setRequestProperty("Content-Type", contentType);

                // The date is formatted in GMT as year, month and day digits, so the signature
                // changes once per GMT day whatever the phone's own time zone is.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                String now = formatter.format(new Date());
                // The signature input is the barcode, then the app key, then the date string,
                // joined with no separators, and GCheckUtil.sha1 hashes that.
                String signdata = data[1] + data[4] + now;
                String signstr = GCheckUtil.sha1(signdata);
                // The "os" parameter is always 2. The Uri.Builder encodes each value so the body
                // is valid form-urlencoded text.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("barcode", data[1])
                        .appendQueryParameter("lang", data[2])
                        .appendQueryParameter("sign", signstr)
                        .appendQueryParameter("os", String.valueOf(2))
                        .appendQueryParameter("appid", data[3]);
                // Tests the outer lat and lon fields rather than data[5] and data[6]. Coordinates
                // are added only when neither field equals -999, so a latitude of -999 leaves out
                // both parameters.
                if (lat != -999 && lon != -999) {
                    builder.appendQueryParameter("lat", data[5]);
                    builder.appendQueryParameter("lon", data[6]);
                }
                String query = builder.build().getEncodedQuery();

                // The body has to be written and the stream closed before the response is read.
                OutputStream os = conn.getOutputStream();
                os.write(query.getBytes(charset));
                os.flush();
                os.close();

                conn.connect();

                // The status code is not checked. For error statuses
                // HttpURLConnection.getInputStream throws an IOException, which goes to the catch
                // block.
                conn.getResponseCode();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String output;
                while ((output = reader.readLine()) != null) {
                    sb.append(output);
                }
                // Lines are joined without their line breaks, which JSON parsing does not need. An
                // empty body leaves every result field as it was, and error stays false.
                String jsonstring = sb.toString();
                if (null != jsonstring && !jsonstring.isEmpty()) {
                    JSONObject jsonObj = new JSONObject(jsonstring);
                    // getInt throws if "partyRC" is missing or not a number. That lands in the
                    // catch block, where error is set and partyRC keeps its earlier value.
                    partyRC = jsonObj.getInt("partyRC");
                    Log.d("PartyRC", String.valueOf(partyRC));
                    itemRC = jsonObj.getInt("itemRC");
                    // The manufacturer fields are filled only for partyRC 0. Otherwise they keep
                    // their earlier values, which are null on a freshly built connector.
                    if (partyRC == 0) {
                        JSONObject partyObj = jsonObj.getJSONObject("party");
                        if (partyObj != null) {
                            // For each key, a JSON null or a missing key is stored as an empty
                            // string. So after a 0 result the getters return "" rather than null
                            // for any absent field.
                            if (!partyObj.isNull("name"))
                                manufacturerName = partyObj.getString("name");
                            else
                                manufacturerName = "";
                            if (!partyObj.isNull("address"))
                                manufacturerAddr = partyObj.getString("address");
                            else
                                manufacturerAddr = "";
                            if (!partyObj.isNull("tel"))
                                manufacturerTel = partyObj.getString("tel");
                            else
                                manufacturerTel = "";
                            if (!partyObj.isNull("website"))
                                manufacturerWebsite = partyObj.getString("website");
                            else
                                manufacturerWebsite = "";
                            if (!partyObj.isNull("fax"))
                                manufacturerFax = partyObj.getString("fax");
                            else
                                manufacturerFax = "";
                            if (!partyObj.isNull("email"))
                                manufacturerEmail = partyObj.getString("email");
                            else
                                manufacturerEmail = "";
                            if (!partyObj.isNull("person"))
                                person = partyObj.getString("person");
                            else
                                person = "";
                            if (!partyObj.isNull("origin"))
                                itemOrigin = partyObj.getString("origin");
                            else
                                itemOrigin = "";
                            if (!partyObj.isNull("gln"))
                                localAreaCode = partyObj.getString("gln");
                            else
                                localAreaCode = "";
                        }
                    }
                    // The item fields follow the same rule, gated on itemRC alone. A reply can
                    // carry item data without party data, or party data without item data.
                    if (itemRC == 0) {
                        // getJSONObject throws if "item" is missing, so itemRC 0 with no "item"
                        // object ends as an error. Any party fields already set stay set.
                        JSONObject itemObj = jsonObj.getJSONObject("item");
                        if (itemObj != null) {
                            if (!itemObj.isNull("brandName"))
                                brandName = itemObj.getString("brandName");
                            else
                                brandName = "";
                            if (!itemObj.isNull("itemName"))
                                itemName = itemObj.getString("itemName");
                            else
                                itemName = "";
                            if (!itemObj.isNull("size"))
                                itemSize = itemObj.getString("size");
                            else
                                itemSize = "";
                            if (!itemObj.isNull("netContent"))
                                netContent = itemObj.getString("netContent");
                            else
                                netContent = "";
                            if (!itemObj.isNull("classCode"))
                                classCode = itemObj.getString("classCode");
                            else
                                classCode = "";
                            if (!itemObj.isNull("unitDesc"))
                                unitDesc = itemObj.getString("unitDesc");
                            else
                                unitDesc = "";
                            if (!itemObj.isNull("uri"))
                                linkUri = itemObj.getString("uri");
                            else
                                linkUri = "";
                        }
                    }
                }
            } catch (Exception ex) {
                // Every failure type is treated the same way. Fields assigned before the failing
                // step keep their new values.
                error = true;
            } finally {
                // The reader and the connection are released on both the success path and the
                // failure path. An IOException from close also counts as an error.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException ioe) {
                    error = true;
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, so the listener sees every field write
         * made on the background thread. Exactly one of the two callbacks is sent, tagged
         * RESP_INFO.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (error) {
                this.listener.onExceptionOccurred(GCheckConstants.RESP_INFO);
            } else {
                this.listener.onStopQuerying(GCheckConstants.RESP_INFO);
            }
        }
    }
}
