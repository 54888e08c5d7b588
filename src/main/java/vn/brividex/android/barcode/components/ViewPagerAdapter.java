/*
 * Provides the fragments and titles for the product-details pager. The activity sets both
 * connectors before attaching the adapter, and getItem passes them into each new fragment. The
 * adapter keeps the last open-info and price fragments it created, so refresh can reach them.
 */
package vn.brividex.android.barcode.components;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import vn.brividex.android.barcode.fragments.GS1InfoFragment;
import vn.brividex.android.barcode.fragments.OpenInfoFragment;
import vn.brividex.android.barcode.fragments.PriceInfoFragment;
import vn.brividex.android.barcode.network.AdditionalInfoConnector;
import vn.brividex.android.barcode.network.ProductConnector;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private CharSequence[] Titles;
    private int NumbOfTabs;
    private GS1InfoFragment gs1InfoTab;
    private OpenInfoFragment openInfoTab;
    private PriceInfoFragment priceInfoTab;
    private ProductConnector productConnector;
    private AdditionalInfoConnector additionalInfoConnector;

    /**
     * The count is stored apart from the titles, and getPageTitle indexes Titles by position, so
     * the count must not exceed the number of titles.
     */
    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        Titles = mTitles;
        NumbOfTabs = mNumbOfTabs;
    }

    /**
     * Position 0 is the GS1 tab, which uses the product connector, and position 1 is the open-info
     * tab. Any other position gives a price tab; both of those use the additional-info connector.
     * Each call creates a new fragment and overwrites the field.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            gs1InfoTab = new GS1InfoFragment();
            gs1InfoTab.setInfoSource(productConnector);
            return gs1InfoTab;
        } else if (position == 1) {
            openInfoTab = new OpenInfoFragment();
            openInfoTab.setInfoSource(additionalInfoConnector);
            return openInfoTab;
        } else {
            priceInfoTab = new PriceInfoFragment();
            priceInfoTab.setInfoSource(additionalInfoConnector);
            return priceInfoTab;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }

    public void setProductInfoSource(ProductConnector productConnector) {
        this.productConnector = productConnector;
    }

    public void setPriceInfoSource(AdditionalInfoConnector additionalInfoConnector) {
        this.additionalInfoConnector = additionalInfoConnector;
    }

    /**
     * Refreshes only the open-info and price tabs, and skips either one that getItem has not
     * created yet.
     */
    public void refresh() {
        if (openInfoTab != null) {
            openInfoTab.refresh();
        }

        if (priceInfoTab != null) {
            priceInfoTab.refresh();
        }
    }
}
