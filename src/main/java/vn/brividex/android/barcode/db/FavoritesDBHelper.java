package vn.brividex.android.barcode.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the history table that FavoritesDBConnector reads and writes. The barcode is the key, so
 * replace() updates the row of a barcode already stored.
 */
public class FavoritesDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "favorites.db";
    private static final int DATABASE_VERSION = 1;

    public FavoritesDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (" +
                "barcode TEXT PRIMARY KEY, " +
                "symbology TEXT, " +
                "productname TEXT, " +
                "manufacturername TEXT, " +
                "datetime TEXT, " +
                "validation TEXT, " +
                "savedstate TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS history");
        onCreate(db);
    }
}
