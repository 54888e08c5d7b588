/*
 * Reads, writes and prunes rows of the SQLite "history" table through a helper built from a
 * Context, turning each row into or out of a FavoritesItem. Every public method opens a database
 * from the helper into the shared db field and closes it in a finally block, so no connection
 * stays open between calls. A caught failure is rethrown as a bare Exception with no message or
 * cause.
 */
package vn.brividex.android.barcode.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vn.brividex.android.barcode.utils.GCheckConstants;
import vn.brividex.android.barcode.utils.GCheckUtil;

/**
 * This class provides underlying methods to write data to or read data from
 * favorite table.
 */
public class FavoritesDBConnector {
    /**
     * Only the Context constructor sets this, and every method dereferences it, so an object built
     * with the no-argument constructor cannot reach the database.
     */
    private FavoritesDBHelper dbHelper;
    private SQLiteDatabase db;

    public FavoritesDBConnector() {
    }

    public FavoritesDBConnector(Context context) {
        this.dbHelper = new FavoritesDBHelper(context);
    }

    /**
     * Returns the rows whose savedstate equals the argument, newest first, with one item per
     * barcode. The result passes through GCheckUtil.sortByValue before it is copied into a list,
     * and for the not-saved state it holds at most one item.
     */
    public List<FavoritesItem> getItems(String savedState) throws Exception {
        this.db = this.dbHelper.getReadableDatabase();

        Map<String, FavoritesItem> dataMap = new LinkedHashMap<>();
        Cursor cursor = null;

        try {
            if (GCheckConstants.NOT_SAVED.equals(savedState)) {
                // Query the latest record only
                cursor = this.db.query(
                        "history",
                        null,
                        "savedstate=?",
                        new String[]{String.valueOf(savedState)},
                        null,
                        null,
                        "datetime DESC LIMIT 1"
                );
            } else {
                cursor = this.db.query(
                        "history",
                        null,
                        "savedstate=?",
                        new String[]{String.valueOf(savedState)},
                        null,
                        null,
                        "datetime DESC"
                );
            }

            // moveToFirst returns false on an empty result, so the loop is skipped and an empty
            // list is returned.
            if (cursor.moveToFirst()) {
                do {
                    FavoritesItem favoritesItem = new FavoritesItem();

                    favoritesItem.setSymbology(cursor.getString(cursor.getColumnIndexOrThrow("symbology")));

                    favoritesItem.setBarcode(cursor.getString(cursor.getColumnIndexOrThrow("barcode")));

                    favoritesItem.setProductName(cursor.getString(cursor.getColumnIndexOrThrow("productname")));

                    favoritesItem.setManufacturerName(cursor.getString(cursor.getColumnIndexOrThrow("manufacturername")));

                    favoritesItem.setCreationTime(cursor.getString(cursor.getColumnIndexOrThrow("datetime")));

                    favoritesItem.setValidation(cursor.getString(cursor.getColumnIndexOrThrow("validation")));

                    favoritesItem.setSavedState(cursor.getString(cursor.getColumnIndexOrThrow("savedstate")));

                    // A repeated barcode keeps the map position of its first, newest row, but the
                    // later, older row replaces its value. For example, rows A(10:05), B(10:03)
                    // and A(10:01) give keys A and B, with A holding the 10:01 row.
                    dataMap.put(favoritesItem.getBarcode(), favoritesItem);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.db.close();
        }

        // A new ArrayList is built from the map values, so callers can change the returned list
        // without touching the map.
        return new ArrayList<>(GCheckUtil.sortByValue(dataMap).values());
    }

    public void writeItem(FavoritesItem favorItem) throws Exception {
        this.db = this.dbHelper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();

            values.put("barcode", favorItem.getBarcode());
            values.put("symbology", favorItem.getSymbology());
            values.put("productname", favorItem.getProductName());
            values.put("manufacturername", favorItem.getManufacturerName());
            values.put("datetime", favorItem.getDateTime());
            values.put("validation", favorItem.getValidation());
            values.put("savedstate", favorItem.getSavedState());

            // replace runs INSERT OR REPLACE, which deletes any row that conflicts with the new
            // one on a unique or primary key constraint. The table's schema decides which columns
            // carry such a constraint.
            this.db.replace("history", null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new Exception();
        } finally {
            this.db.close();
        }
    }

    public void deleteNotSavedItems() throws Exception {
        // Removes 'notsave' rows whose barcode is not among the barcodes of the five newest rows
        // of any state. For example, with seven rows, the two oldest go only if they are 'notsave'
        // and their barcodes do not also appear in the newest five.
        String deletionSqlString = "DELETE FROM history " +
                "WHERE history.barcode NOT IN " +
                "(SELECT barcode FROM history ORDER BY datetime" +
                " DESC LIMIT 5) AND history.savedstate='notsave' ;";

        this.db = this.dbHelper.getWritableDatabase();

        try {
            this.db.execSQL(deletionSqlString);
        } catch (Exception e) {
            // Unlike getItems and writeItem, this method does not print the failure before
            // rethrowing.
            throw new Exception();
        } finally {
            this.db.close();
        }
    }

    public void deleteRow(String barcode) throws Exception {
        this.db = this.dbHelper.getWritableDatabase();

        try {
            // Removes every row with this barcode, whatever its saved state. A null barcode
            // becomes the text "null" through String.valueOf.
            this.db.delete(
                    "history", "barcode=?", new String[]{String.valueOf(barcode)}
            );
        } catch (Exception e) {
            throw new Exception();
        } finally {
            this.db.close();
        }
    }
}
