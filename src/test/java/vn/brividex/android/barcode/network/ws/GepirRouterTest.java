/*
 * Calls the GEPIR SOAP client types against the router server and checks the decoded replies.
 * Synchronous calls go through one RQProuterSoap12 with a request header filled in setUp.
 * RQPIServiceEvents receives the asynchronous variants, and RQProuterSoap covers SOAP 1.1. One
 * test instead starts an IProductConnector as the app does and uses a temporary ProxySelector to
 * watch which host it contacts.
 */
package vn.brividex.android.barcode.network.ws;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vn.brividex.android.barcode.TestSupport;
import vn.brividex.android.barcode.network.IProductConnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The GEPIR client against the stand-in router at http://gepir.gs1.org/V32/router.asmx and the
 * national router names that point at it.
 */
@RunWith(RobolectricTestRunner.class)
public class GepirRouterTest {

    /**
     * Fresh for each test; the header is refilled in setUp and then passed unchanged to every
     * call.
     */
    private final RQProuterSoap12 router = new RQProuterSoap12();
    private final RQPgepirRequestHeader header = new RQPgepirRequestHeader();

    @Before
    public void setUp() {
        TestSupport.install();
        // The router reads only the SOAP Body, so these values merely make the request complete.
        header.requesterGln = "4500000000001";
        header.cascade = 10;
    }

    private static RQPArrayOfLanguage languages(String language) {
        RQPArrayOfLanguage languages = new RQPArrayOfLanguage();
        languages.add(language);
        return languages;
    }

    /**
     * The GTINs go into a new mutable ArrayList. With none given, the list is empty and the server
     * refuses the request, which soap11AndFault relies on. The server echoes the version 3.2 back
     * as the result's version attribute.
     */
    private static RQPGetPartyByGTIN byGtin(String... gtins) {
        RQPGetPartyByGTIN request = new RQPGetPartyByGTIN();
        request.requestedGtin = new ArrayList<>(Arrays.asList(gtins));
        request.requestedLanguages = languages("EN");
        request.version = new BigDecimal("3.2");
        return request;
    }

    @Test
    public void productConnectorAsTheAppStartsIt() {
        TestSupport.Recorder recorder = new TestSupport.Recorder();
        // Records the host of each connection, to see which country's router was asked.
        final List<String> hosts = new ArrayList<>();
        // The JVM-wide selector is saved and replaced. The replacement notes each URI's host and
        // answers NO_PROXY, so the connection goes direct, and finally restores the saved selector
        // even if the lookup throws.
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                hosts.add(uri.getHost());
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        IProductConnector known;
        try {
            known = new IProductConnector(recorder, "EAN13", "3012345678902", recorder);
            TestSupport.idle();
        } finally {
            ProxySelector.setDefault(system);
        }
        // Exactly one connection was made for this barcode, so the lookup asked a single router.
        assertEquals(Arrays.asList("gepir.gs1belu.org"), hosts);
        // This connector records only "stop 1" per lookup and no "start" entry; the second lookup
        // below adds a second "stop 1".
        assertEquals(Arrays.asList("stop 1"), recorder.events);
        assertEquals(0, known.getPartyRC());
        assertEquals("Biscuiterie Durand SA", known.getManufacturerName());
        assertEquals("3012345000000", known.getLocalAreaCode());
        assertEquals("8 rue de la Paix, 44000 Nantes, France", known.getManufacturerAddr());
        assertEquals("France", known.getItemOrigin());
        assertEquals("+33 2 40 12 34 50", known.getManufacturerTel());
        assertEquals("+33 2 40 12 34 59", known.getManufacturerFax());
        assertEquals("contact@durand.example", known.getManufacturerEmail());
        assertEquals("www.durand.example", known.getManufacturerWebsite());

        // 6901234000016 has a good check digit but no party, so the code is 8. The reply still
        // carries the country of its prefix, which becomes the item origin.
        IProductConnector unknown = new IProductConnector(recorder, "EAN13", "6901234000016", recorder);
        TestSupport.idle();
        assertEquals(Arrays.asList("stop 1", "stop 1"), recorder.events);
        assertEquals(8, unknown.getPartyRC());
        assertEquals("China", unknown.getItemOrigin());
        assertNull(unknown.getManufacturerName());
    }

