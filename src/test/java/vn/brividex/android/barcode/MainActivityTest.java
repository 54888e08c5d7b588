/*
 * Drives MainActivity under Robolectric as a user would: typed and scanned lookups, the favourites
 * and history lists, error dialogs, the about and language choices, and sharing. Each test
 * installs TestSupport and then starts the activity. After every action that queues work, the test
 * calls TestSupport.idle() so the lookup results reach the UI before it asserts. Results are read
 * from the Intent that opens ViewPagerActivity and dialogs from TestSupport.dialogs(). Stored rows
 * go through FavoritesDBConnector on the same database the app opens.
 */
package vn.brividex.android.barcode;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.mirasense.scanditsdk.ScanditSDKBarcodePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import vn.brividex.android.barcode.db.FavoritesDBConnector;
import vn.brividex.android.barcode.db.FavoritesItem;
import vn.brividex.android.barcode.fragments.FavoritesFragment;
import vn.brividex.android.barcode.fragments.ScanFragment;
import vn.brividex.android.barcode.network.AdditionalInfoConnector;
import vn.brividex.android.barcode.network.IProductConnector;
import vn.brividex.android.barcode.network.ProductConnector;
import vn.brividex.android.barcode.utils.GCheckConstants;
import vn.brividex.android.barcode.utils.GCheckUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does from the launcher, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before any activity is built, so the granted permissions and the inline AsyncTask
     * executor already apply to the work the activity starts while being set up.
     */
    @Before
    public void setUp() {
        TestSupport.install();
    }

    private MainActivity start() {
        // setup() drives create, start and resume. The idle call then delivers whatever those
        // steps queued on the main looper, such as the version check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * Idling after the click lets the whole lookup finish, so callers can read the started Intent
     * right away.
     */
    private static void enterAndSearch(MainActivity activity, String barcode) {
        ((EditText) activity.findViewById(R.id.content_barcode_input_edt)).setText(barcode);
        activity.findViewById(R.id.content_info_displaying_button).performClick();
        TestSupport.idle();
    }

    /** The result screen the lookup opened, or null. */
    private static Intent startedResult(MainActivity activity) {
        Intent intent;
        // Drains the queue of started activities and skips others such as the store page. Intents
        // read here are consumed, so a later call sees only activities started after it.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (ViewPagerActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static Fragment shown(MainActivity activity) {
        // Fragment commits are asynchronous; without running them, findFragmentById could still
        // return the previous fragment.
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /**
     * Writes straight to the favourites store. State "saved" marks a favourite and "notsave" a
     * history row; the tests give history barcodes a trailing "_", as the app stores them.
     */
    private static void saveRow(String barcode, String productName, String datetime, String state) throws Exception {
        FavoritesItem item = new FavoritesItem("EAN13", barcode, productName, "Maker", datetime, state);
        item.setValidation("Valid barcode");
        new FavoritesDBConnector(org.robolectric.RuntimeEnvironment.getApplication()).writeItem(item);
    }

    @Test
    public void startShowsHomeDrawerAndNewVersion() {
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof vn.brividex.android.barcode.fragments.HomeFragment);
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer_list);
        assertEquals(5, drawer.getAdapter().getCount());
        // The stand-in's version 1.1.0 is newer than the manifest's 1.0.
        assertTrue(TestSupport.lastDialog().startsWith("New version available: Version 1.1.0:"));
        // OK closes the dialog and opens the store page.
        TestSupport.dialogs().get(0).findViewById(R.id.material_dialog_ok_button).performClick();
        // The version dialog is the only one open after start, so none remain once OK closes it.
        assertEquals(0, TestSupport.dialogs().size());
        assertEquals(GCheckUtil.STORE_URL, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void typedBarcodesOpenTheResult() throws Exception {
        MainActivity activity = start();
        enterAndSearch(activity, "8935001000013");
        Intent result = startedResult(activity);
        ProductConnector product = result.getParcelableExtra("productConnector");
        AdditionalInfoConnector details = result.getParcelableExtra("additionalInfoConnector");
        assertEquals("Red River Dairy JSC", product.getManufacturerName());
        assertEquals("Fresh milk, no sugar", details.getProductName());
        List<FavoritesItem> history = new FavoritesDBConnector(activity).getItems("notsave");
        // A typed lookup is recorded in history under "notsave", with "_" appended to the barcode.
        assertEquals("8935001000013_", history.get(0).getBarcode());
        assertEquals("Valid barcode", history.get(0).getValidation());

        // The first result Intent was already drained, so startedResult returns this second
        // lookup's screen.
        enterAndSearch(activity, "4012345123456");
        product = startedResult(activity).getParcelableExtra("productConnector");
        assertEquals("Müller Feinkost GmbH", product.getManufacturerName());
        assertEquals("Germany", product.getItemOrigin());
    }

    @Test
    public void emptyInputShowsTheInvalidInputDialog() {
        MainActivity activity = start();
        int before = TestSupport.dialogs().size();
        // Text of only spaces counts as no input.
        enterAndSearch(activity, "   ");
        assertEquals(before + 1, TestSupport.dialogs().size());
        assertEquals("Invalid input: Please enter a barcode.", TestSupport.lastDialog());
        assertNull(startedResult(activity));
    }

    @Test
    public void scanLooksTheCodeUp() {
        MainActivity activity = start();
        activity.findViewById(R.id.content_barcode_scanning_button).performClick();
        ScanFragment scan = (ScanFragment) shown(activity);
        ViewGroup camera = (ViewGroup) scan.getView().findViewById(R.id.main_camera_area);
        // The scanner picker is the first child of the camera area.
        ScanditSDKBarcodePicker picker = (ScanditSDKBarcodePicker) camera.getChildAt(0);

        // The manual-entry field is the overlay's first child. Pressing Done on it while empty
        // goes through the same check as the main input.
        EditText manual = (EditText) ((ViewGroup) picker.getOverlayView()).getChildAt(0);
        manual.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Invalid input: Please enter a barcode.", TestSupport.lastDialog());

        // onBarcodeDecoded reports the code as handled. The lookup then needs an idle to finish.
        assertTrue(picker.onBarcodeDecoded("8936012000108", ScanditSDKBarcodePicker.EAN13));
        TestSupport.idle();
        ProductConnector product = startedResult(activity).getParcelableExtra("productConnector");
        assertEquals("Saigon Coffee Roasters Co., Ltd", product.getManufacturerName());
        assertEquals(ScanditSDKBarcodePicker.EAN13, product.getSymbology());
    }

    @Test
    public void favouritesListLooksUpAndDeletes() throws Exception {
        saveRow("3012345678902", "Butter biscuits", "20261201100000", "saved");
        saveRow("4012345123456", "Bavarian sweet mustard", "20261215100000", "saved");
        MainActivity activity = start();
        activity.findViewById(R.id.footer_history_button).performClick();
        FavoritesFragment favorites = (FavoritesFragment) shown(activity);
        ListView list = (ListView) favorites.getView().findViewById(R.id.favorites_list_view);
        // The list lays out no child views until the shadow populates them, so getChildAt would
        // return null.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        TextView newest = (TextView) list.getChildAt(0).findViewById(R.id.favorites_item_name);
        // Rows are ordered newest first: the mustard row (20261215) comes before the biscuits row
        // (20261201).
        assertEquals("Bavarian sweet mustard", newest.getText().toString());

        // Position 1 is the older biscuits row, barcode 3012345678902.
        shadowOf(list).performItemClick(1);
        TestSupport.idle();
        ProductConnector product = startedResult(activity).getParcelableExtra("productConnector");
        assertEquals("Biscuiterie Durand SA", product.getManufacturerName());

        // Deletes the newest row (position 0), leaving only the biscuits row in the adapter and in
        // the store.
        list.getChildAt(0).findViewById(R.id.favorites_item_delete_button).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, new FavoritesDBConnector(activity).getItems("saved").size());
    }

    @Test
    public void favouritesOpenEmptyWhenTheStoreCannotBeRead() {
        // A store of this version whose table lacks the columns the query asks for.
        SQLiteDatabase db = org.robolectric.RuntimeEnvironment.getApplication()
                .openOrCreateDatabase("favorites.db", Context.MODE_PRIVATE, null);
        // The query finds none of its columns in this table, and the fragment is expected to show
        // an empty list rather than fail.
        db.execSQL("CREATE TABLE history (barcode TEXT PRIMARY KEY)");
        db.setVersion(1);
        db.close();
        MainActivity activity = start();
        activity.findViewById(R.id.footer_history_button).performClick();
        ListView list = (ListView) shown(activity).getView().findViewById(R.id.favorites_list_view);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void recentScanShowsAndLooksUpAgain() throws Exception {
        saveRow("8935001000020_", "Strawberry yoghurt", "20261216090000", "notsave");
        MainActivity activity = start();
        TextView recent = (TextView) activity.findViewById(R.id.recent_history_barcode);
        // The stored barcode carries "_", but the footer shows it without.
        assertEquals("Recent scan: 8935001000020", recent.getText().toString());
        activity.findViewById(R.id.footer_recent_history_layout).performClick();
        TestSupport.idle();
        ProductConnector product = startedResult(activity).getParcelableExtra("productConnector");
        assertEquals("8935001000020", product.getBarcode());
        assertEquals("Strawberry yoghurt", product.getItemName());
    }

    @Test
    public void historyKeepsTheFiveNewestCodes() throws Exception {
        saveRow("8935001000013", "Saved", "20260101000000", "saved");
        for (int i = 1; i <= 7; i++) {
            // For i = 7 this gives barcode "8935001000017_" and datetime "20261207000000"; the
            // seven rows run from ...11_ (oldest) to ...17_ (newest).
            saveRow("893500100001" + i + "_", "Recent " + i, "2026120" + i + "000000", "notsave");
        }
        FavoritesDBConnector connector = new FavoritesDBConnector(org.robolectric.RuntimeEnvironment.getApplication());
        // Trims the "notsave" rows; afterwards the newest, Recent 7, comes first.
        connector.deleteNotSavedItems();
        assertEquals("Recent 7", connector.getItems("notsave").get(0).getProductName());
        // Deleting the five newest history rows leaves none, which shows the two oldest were
        // already removed by the trim.
        connector.deleteRow("8935001000017_");
        connector.deleteRow("8935001000016_");
        connector.deleteRow("8935001000015_");
        connector.deleteRow("8935001000014_");
        connector.deleteRow("8935001000013_");
        // Rows 1 and 2 were the oldest and were trimmed; the saved row stays.
        assertTrue(connector.getItems("notsave").isEmpty());
        assertEquals(1, connector.getItems("saved").size());
    }

    @Test
    public void failedAndRefusedLookupsShowErrors() throws Exception {
        MainActivity activity = start();
        // The router knows no country for the prefix 963, and the connector fails on that.
        enterAndSearch(activity, "96385074");
        assertEquals("Error: The operation could not be completed. Please try again.", TestSupport.lastDialog());
        // The waiting indicator is hidden again after a failure.
        assertEquals(View.GONE, activity.findViewById(R.id.home_waiting_indicator).getVisibility());
        assertNull(startedResult(activity));

        ((EditText) activity.findViewById(R.id.content_barcode_input_edt)).setText("4012345123456");
        activity.findViewById(R.id.content_info_displaying_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_waiting_indicator).getVisibility());
        // The answer has arrived; it becomes a router timeout (7), a code isPartyRCValid refuses.
        Field connector = MainActivity.class.getDeclaredField("productConnector");
        connector.setAccessible(true);
        Field partyRC = IProductConnector.class.getDeclaredField("partyRC");
        partyRC.setAccessible(true);
        partyRC.setInt(connector.get(activity), GCheckConstants.INTERNATIONAL_ROUTER_TIMEOUT);
        // Delivers the queued result, which now carries the router timeout code.
        TestSupport.idle();
        assertEquals("Error: The lookup service did not answer in time.", TestSupport.lastDialog());
        assertNull(startedResult(activity));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity activity = start();
        activity.findViewById(R.id.footer_about_button).performClick();
        assertEquals("Barcode Check: Version 1.0", TestSupport.lastDialog());
        int open = TestSupport.dialogs().size();
        // OK on the newest dialog closes only that one, so the count drops by one.
        TestSupport.dialogs().get(open - 1).findViewById(R.id.material_dialog_ok_button).performClick();
        assertEquals(open - 1, TestSupport.dialogs().size());
    }

    @Test
    public void languageChoiceReachesTheLookup() {
        MainActivity activity = start();
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer_list);
        // Drawer entry 3 opens the language list. Choosing item 1 stores 1 under "language" in the
        // "GcheckPrefs" preferences.
        shadowOf(drawer).performItemClick(3);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(1), 1, 1);
        assertEquals(1, activity.getSharedPreferences("GcheckPrefs", Context.MODE_PRIVATE).getInt("language", 0));
        enterAndSearch(activity, "8935001000013");
        ProductConnector product = startedResult(activity).getParcelableExtra("productConnector");
        // The next lookup returns the manufacturer name for the chosen language.
        assertEquals("Công ty Cổ phần Sữa Sông Hồng", product.getManufacturerName());
    }

    @Test
    public void shareAppOpensTheShareDialog() {
        MainActivity activity = start();
        activity.findViewById(R.id.footer_app_sharing_button).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Sharing the app starts FacebookActivity directly.
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
    }
}
