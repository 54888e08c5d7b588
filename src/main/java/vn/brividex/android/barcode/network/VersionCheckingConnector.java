/*
 * Asks a version server over HTTPS whether the app has an update and keeps the answer. The
 * constructor builds a GET URL from the caller's major and minor version plus the stored language,
 * takes the context as the listener and starts AsyncHttpGet at once. The background step reports
 * start, then reads and parses a JSON reply into upFlag, features and versionParts; the
 * main-thread step reports stop, after which the getters hold the answer. The no-argument
 * constructor does none of this, leaving the getters at 0 or null.
 */
package vn.brividex.android.barcode.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

import vn.brividex.android.barcode.utils.GCheckConstants;

/**
 * Connector for receiving info from server version update.
 */
public class VersionCheckingConnector {
    /**
     * The version check url.
     */
    private String url;

    /**
     * The parts of the current version string.
     */
    private String[] versionParts;

    /**
     * The update flag returned by the server.
     */
    private int upFlag;

    /**
     * The new features of new version.
     */
    private String features;

    private NetworkConnectorListener listener;

    private Context mContext;

    public VersionCheckingConnector() {
    }

    /**
     * Constructor of VersionCheckingConnector class. The connector instance
     * is started immediately after created with url constructed based on {@param versionMajor},
     * {@param versionMinor}, and the stored language setting.
     *
     * Throws ClassCastException when the context does not implement NetworkConnectorListener.
     *
     * @param versionMajor
     * @param versionMinor
     * @throws ClassCastException
     */
    public VersionCheckingConnector(Context context, int versionMajor, int versionMinor) {
        mContext = context;

        SharedPreferences sharedPreferences = context.getSharedPreferences(GCheckConstants.GCHECK_PREFS, Context.MODE_PRIVATE);

        url = "https://version.example:8443/version?";
        // EN is chosen only when the language preference exists and equals 0; a missing or nonzero
        // value gives VN. For example version 2.5 with stored 0 yields
        // "major=2&minor=5&ostype=2&lang=EN".
        if (sharedPreferences.contains(GCheckConstants.GCHECK_LANGUAGE)) {
            if (sharedPreferences.getInt(GCheckConstants.GCHECK_LANGUAGE, 0) == 0) {
                url = url + "major=" + String.valueOf(versionMajor) + "&minor=" + String.valueOf(versionMinor) + "&ostype=2&lang=EN";
            } else {
                url = url + "major=" + String.valueOf(versionMajor) + "&minor=" + String.valueOf(versionMinor) + "&ostype=2&lang=VN";
            }
        } else {
            url = url + "major=" + String.valueOf(versionMajor) + "&minor=" + String.valueOf(versionMinor) + "&ostype=2&lang=VN";
        }
        try {
            // The context doubles as the listener; a context that does not implement
            // NetworkConnectorListener fails here with a clearer message.
            listener = (NetworkConnectorListener) mContext;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NetworkConnectorListener!");
        }

        new AsyncHttpGet(listener).execute(new String[]{url});
    }

    public int getVersionMajor() {
        // Parts come from splitting "curversion" on dots, so "1.2.3" gives 1; a non-numeric part
        // makes parseInt throw NumberFormatException.
        return (versionParts != null && versionParts.length > 0)? Integer.parseInt(versionParts[0]) : 0;
    }

    public int getVersionMinor() {
        return (versionParts != null && versionParts.length > 1)? Integer.parseInt(versionParts[1]) : 0;
    }

    public int getVersionPoint() {
        return (versionParts != null && versionParts.length == 3)? Integer.parseInt(versionParts[2]) : 0;
    }

    public int getUpFlag() {
        return upFlag;
    }

    public String getFeatures() {
        return features;
    }

    private class AsyncHttpGet extends AsyncTask<String, Void, Void> {
        private NetworkConnectorListener listener;

        public AsyncHttpGet(NetworkConnectorListener listener) {
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(String... strings) {
            URL versionUrl = null;
            HttpsURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // Called from the background thread, unlike onStopQuerying, which runs on the main
                // thread.
                listener.onStartQuerying(GCheckConstants.RESP_VERSION);
                versionUrl = new URL(strings[0]);
                urlConnection = (HttpsURLConnection) versionUrl.openConnection();
                urlConnection.setConnectTimeout(20000);
                urlConnection.setReadTimeout(45000);
                urlConnection.setRequestMethod("GET");

                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                String line;
                StringBuilder builder = new StringBuilder();
                // Lines are joined without separators, which JSON parsing tolerates.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                String output = builder.toString();

                // An empty reply leaves upFlag, features and versionParts as they were, and still
                // ends with onStopQuerying.
                if (output != null && !output.isEmpty()) {
                    // Check if Json can be parsed.
                    JSONObject jsonObj = new JSONObject(output);

                    // getInt and getString throw JSONException when a key is missing, which leads
                    // to the exception callback; a null "feature" only skips features.
                    upFlag = jsonObj.getInt("upflag");
                    if (!jsonObj.isNull("feature")) {
                        features = jsonObj.getString("feature");
                    }

                    output = jsonObj.getString("curversion");
                    versionParts = output.split("\\.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // onPostExecute still runs afterwards, so a failed check reports both
                // onExceptionOccurred and onStopQuerying.
                listener.onExceptionOccurred(GCheckConstants.RESP_VERSION);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onExceptionOccurred(GCheckConstants.RESP_VERSION);
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            listener.onStopQuerying(GCheckConstants.RESP_VERSION);
        }
    }
}
