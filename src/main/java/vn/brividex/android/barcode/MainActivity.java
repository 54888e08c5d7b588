/*
 * Hosts the home, scan and favourites fragments and sends each of their barcode callbacks to
 * lookUp. lookUp creates a maker connector (DProductConnector for codes starting with 893,
 * IProductConnector otherwise) and an AdditionalInfoConnector, and both report back to this
 * activity. Their start, stop and exception callbacks are forwarded to whichever fragment is
 * current and counted in pendingQueries and queryFailed. queryEnded acts only once both have ended
 * without failure: it writes a history row and opens ViewPagerActivity with both connectors. The
 * version check created in onCreate reports through the same listener under RESP_VERSION and may
 * raise an update dialog.
 */
package vn.brividex.android.barcode;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import vn.brividex.android.barcode.components.NavigationDrawerAdapter;
import vn.brividex.android.barcode.components.NavigationDrawerItem;
import vn.brividex.android.barcode.db.FavoritesDBConnector;
import vn.brividex.android.barcode.db.FavoritesItem;
import vn.brividex.android.barcode.fragments.FavoritesFragment;
import vn.brividex.android.barcode.fragments.HomeFragment;
import vn.brividex.android.barcode.fragments.ScanFragment;
import vn.brividex.android.barcode.network.AdditionalInfoConnector;
import vn.brividex.android.barcode.network.DProductConnector;
import vn.brividex.android.barcode.network.IProductConnector;
import vn.brividex.android.barcode.network.NetworkConnectorListener;
import vn.brividex.android.barcode.network.ProductConnector;
import vn.brividex.android.barcode.network.VersionCheckingConnector;
import vn.brividex.android.barcode.utils.GCheckConstants;
import vn.brividex.android.barcode.utils.GCheckUtil;

/**
 * Launcher: hosts the home, scan and favourites screens under a toolbar and navigation drawer,
 * runs the barcode lookups and opens ViewPagerActivity with their results.
 */