    @Test
    public void partyLookups() throws Exception {
        // Two GTINs give two party lines in request order. The second, 4012345123457, differs only
        // in its last digit and fails the check digit, giving code 13. Only lines with code 0
        // count as hits, so numberOfHits is 1 and responderGln is the first found party's GLN. The
        // header's return code is 0 because at least one line succeeded.
        RQPgepirParty byGtin = router.GetPartyByGTIN(byGtin("4012345123456", "4012345123457"), header);
        assertEquals(2, byGtin.partyDataLine.size());
        RQPpartyDataLineType found = byGtin.partyDataLine.get(0);
        assertEquals("0", found.returnCode);
        assertEquals("Müller Feinkost GmbH", found.partyName);
        assertEquals("4012345", found.gcp);
        assertEquals(Arrays.asList("Hauptstraße 5"), found.streetAddress);
        assertEquals("80331", found.postalCode);
        assertEquals("München", found.city);
        assertEquals("DE", found.countryISOCode);
        assertEquals("Anna Müller", found.contact.get(0).contactName);
        // Index 3 is the website because the server writes telephone, telefax, email and website
        // in that order and omits empty ones. It holds only while all four are filled.
        RQPCommunicationChannelType website = found.contact.get(0).communicationChannel.get(3);
        assertSame(RQPEnums.CommunicationChannelCodeType.WEBSITE, website.communicationChannelCode);
        assertEquals("www.mueller-feinkost.example", website.value);
        assertEquals("13", byGtin.partyDataLine.get(1).returnCode);
        assertEquals("4012345000009", byGtin.gepirResponseHeader.responderGln);
        assertEquals(Integer.valueOf(1), byGtin.gepirResponseHeader.numberOfHits);
        assertEquals(Integer.valueOf(0), byGtin.gepirResponseHeader.returnCode);
        assertEquals(new BigDecimal("3.2"), byGtin.version);

        RQPGetPartyByGLN byGln = new RQPGetPartyByGLN();
        byGln.requestedGln.add("0012345000003");
        byGln.requestedLanguages = languages("EN");
        RQPpartyDataLineType prairie = router.GetPartyByGLN(byGln, header).partyDataLine.get(0);
        assertEquals("Prairie Mills Inc.", prairie.partyName);
        assertEquals("0012345000003", prairie.gln);

        RQPGetOwnerOfGLN owner = new RQPGetOwnerOfGLN();
        owner.requestedGln = "4512345000004";
        owner.requestedLanguages = languages("VN");
        assertEquals("Công ty Thực phẩm Sakura (Nhật Bản)", router.GetOwnerOfGLN(owner, header).partyDataLine.get(0).partyName);

        RQPGetPartyBySSCC bySscc = new RQPGetPartyBySSCC();
        // The server drops the first digit of an 18-digit SSCC, so 40123450000000017 begins with
        // the company prefix 4012345 and resolves to the same party as the GTINs above. The check
        // digit is tested on the full 18 digits.
        bySscc.requestedSscc = "340123450000000017";
        bySscc.requestedLanguages = languages("EN");
        RQPgepirParty shipper = router.GetPartyBySSCC(bySscc, header);
        assertEquals("Müller Feinkost GmbH", shipper.partyDataLine.get(0).partyName);
        assertEquals("4012345000009", shipper.gepirResponseHeader.responderGln);
    }

