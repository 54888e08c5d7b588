/*
 * Static helpers for the app's screens: a MaterialDialog that can send the user to the store page,
 * a SHA-1 hex digest of text, and a copy of a map sorted by value.
 */
package vn.brividex.android.barcode.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vn.brividex.android.barcode.components.MaterialDialog;

public class GCheckUtil {
    /**
     * Opened by the update dialog's OK button; the tests compare the started Intent's data against
     * this same constant.
     */
    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=vn.brividex.android.barcode&hl=en";

    /**
     * Shows the title and message in a MaterialDialog whose OK button hides it. With
     * GCheckConstants.UPDATE_APP, OK also opens the app's store page and Cancel is shown.
     */
    public static void createAlertDialog(final Context context, String title, String message, final int kind) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(title);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        dialog.setContentView(messageView);
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.hide();
                // kind is captured from the enclosing call, so each dialog keeps the behaviour it
                // was created with.
                if (kind == GCheckConstants.UPDATE_APP) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL)));
                }
            }
        });
        // Only the update dialog gets a Cancel button; every other kind shows OK alone.
        if (kind == GCheckConstants.UPDATE_APP) {
            dialog.setNegativeButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.hide();
                }
            });
        }
        dialog.show();
    }

    /**
     * The SHA-1 of the UTF-8 text as lowercase hex.
     */
    public static String sha1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // A null text throws NullPointerException here.
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Formatting a byte with %x treats a negative value as unsigned, so byte -1 becomes
            // "ff" and 10 becomes "0a". Every digest byte therefore gives exactly two characters,
            // 40 in all.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * A copy of the map ordered by its values' natural order.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map) {
        List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
        // Ascending order, so {a=3, b=1} becomes {b=1, a=3}. Collections.sort is stable, so equal
        // values keep the source map's iteration order. A null value throws NullPointerException
        // in compareTo.
        Collections.sort(entries, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> a, Map.Entry<K, V> b) {
                return a.getValue().compareTo(b.getValue());
            }
        });
        // LinkedHashMap keeps insertion order, which here is the sorted order; a HashMap would
        // lose it.
        Map<K, V> sorted = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }
}