public class MainActivity extends AppCompatActivity implements HomeFragment.HomeFragmentListener,
        ScanFragment.ScanFragmentListener, FavoritesFragment.FavoritesFragmentListener,
        NetworkConnectorListener {

    /**
     * Appended to the barcode of a history row, so that it does not replace the saved row of the
     * same barcode; HomeFragment strips it again.
     */
    private static final String HISTORY_MARKER = "_";

    /**
     * Kept so the drawer item listener can close the drawer before acting on the chosen row.
     */
    private DrawerLayout drawerLayout;
    /**
     * Read once in onCreate and used both for the version check and for the about dialog.
     */
    private String versionName;
    /**
     * Held so that onStopQuerying can read the reply fields when RESP_VERSION ends.
     */
    private VersionCheckingConnector versionCheckingConnector;
    /**
     * Replaced by each lookUp; queryEnded reads and hands on whichever connector was created last.
     */
    private ProductConnector productConnector;
    private AdditionalInfoConnector additionalInfoConnector;
    // Lookup (RESP_INFO) and details (RESP_ADDITIONAL_INFO) still running, and whether one failed.
    private int pendingQueries;
    /**
     * Set by any failure of the current pair; once true, the remaining callbacks still count down
     * but no result is opened. Only lookUp resets it.
     */
    private boolean queryFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is registered as the drawer listener and synced so the toolbar icon follows
        // the drawer's open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        ListView drawerList = (ListView) findViewById(R.id.navigation_drawer_list);
        // The order of these rows fixes the positions tested in the click listener: 0 home, 1
        // scan, 2 favourites, 3 language, 4 about.
        drawerList.setAdapter(new NavigationDrawerAdapter(this, R.layout.navigation_drawer_item_layout, Arrays.asList(
                new NavigationDrawerItem(R.drawable.ic_drawer_home, getString(R.string.drawer_home)),
                new NavigationDrawerItem(R.drawable.ic_drawer_scan, getString(R.string.drawer_scan)),
                new NavigationDrawerItem(R.drawable.ic_drawer_favorites, getString(R.string.drawer_favorites)),
                new NavigationDrawerItem(R.drawable.ic_drawer_language, getString(R.string.drawer_language)),
                new NavigationDrawerItem(R.drawable.ic_drawer_about, getString(R.string.drawer_about)))));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                if (position == 0) {
                    // Popping every back stack entry leaves only the HomeFragment that onCreate
                    // added without a back stack entry.
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else if (position == 1) {
                    onScanButtonClicked(view);
                } else if (position == 2) {
                    onFavoritesButtonClicked(view);
                } else if (position == 3) {
                    chooseLanguage();
                } else {
                    // Any position from 4 on opens the about dialog.
                    onAboutButtonClicked(view);
                }
            }
        });

        // On recreation the fragment manager restores the fragment already in the container, so
        // adding one here again would stack a second HomeFragment.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.main_fragment_container, new HomeFragment()).commit();
        }

        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "0.0";
        }
        // Major and minor are the first two dot-separated parts: "1.4.2" gives 1 and 4, and the
        // fallback "0.0" gives 0 and 0.
        String[] version = versionName.split("\\.");
        versionCheckingConnector = new VersionCheckingConnector(this, Integer.parseInt(version[0]), Integer.parseInt(version[1]));
    }

    /**
     * Each screen replaces the container content and is pushed on the back stack, so Back returns
     * to the previous screen and drawer row 0 can pop all of them at once.
     */
    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.main_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    private void chooseLanguage() {
        // The stored index (default 0) preselects a row of R.array.languages; picking a row only
        // writes the new index and closes the dialog.
        final SharedPreferences prefs = getSharedPreferences(GCheckConstants.GCHECK_PREFS, Context.MODE_PRIVATE);
        new AlertDialog.Builder(this)
                .setTitle(R.string.language_dialog_title)
                .setSingleChoiceItems(R.array.languages, prefs.getInt(GCheckConstants.GCHECK_LANGUAGE, 0),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                prefs.edit().putInt(GCheckConstants.GCHECK_LANGUAGE, which).apply();
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * Starts the maker lookup (domestic 893 codes at the lookup server, others at GEPIR) and the
     * product details; onStopQuerying opens the result when both have ended.
     */
    private void lookUp(String symbology, String barcode) {
        // Both connectors report to this activity, so two ends are expected before queryEnded goes
        // on.
        pendingQueries = 2;
        queryFailed = false;
        try {
            if (barcode.startsWith("893")) {
                // Without a known location, both coordinates are passed as -999.
                double latitude = -999;
                double longitude = -999;
                Location location = lastKnownLocation();
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
                productConnector = new DProductConnector(this, symbology, barcode, latitude, longitude, this);
            } else {
                productConnector = new IProductConnector(this, symbology, barcode, this);
            }
            additionalInfoConnector = new AdditionalInfoConnector(this, symbology, barcode, this);
        } catch (Exception e) {
            // A failure while creating either connector is reported as a RESP_INFO failure, which
            // marks the pair failed so that no result is opened.
            onExceptionOccurred(GCheckConstants.RESP_INFO);
        }
    }

    private Location lastKnownLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only enabled providers are asked, in the order the manager lists them; the first
            // cached fix wins, and no new fix is requested.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // No location permission: the lookup goes without coordinates.
        }
        return null;
    }

    private void queryEnded(boolean failed) {
        queryFailed |= failed;
        // Each call counts one end. With 2 pending, the first end drops the counter to 1 and
        // returns; the second drops it to 0 and goes on, unless either end failed.
        if (--pendingQueries > 0 || queryFailed) {
            return;
        }
        Resources resources = getResources();
        // For an invalid party code a dialog explains it and nothing is stored or opened; the two
        // quota codes share one message, and any unlisted code gets the unknown-error text.
        if (!productConnector.isPartyRCValid()) {
            int partyRC = productConnector.getPartyRC();
            int reason = R.string.error_unknown;
            if (partyRC == GCheckConstants.ENTRIES_QUOTA_EXCEEDED || partyRC == GCheckConstants.DAILY_QUOTA_EXCEEDED) {
                reason = R.string.error_quota_exceeded;
            } else if (partyRC == GCheckConstants.INTERNATIONAL_ROUTER_TIMEOUT) {
                reason = R.string.error_router_timeout;
            } else if (partyRC == GCheckConstants.GS1_CONNECTION_ERRORS) {
                reason = R.string.error_connection;
            }
            GCheckUtil.createAlertDialog(this, resources.getString(R.string.error_title), resources.getString(reason), 0);
            return;
        }

        // The history row is keyed by barcode plus HISTORY_MARKER, so 8934567890123 is stored as
        // 8934567890123_, with the current time as yyyyMMddHHmmss text and state NOT_SAVED.
        FavoritesItem item = new FavoritesItem(productConnector.getSymbology(),
                productConnector.getBarcode() + HISTORY_MARKER,
                productConnector.getItemName(), productConnector.getManufacturerName(),
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), GCheckConstants.NOT_SAVED);
        // Party code 0 gives the valid text; any other code that passed isPartyRCValid gives the
        // invalid text.
        item.setValidation(resources.getString(productConnector.getPartyRC() == 0
                ? R.string.barcode_valid_text : R.string.barcode_invalid_text));
        try {
            FavoritesDBConnector dbConnector = new FavoritesDBConnector(this);
            dbConnector.writeItem(item);
            dbConnector.deleteNotSavedItems();
        } catch (Exception e) {
            // The result is shown even when the history could not be written.
        }

        Intent showInfoIntent = new Intent(this, ViewPagerActivity.class);
        // Passing the connectors through putExtra requires their types to match one of the Intent
        // extra overloads, such as Serializable or Parcelable.
        showInfoIntent.putExtra("productConnector", productConnector);
        showInfoIntent.putExtra("additionalInfoConnector", additionalInfoConnector);
        startActivity(showInfoIntent);
    }

    private Fragment currentFragment() {
        // Returns the fragment now in the container, or null before one has been added.
        return getFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    @Override
    public void onStartQuerying(int index) {
        // RESP_VERSION arrives on the version check's background thread: no views are touched for it.
        if (index != GCheckConstants.RESP_INFO && index != GCheckConstants.RESP_ADDITIONAL_INFO) {
            return;
        }
        // Only the three known fragment types get the start signal; null or any other fragment is
        // passed over.
        Fragment fragment = currentFragment();
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).onStartQuerying();
        } else if (fragment instanceof ScanFragment) {
            ((ScanFragment) fragment).onStartQuerying();
        } else if (fragment instanceof FavoritesFragment) {
            ((FavoritesFragment) fragment).onStartQuerying();
        }
    }

    @Override
    public void onStopQuerying(int index) {
        if (index == GCheckConstants.RESP_VERSION) {
            // The update dialog appears only when the reply sets the up flag; major 2, minor 1 and
            // point 0 are shown as "2.1.0" together with the features text.
            if (versionCheckingConnector.getUpFlag() != 0) {
                String version = versionCheckingConnector.getVersionMajor() + "." + versionCheckingConnector.getVersionMinor()
                        + "." + versionCheckingConnector.getVersionPoint();
                GCheckUtil.createAlertDialog(this, getString(R.string.new_version_title),
                        getString(R.string.new_version_message, version, versionCheckingConnector.getFeatures()),
                        GCheckConstants.UPDATE_APP);
            }
            return;
        }
        if (index != GCheckConstants.RESP_INFO && index != GCheckConstants.RESP_ADDITIONAL_INFO) {
            return;
        }
        // The spinner runs until both queries have ended.
        if (pendingQueries == 1 && !queryFailed) {
            // pendingQueries is still 1 here on the second end of the pair, because queryEnded
            // counts this end only afterwards; after the first end the spinner keeps running.
            Fragment fragment = currentFragment();
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).onStopQuerying();
            } else if (fragment instanceof ScanFragment) {
                ((ScanFragment) fragment).onStopQuerying();
            } else if (fragment instanceof FavoritesFragment) {
                ((FavoritesFragment) fragment).onStopQuerying();
            }
        }
        queryEnded(false);
    }

    @Override
    public void onExceptionOccurred(int index) {
        // Version-check failures are ignored here.
        if (index != GCheckConstants.RESP_INFO && index != GCheckConstants.RESP_ADDITIONAL_INFO) {
            return;
        }
        Fragment fragment = currentFragment();
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).onExceptionOccurred();
        } else if (fragment instanceof ScanFragment) {
            ((ScanFragment) fragment).onExceptionOccurred();
        } else if (fragment instanceof FavoritesFragment) {
            ((FavoritesFragment) fragment).onExceptionOccurred();
        }
        // The fragment is told at once, even while the other query still runs, and the failed flag
        // then blocks the result for the rest of the pair.
        queryEnded(true);
    }

    @Override
    public void onScanButtonClicked(View view) {
        showFragment(new ScanFragment());
    }

    @Override
    public void onFavoritesButtonClicked(View view) {
        showFragment(new FavoritesFragment());
    }

    @Override
    public void onAboutButtonClicked(View view) {
        // The about text is formatted with the versionName read in onCreate, or "0.0" when it
        // could not be read.
        GCheckUtil.createAlertDialog(this, getString(R.string.app_name), getString(R.string.about_message, versionName), 0);
    }

    @Override
    public void onBarcodeEntered(String barcode) {
        // An entered barcode goes to lookUp with an empty symbology.
        lookUp("", barcode);
    }

    @Override
    public void onRecentScansButtonClicked(String barcode, String symbology) {
        // This callback receives the barcode first, so the arguments are swapped for lookUp.
        lookUp(symbology, barcode);
    }

    @Override
    public void onBarcodeScanned(String symbology, String barcode) {
        lookUp(symbology, barcode);
    }

    @Override
    public void onFavoritesItemClick(String symbology, String barcode) {
        lookUp(symbology, barcode);
    }
}
