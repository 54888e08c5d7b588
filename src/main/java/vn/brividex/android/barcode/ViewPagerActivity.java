/*
 * Shows the details of one scanned barcode in swipeable tabs, and lets the user save or share it.
 * onCreate takes the product and additional-info connectors from the launching Intent and hands
 * them to ViewPagerAdapter, which builds the tab fragments. It then styles the header from the
 * party return code and wires the toolbar, tabs, ad banner, and the save and share buttons. Saving
 * writes a FavoritesItem to the favorites database. Sharing shows the progress indicator and opens
 * the share dialog; onResume hides the indicator again, and onActivityResult passes the dialog's
 * result to callbackManager.
 */
package vn.brividex.android.barcode;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.samples.apps.iosched.ui.widget.SlidingTabLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import vn.brividex.android.barcode.components.ViewPagerAdapter;
import vn.brividex.android.barcode.db.FavoritesDBConnector;
import vn.brividex.android.barcode.db.FavoritesItem;
import vn.brividex.android.barcode.network.AdditionalInfoConnector;
import vn.brividex.android.barcode.network.ProductConnector;
import vn.brividex.android.barcode.utils.GCheckConstants;
import vn.brividex.android.barcode.utils.GCheckUtil;

/**
 * Swipable view between mainTabs:
 * 1. GS1 Code Information
 * 2. Open Code Information
 * 3. Price comparison information
 */
public class ViewPagerActivity extends AppCompatActivity {

