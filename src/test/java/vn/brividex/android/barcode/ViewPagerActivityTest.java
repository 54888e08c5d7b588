/*
 * Tests ViewPagerActivity with the Intent MainActivity would send. Real DProductConnector and
 * AdditionalInfoConnector lookups run with a Recorder as both context and listener and are
 * finished with idle(). They are then copied through a Parcel, so the activity receives newly
 * created connectors. page() switches the pager and finds the fragment by type. The tests cover a
 * valid three-tab result with save, share and up navigation, an invalid barcode, a refused party
 * code, and an Intent with no extras.
 */
package vn.brividex.android.barcode;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import vn.brividex.android.barcode.components.InfoItem;
import vn.brividex.android.barcode.db.FavoritesDBConnector;
import vn.brividex.android.barcode.fragments.GS1InfoFragment;
import vn.brividex.android.barcode.fragments.OpenInfoFragment;
import vn.brividex.android.barcode.fragments.PriceInfoFragment;
import vn.brividex.android.barcode.network.AdditionalInfoConnector;
import vn.brividex.android.barcode.network.DProductConnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result screen, opened as MainActivity opens it, with connectors that come back from Parcels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPagerActivityTest {
    /**
     * One Recorder serves as context and listener for both connectors in a test.
     */
    private final TestSupport.Recorder recorder = new TestSupport.Recorder();

    @Before
    public void setUp() {
        TestSupport.install();
    }

    private ViewPagerActivity open(String barcode) throws Exception {
        DProductConnector product = new DProductConnector(recorder, "EAN13", barcode, -999, -999, recorder);
        AdditionalInfoConnector details = new AdditionalInfoConnector(recorder, "EAN13", barcode, recorder);
        // The lookups must finish before parcelling, or the copies carry the state from before any
        // answer.
        TestSupport.idle();
        return open(product, details);
    }

    private static ViewPagerActivity open(DProductConnector product, AdditionalInfoConnector details) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class);
        // Each extra is a fresh copy built by the class's CREATOR, as after real Intent delivery.
        intent.putExtra("productConnector", (DProductConnector) TestSupport.throughParcel(product, DProductConnector.CREATOR));
        intent.putExtra("additionalInfoConnector", (AdditionalInfoConnector) TestSupport.throughParcel(details, AdditionalInfoConnector.CREATOR));
        ViewPagerActivity activity = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static View page(ViewPagerActivity activity, int position, Class<?> type) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
        TestSupport.idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void validResultShowsThreeTabsAndSaves() throws Exception {
        ViewPagerActivity activity = open("8935001000013");
        assertEquals("Valid barcode", ((TextView) activity.findViewById(R.id.barcode_valid_label)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());

        ExpandableListView gs1 = (ExpandableListView) page(activity, 0, GS1InfoFragment.class).findViewById(R.id.gs1_info_exp_lv);
        // Child 2 of group 0 holds the manufacturer; child 0 of group 1 holds the product name.
        InfoItem maker = (InfoItem) gs1.getExpandableListAdapter().getChild(0, 2);
        assertEquals("Red River Dairy JSC", maker.getItemFieldValue());
        InfoItem product = (InfoItem) gs1.getExpandableListAdapter().getChild(1, 0);
        assertEquals("Fresh milk, no sugar", product.getItemFieldValue());

        View open = page(activity, 1, OpenInfoFragment.class);
        InfoItem name = (InfoItem) ((ListView) open.findViewById(R.id.open_info_list_view)).getAdapter().getItem(0);
        assertEquals("Fresh milk, no sugar", name.getItemFieldValue());
        assertEquals(View.VISIBLE, open.findViewById(R.id.open_info_image_view).getVisibility());

        View price = page(activity, 2, PriceInfoFragment.class);
        assertEquals("Price: 32000 VND", ((TextView) price.findViewById(R.id.price_info_price_view)).getText().toString());
        assertEquals(View.VISIBLE, price.findViewById(R.id.price_info_image_view).getVisibility());

        activity.findViewById(R.id.save_records_button).performClick();
        // The saved row keeps the validation text shown in the header.
        assertEquals("Valid barcode", new FavoritesDBConnector(activity).getItems("saved").get(0).getValidation());
        assertEquals("Saved: The product was added to your favourites.", TestSupport.lastDialog());

        activity.findViewById(R.id.share_info_button).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The up button finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void invalidResultShowsRedHeaderAndNotFoundPrice() throws Exception {
        ViewPagerActivity activity = open("8935001000014");
        assertEquals("Invalid barcode", ((TextView) activity.findViewById(R.id.barcode_valid_label)).getText().toString());
        int red = activity.getResources().getColor(R.color.red);
        // An invalid barcode turns the header background red.
        assertEquals(red, ((ColorDrawable) activity.findViewById(R.id.pager_header_layout).getBackground()).getColor());
        View price = page(activity, 2, PriceInfoFragment.class);
        assertEquals(View.VISIBLE, price.findViewById(R.id.price_info_price_not_found_view).getVisibility());
    }

    @Test
    public void refusedPartyCodeIsNotSaved() throws Exception {
        // A result whose party code stayed at 14, as before any answer.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(14);
        parcel.writeInt(14);
        for (int i = 0; i < 18; i++) {
            parcel.writeString(i == 15 ? "8935001000013" : null);
        }
        parcel.writeDouble(-999);
        parcel.writeDouble(-999);
        parcel.setDataPosition(0);
        DProductConnector refused = (DProductConnector) DProductConnector.CREATOR.createFromParcel(parcel);
        // The details lookup gets an empty symbology.
        AdditionalInfoConnector details = new AdditionalInfoConnector(recorder, "", "8935001000013", recorder);
        TestSupport.idle();
        ViewPagerActivity activity = open(refused, details);
        activity.findViewById(R.id.save_records_button).performClick();
        // Save writes nothing for a refused party code.
        assertTrue(new FavoritesDBConnector(activity).getItems("saved").isEmpty());
    }

    @Test
    public void opensWithoutConnectors() throws Exception {
        // With no extras the screen still opens, shows "Valid barcode", and its save and share
        // buttons do nothing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class);
        ViewPagerActivity activity = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        TestSupport.idle();
        assertEquals("Valid barcode", ((TextView) activity.findViewById(R.id.barcode_valid_label)).getText().toString());
        activity.findViewById(R.id.save_records_button).performClick();
        assertTrue(new FavoritesDBConnector(activity).getItems("saved").isEmpty());
        activity.findViewById(R.id.share_info_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