    @Test
    public void itemAndVersion() throws Exception {
        RQPGetItemByGTIN request = new RQPGetItemByGTIN();
        request.requestedGtin = "3012345678902";
        request.requestedLanguages = languages("EN");
        RQPgepirItem item = router.GetItemByGTIN(request, header);
        RQPitemDataLineType line = item.itemDataLine.get(0);
        assertEquals("3012345678902", line.gtin);
        assertEquals("3012345000000", line.manufacturerGln);
        assertEquals("Butter biscuits", line.itemName);
        assertEquals("Durand", line.brandName);
        assertEquals("200 g box", line.descriptiveSize);
        assertSame(RQPEnums.tradeItemUnitDescriptorListType.BASE_UNIT_OR_EACH, line.tradeItemUnitDescriptor);
        // The server splits a two-word net content such as "200 g" into the number and a unit
        // code, with g becoming GRM; an unknown unit keeps the whole text and no uom.
        assertEquals("200", line.netContent.value);
        assertSame(RQPEnums.UomType.GRM, line.netContent.uom);
        assertEquals("https://products.example:8443/images/3012345678902-large.png", line.linkUri.get(0).value);
        assertEquals("10000045", line.classificationCode.get(0).value);
        assertSame(RQPEnums.ClassificationSystemCodeType.GPC, line.classificationCode.get(0).classificationSystemCode);
        assertEquals(Integer.valueOf(1), item.gepirResponseHeader.numberOfHits);

        // Takes no request. The result is a list of loose elements, version first and
        // lastChangeDateTime second. The latter is the data file's change time in UTC to whole
        // seconds, hence the pattern below.
        RQPGepirVersion2Response_GepirVersion2Result version = router.GepirVersion2();
        assertEquals("version", version.any.get(0).name);
        assertEquals("3.2", version.any.get(0).getValue().toString());
        assertEquals("lastChangeDateTime", version.any.get(1).name);
        assertTrue(version.any.get(1).getValue().toString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
    }

    @Test
    public void asyncCallReportsStartingThenCompleted() {
        final List<Object> events = new ArrayList<>();
        RQProuterSoap12 async = new RQProuterSoap12(new RQPIServiceEvents() {
            @Override
            public void Starting() {
                events.add("Starting");
            }

            @Override
            public void Completed(RQPOperationResult result) {
                events.add(result);
            }
        });
        // Starting is reported during the call itself, while Completed arrives only once
        // TestSupport.idle() runs the queued work.
        async.GetPartyByGTINAsync(byGtin("0012345678905"), header);
        assertEquals(Arrays.asList("Starting"), events);
        TestSupport.idle();
        assertEquals(2, events.size());
        RQPOperationResult<?> result = (RQPOperationResult<?>) events.get(1);
        assertNull(result.Exception);
        assertEquals("Prairie Mills Inc.", ((RQPgepirParty) result.Result).partyDataLine.get(0).partyName);

        RQPGetItemByGTIN request = new RQPGetItemByGTIN();
        request.requestedGtin = "3012345678902";
        request.requestedLanguages = languages("EN");
        async.GetItemByGTINAsync(request, header);
        TestSupport.idle();
        // The second call's events land at indices 2 and 3, after the first call's two.
        result = (RQPOperationResult<?>) events.get(3);
        assertEquals("Butter biscuits", ((RQPgepirItem) result.Result).itemDataLine.get(0).itemName);
    }

    @Test
    public void soap11AndFault() throws Exception {
        RQPGetPartyByGLN request = new RQPGetPartyByGLN();
        request.requestedGln.add("8935001000006");
        request.requestedLanguages = languages("VN");
        // RQProuterSoap sends SOAP 1.1, and the server answers in the envelope version it
        // received.
        RQPgepirParty party = new RQProuterSoap().GetPartyByGLN(request, header);
        assertEquals("Công ty Cổ phần Sữa Sông Hồng", party.partyDataLine.get(0).partyName);
        assertEquals(Arrays.asList("12 Nguyễn Trãi"), party.partyDataLine.get(0).streetAddress);

        try {
            // With no GTIN the server answers with a fault, and the client throws an exception
            // whose message is the fault text.
            router.GetPartyByGTIN(byGtin(), header);
            fail("a request without a GTIN was answered");
        } catch (Exception e) {
            assertEquals("GetPartyByGTIN needs a requestedGtin", e.getMessage());
        }
    }
}