    private ViewPagerAdapter adapter;
    private ViewPager pager;
    private SlidingTabLayout tabs;
    private Toolbar toolbar;
    /**
     * Set from the "productConnector" extra and null when it is absent; each use in this class
     * either checks it for null or passes it on to the adapter.
     */
    private ProductConnector productConnector;
    /**
     * Set from the "additionalInfoConnector" extra and possibly null; it goes to the adapter for
     * the open-info and price tabs without a null check here.
     */
    private AdditionalInfoConnector additionalInfoConnector;
    /**
     * Made visible when the share dialog opens and hidden again in onResume.
     */
    private ProgressBar viewPagerWaitingIndicator;
    private ShareDialog shareDialog;
    /**
     * Created in onCreate; onActivityResult relies on it being non-null when it forwards results.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_layout);

        Intent showInfoIntent = getIntent();
        // A missing extra leaves the field null, and the null checks further down handle that
        // case.
        if (showInfoIntent.getParcelableExtra("productConnector") != null) {
            productConnector = showInfoIntent.getParcelableExtra("productConnector");
        }
        if (showInfoIntent.getParcelableExtra("additionalInfoConnector") != null) {
            additionalInfoConnector = showInfoIntent.getParcelableExtra("additionalInfoConnector");
        }

        // declare tab titles
        String[] tabTitles = getResources().getStringArray(R.array.tab_titles);
        // The tab count is the length of the title array, so adding a title adds a tab, and the
        // adapter makes every tab past index 1 a price tab.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), tabTitles, tabTitles.length);
        // The sources are set before setAdapter, so fragments that getItem creates read these
        // connectors rather than nulls.
        adapter.setProductInfoSource(productConnector);
        adapter.setPriceInfoSource(additionalInfoConnector);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        viewPagerWaitingIndicator = (ProgressBar) findViewById(R.id.view_pager_waiting_indicator);
        ImageView barcodeValidationIconView = (ImageView) findViewById(R.id.product_barcode_valid_icon);
        TextView barcodeValidationTextView = (TextView) findViewById(R.id.barcode_valid_label);
        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.pager_header_layout);
        // A non-zero party return code marks the barcode invalid: the header turns red and shows
        // the invalid icon and text. Zero, or no connector, keeps the layout's default look.
        if (productConnector != null && productConnector.getPartyRC() != 0) {
            // API 21 and later use the theme-aware getDrawable. API 16 to 20 use the themeless
            // one. Below 16, setBackgroundDrawable is needed because setBackground only exists
            // from API 16.
            if (Build.VERSION.SDK_INT >= 21) {
                headerLayout.setBackground(getResources().getDrawable(R.color.red, getTheme()));
                barcodeValidationIconView.setImageDrawable(getResources().getDrawable(R.drawable.barcode_invalid, getTheme()));
            } else if (16 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 21) {
                headerLayout.setBackground(getResources().getDrawable(R.color.red));
                barcodeValidationIconView.setImageDrawable(getResources().getDrawable(R.drawable.barcode_invalid));
            } else {
                headerLayout.setBackgroundDrawable(getResources().getDrawable(R.color.red));
                barcodeValidationIconView.setImageDrawable(getResources().getDrawable(R.drawable.barcode_invalid));
            }
            barcodeValidationTextView.setText(getResources().getString(R.string.barcode_invalid_text));
        }

        toolbar = (Toolbar) findViewById(R.id.pager_toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; onOptionsItemSelected finishes the activity when android.R.id.home
        // is pressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        tabs.setDistributeEvenly(true);
        // The colorizer ignores position, so every tab's indicator has the same colour.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // set the indicator color
                return getResources().getColor(R.color.light_orange);
            }
        });
        // Called after the pager has its adapter, so the tab strip can read the titles through
        // getPageTitle.
        tabs.setViewPager(pager);

        // Load ads
        AdView mAdView = (AdView)findViewById(R.id.adView);
        // A default request with no targeting options.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // initialize facebook sdk
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        Button saveButton = (Button) findViewById(R.id.save_records_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // record the barcode info for later use
                if (productConnector != null && productConnector.isPartyRCValid()) {
                    // A fixed-width, 14-digit local timestamp from year to seconds, so string
                    // order matches time order.
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    FavoritesItem item = new FavoritesItem(productConnector.getSymbology(),
                            productConnector.getBarcode(),
                            productConnector.getItemName(), productConnector.getManufacturerName(),
                            dateFormatter.format(new Date()), GCheckConstants.SAVED);
                    Resources resources = getResources();
                    // The stored label follows the same rule as the header: a return code of 0
                    // saves the valid text, and any other value saves the invalid text.
                    if (productConnector.getPartyRC() == 0) {
                        item.setValidation(resources.getString(R.string.barcode_valid_text));
                    } else {
                        item.setValidation(resources.getString(R.string.barcode_invalid_text));
                    }
                    FavoritesDBConnector dbConnector;
                    try {
                        // Opening the database, writing the item and showing the dialog all sit in
                        // one try, so any exception skips the confirmation dialog.
                        dbConnector = new FavoritesDBConnector(ViewPagerActivity.this);
                        dbConnector.writeItem(item);
                        GCheckUtil.createAlertDialog(ViewPagerActivity.this,
                                getResources().getString(R.string.save_record_title),
                                getResources().getString(R.string.save_recode_notification),
                                0);
                    } catch (Exception ex) {

                    }
                }
            }
        });

        Button shareButton = (Button) findViewById(R.id.share_info_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int barcodeValidation;
                final String barcode;
                // Without a connector there is nothing to share, as there is nothing to save.
                if (productConnector == null) {
                    return;
                }
                // show facebook share dialog
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // The indicator is shown just before the dialog launches; onResume hides it
                    // once the activity is back in front.
                    viewPagerWaitingIndicator.setVisibility(View.VISIBLE);
                    ShareLinkContent.Builder linkContentBuilder = new ShareLinkContent.Builder();
                    // The title is the barcode label followed by the barcode. A return code of 0
                    // uses the manufacturer name as the description; any other value uses the
                    // invalid-barcode text.
                    barcodeValidation = productConnector.getPartyRC();
                    barcode = productConnector.getBarcode();
                    linkContentBuilder.setContentUrl(Uri.parse("http://product-check.example"));
                    linkContentBuilder.setImageUrl(Uri.parse("http://product-check.example/app/image/logo.png"));
                    linkContentBuilder.setContentTitle(getResources().getString(R.string.barcode_label) + barcode);
                    if (barcodeValidation == 0) {
                        linkContentBuilder.setContentDescription(productConnector.getManufacturerName());
                    } else {
                        linkContentBuilder.setContentDescription(getResources().getString(R.string.barcode_invalid_text));
                    }
                    shareDialog.show(linkContentBuilder.build());
                } else {
                    // canShow returned false, so the user gets an error dialog instead of a share.
                    GCheckUtil.createAlertDialog(ViewPagerActivity.this,
                            getResources().getString(R.string.error_title),
                            getResources().getString(R.string.facebook_not_install_error),
                            0);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.global, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so the event counts as handled, but only the home item does
        // anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share dialog's result reaches its callbacks only through this forwarding.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first, so the indicator starts hidden whatever the
        // layout's default is.
        viewPagerWaitingIndicator.setVisibility(View.GONE);
    }
}
