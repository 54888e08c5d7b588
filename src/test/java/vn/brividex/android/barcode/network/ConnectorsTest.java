/*
 * Runs the app's network connectors under Robolectric and checks what they hold once their
 * requests finish. Each test constructs a connector, which begins its request by itself, then
 * calls TestSupport.idle() so the queued work and its callbacks complete before any getter is
 * read. One TestSupport.Recorder plays two parts. It is the Context whose "GcheckPrefs"
 * preferences carry the language setting, and it is the listener whose events list gets "start",
 * "stop" or "error" entries tagged with a number per connector: 1 for the domestic lookup, 3 for
 * the version check and 5 for details.
 */
package vn.brividex.android.barcode.network;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import java.security.KeyStore;

import vn.brividex.android.barcode.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The connectors as the app builds them, against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectorsTest {

    /**
     * JUnit builds a new test object for each test, so every test starts with its own Recorder and
     * an empty events list; the exact-list assertions rely on that.
     */
    private final TestSupport.Recorder recorder = new TestSupport.Recorder();

    @Before
    public void setUp() {
        TestSupport.install();
    }

    /**
     * commit() writes synchronously, so the language is stored before the next connector reads it;
     * 1 yields the Vietnamese texts and 0 the English ones in the tests below.
     */
    private void setLanguage(int language) {
        recorder.getSharedPreferences("GcheckPrefs", Context.MODE_PRIVATE).edit().putInt("language", language).commit();
    }

    /**
     * Every lookup uses the same coordinates, 21.03 and 105.85, and passes the recorder both as
     * Context and as listener; idling before returning means callers always get a finished lookup.
     */
    private DProductConnector lookUpDomestic(String barcode) throws Exception {
        DProductConnector connector = new DProductConnector(recorder, "EAN13", barcode, 21.03, 105.85, recorder);
        TestSupport.idle();
        return connector;
    }

    @Test
    public void domesticLookupFillsPartyAndItem() throws Exception {
        DProductConnector connector = lookUpDomestic("8935001000013");
        assertEquals(Arrays.asList("start 1", "stop 1"), recorder.events);
        assertEquals(0, connector.getPartyRC());
        assertEquals("Red River Dairy JSC", connector.getManufacturerName());
        assertEquals("8935001000006", connector.getLocalAreaCode());
        assertEquals("Fresh milk, no sugar", connector.getItemName());
        assertEquals("1000 ml", connector.getNetContent());
    }

    @Test
    public void domesticReturnCodes() throws Exception {
        // 8935001000014 differs from the valid 8935001000013 only in its last digit, so the check
        // digit fails: code 13 still counts as a valid return code, yet no party data is filled
        // in.
        DProductConnector wrongCheckDigit = lookUpDomestic("8935001000014");
        assertEquals(13, wrongCheckDigit.getPartyRC());
        assertTrue(wrongCheckDigit.isPartyRCValid());
        assertNull(wrongCheckDigit.getManufacturerName());

        // A known party with no item entry: the manufacturer is filled while the item name stays
        // null.
        DProductConnector partyWithoutItems = lookUpDomestic("8934870000018");
        assertEquals("Hanoi Stationery Company", partyWithoutItems.getManufacturerName());
        assertNull(partyWithoutItems.getItemName());
    }

    @Test
    public void languagePreferenceReachesTheServers() throws Exception {
        setLanguage(1);
        assertEquals("Công ty Cổ phần Sữa Sông Hồng", lookUpDomestic("8935001000013").getManufacturerName());
        AdditionalInfoConnector details = new AdditionalInfoConnector(recorder, "", "8935001000013", recorder);
        TestSupport.idle();
        assertEquals("Sữa tươi không đường", details.getProductName());
    }

    @Test
    public void unreachableServerIsReportedAsAnError() throws Exception {
        // A client that trusts no certificate: the connection fails as a refused server would.
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The JVM-wide default socket factory is swapped for one whose TrustManagerFactory was
        // initialised from an empty key store, so no server certificate is trusted and every HTTPS
        // handshake fails.
        TrustManagerFactory none = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        KeyStore empty = KeyStore.getInstance(KeyStore.getDefaultType());
        empty.load(null, null);
        none.init(empty);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, none.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        try {
            DProductConnector connector = lookUpDomestic("8935001000013");
            // The listener gets "error" instead of "stop", and the return code is not valid since
            // no answer arrived.
            assertEquals(Arrays.asList("start 1", "error 1"), recorder.events);
            assertFalse(connector.isPartyRCValid());
        } finally {
            // Restoring the saved factory in finally lets the later tests in this JVM connect even
            // when an assertion above fails.
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        }
    }

    @Test
    public void detailsWithImages() {
        AdditionalInfoConnector details = new AdditionalInfoConnector(recorder, "", "4012345123456", recorder);
        TestSupport.idle();
        assertEquals(Arrays.asList("start 5", "stop 5"), recorder.events);
        assertEquals(0, details.getProdRC());
        assertEquals("Bavarian sweet mustard", details.getProductName());
        assertEquals("2.49 EUR", details.getPrice());
        assertEquals(48, details.getImgBitmapSmall().getWidth());
        assertEquals(160, details.getImgBitmapNormal().getWidth());
        assertEquals(320, details.getImgBitmapLarge().getWidth());

        // An unknown barcode leaves both the text fields and the images null rather than failing.
        AdditionalInfoConnector unknown = new AdditionalInfoConnector(recorder, "", "8939999000017", recorder);
        TestSupport.idle();
        assertNull(unknown.getProductName());
        assertNull(unknown.getImgBitmapLarge());
    }

    @Test
    public void versionCheckReportsNewerVersion() {
        setLanguage(0);
        // The app reports itself as 1.0 while the server offers 1.1.0, so the up flag is 1; at 1.1
        // it is 0. The English feature text follows from setLanguage(0).
        VersionCheckingConnector connector = new VersionCheckingConnector(recorder, 1, 0);
        TestSupport.idle();
        assertEquals(Arrays.asList("start 3", "stop 3"), recorder.events);
        assertEquals(1, connector.getUpFlag());
        assertEquals(1, connector.getVersionMajor());
        assertEquals(1, connector.getVersionMinor());
        assertEquals(0, connector.getVersionPoint());
        assertEquals("Faster scanning, product pictures and a new history screen.", connector.getFeatures());

        VersionCheckingConnector current = new VersionCheckingConnector(recorder, 1, 1);
        TestSupport.idle();
        assertEquals(0, current.getUpFlag());
    }

    @Test
    public void resultsComeBackWholeFromParcels() throws Exception {
        // Each connector is written to a Parcel and read back through its CREATOR; the checks
        // cover the barcode and symbology as well as the looked-up fields.
        DProductConnector domestic = TestSupport.throughParcel(lookUpDomestic("8935001000013"), DProductConnector.CREATOR);
        assertEquals("Red River Dairy JSC", domestic.getManufacturerName());
        assertEquals("Fresh milk, no sugar", domestic.getItemName());
        assertEquals("8935001000013", domestic.getBarcode());
        assertEquals(0, domestic.getPartyRC());

        IProductConnector lookup = new IProductConnector(recorder, "EAN13", "4012345123456", recorder);
        TestSupport.idle();
        IProductConnector foreign = TestSupport.throughParcel(lookup, IProductConnector.CREATOR);
        assertEquals("Müller Feinkost GmbH", foreign.getManufacturerName());
        // Compared with the source's value rather than a literal, so only the parcel round trip is
        // under test.
        assertEquals(lookup.getManufacturerAddr(), foreign.getManufacturerAddr());
        assertEquals("EAN13", foreign.getSymbology());

        AdditionalInfoConnector loaded = new AdditionalInfoConnector(recorder, "", "4012345123456", recorder);
        TestSupport.idle();
        AdditionalInfoConnector details = TestSupport.throughParcel(loaded, AdditionalInfoConnector.CREATOR);
        assertEquals("Bavarian sweet mustard", details.getProductName());
        // Matching one pixel of the copy and the original shows that image content, not just size,
        // survives the parcel.
        assertEquals(loaded.getImgBitmapSmall().getPixel(1, 1), details.getImgBitmapSmall().getPixel(1, 1));
        assertEquals(160, details.getImgBitmapNormal().getWidth());
        assertEquals(320, details.getImgBitmapLarge().getWidth());
    }
}
