/*
 * Looks up the company that owns a scanned barcode through a GEPIR SOAP router and holds the
 * result for display. The networked constructor stores the barcode, picks a router URL from the
 * barcode's leading digits and starts an AsyncSOAP task at once. The task's background step fills
 * this object's manufacturer, address, origin and contact fields, and its main-thread step then
 * tells the listener whether the call failed or finished, so the getters should only be read after
 * that callback. Parcel support carries only the result fields, so a copy rebuilt from a Parcel
 * has no context or listener and starts no request.
 */
package vn.brividex.android.barcode.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

import vn.brividex.android.barcode.network.ws.RQPArrayOfLanguage;
import vn.brividex.android.barcode.network.ws.RQPCommunicationChannelType;
import vn.brividex.android.barcode.network.ws.RQPEnums;
import vn.brividex.android.barcode.network.ws.RQPGetPartyByGTIN;
import vn.brividex.android.barcode.network.ws.RQPIServiceEvents;
import vn.brividex.android.barcode.network.ws.RQPOperationResult;
import vn.brividex.android.barcode.network.ws.RQPgepirRequestHeader;
import vn.brividex.android.barcode.network.ws.RQPpartyContactType;
import vn.brividex.android.barcode.network.ws.RQPpartyDataLineType;
import vn.brividex.android.barcode.network.ws.RQProuterSoap12;
import vn.brividex.android.barcode.utils.GCheckConstants;

public class IProductConnector implements ProductConnector {

    // The party return code
    private int partyRC;
    // The item return code
    private int itemRC;
    // Item Name
    private String itemName;
    // Brand Name
    private String brandName;
    // Item Size
    private String itemSize;
    // Net Content
    private String netContent;
    // The item picture URL
    private String linkUri;
    // The item class code
    private String classCode;
    // The item unit description
    private String unitDesc;
    // The area code
    private String localAreaCode;
    // The manufacturer name
    private String manufacturerName;
    // The manufacturer address
    private String manufacturerAddr;
    // The manufacturer phone
    private String manufacturerTel;
    // The manufacturer website
    private String manufacturerWebsite;
    // The manufacturer fax
    private String manufacturerFax;
    // The manufacturer email
    private String manufacturerEmail;
    // Item/brand country of origin
    private String itemOrigin;
    // The data supplier entity
    private String person;

    // Symbology
    private String symbology;
    // Barcode
    private String barcode;

    /**
     * Receives the outcome callbacks; like context, it is not written to a Parcel.
     */
    private NetworkConnectorListener listener;
    private Context context;

    /**
     * Sent as the cascade value of every request header.
     */
    private static final int cascade = 10;
    /**
     * Sent as the requester GLN of every request header.
     */
    private static final String requesterGln = "4500000000001";
    private static final String AT_PREFIX_PATTERN = "93[0-9].*",
            CH_PREFIX_PATTERN = "76[0-9].*", DE_PREFIX_PATTERN = "4[0-4][0-9].*", IT_PREFIX_PATTERN = "890.*", ES_PREFIX_PATTERN = "84[0-9].*", FR_PREFIX_PATTERN = "3[0-7][0-9].*",
            SE_PREFIX_PATTERN = "73[0-9].*", PL_PREFIX_PATTERN = "590.*", NO_PREFIX_PATTERN = "70[0-9].*", JP_PREFIX_PATTERN = "4(5|9)[0-9].*", RU_PREFIX_PATTERN = "46[0-9].*",
            NZ_PREFIX_PATTERN = "94[0-9].*", CN_PREFIX_PATTERN = "69[0-5].*", BE_PREFIX_PATTERN = "54[0-9].*";

    /**
     * Default router, used when no prefix pattern in the constructor matches; the others are
     * chosen by barcode prefix.
     */
    private static final String url = "http://gepir.gs1.org/V32/router.asmx?WSDL";
    private static final String urlAT = "http://www.gepiraustria.org/v31/router.asmx?WSDL";
    private static final String urlCH = "http://gepir.gs1.ch/v3/router.asmx?WSDL";
    private static final String urlDE = "http://www.gepir.de/router.asmx?WSDL";
    private static final String urlIT = "http://indicod-ecr.it/gepir/v31/router?wsdl";
    private static final String urlES = "http://sede.aecoc.es:8000/GEPIR/v3/router.asmx?WSDL";
    private static final String urlSE = "http://gepir.gs1.se/router/router.asmx?WSDL";
    private static final String urlPL = "http://www.gepir.pl/gepirrouter/router.asmx?WSDL";
    private static final String urlNO = "http://glnservice1.gs1.no/router/router.asmx?WSDL";
    private static final String urlJP = "http://webservice.dsri.jp/axis2/services/GepirService?wsdl";
    private static final String urlRU = "http://gepir.gs1ru.org/GEPIR31/router?WSDL";
    private static final String urlNZ = "http://my.gs1nz.org/gepir/Router.asmx?WSDL";
    private static final String urlCN = "http://webservice.anccnet.com/gepir/router.asmx?WSDL";
    private static final String urlBE = "http://gepir.gs1belu.org/v31_gepir/router.asmx?WSDL";

    /**
     * Parcel variables
     */

    public static final Creator CREATOR = new Creator() {
        @Override
        public IProductConnector createFromParcel(Parcel in) {
            // Goes through the Parcel constructor, which restores fields but does not start a new
            // lookup.
            return new IProductConnector(in);
        }

        @Override
        public IProductConnector[] newArray(int size) {
            return new IProductConnector[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel keeps no field names, so this write order must match the read order in the Parcel
        // constructor exactly; swapping two lines silently mixes values between fields.
        dest.writeInt(partyRC);
        dest.writeInt(itemRC);
        dest.writeString(itemName);
        dest.writeString(brandName);
        dest.writeString(itemSize);
        dest.writeString(netContent);
        dest.writeString(linkUri);
        dest.writeString(classCode);
        dest.writeString(unitDesc);
        dest.writeString(localAreaCode);
        dest.writeString(manufacturerName);
        dest.writeString(manufacturerAddr);
        dest.writeString(manufacturerTel);
        dest.writeString(manufacturerWebsite);
        dest.writeString(symbology);
        dest.writeString(barcode);
        dest.writeString(itemOrigin);
        dest.writeString(person);
        dest.writeString(manufacturerFax);
        dest.writeString(manufacturerEmail);
    }

    /**
     * Reads back in the same order writeToParcel wrote; context and listener stay null here.
     */
    public IProductConnector(Parcel source) {
        partyRC = source.readInt();
        itemRC = source.readInt();
        itemName = source.readString();
        brandName = source.readString();
        itemSize = source.readString();
        netContent = source.readString();
        linkUri = source.readString();
        classCode = source.readString();
        unitDesc = source.readString();
        localAreaCode = source.readString();
        manufacturerName = source.readString();
        manufacturerAddr = source.readString();
        manufacturerTel = source.readString();
        manufacturerWebsite = source.readString();
        symbology = source.readString();
        barcode = source.readString();
        itemOrigin = source.readString();
        person = source.readString();
        manufacturerFax = source.readString();
        manufacturerEmail = source.readString();
    }

    /**
     * Starts the lookup as a side effect, so the listener may be called back any time after
     * construction returns.
     */
    public IProductConnector(Context context, String symbology, String barcode,
                             NetworkConnectorListener listener) {
        this.context = context;
        this.symbology = symbology;
        this.barcode = barcode;
        this.listener = listener;

        // Both codes start at 14; partyRC changes only when a response carries a party line, and
        // itemRC is never changed afterwards.
        partyRC = 14;
        itemRC = 14;

        String requestURL;
        // Patterns are checked with String.matches, which compares the whole barcode, so each is
        // a prefix followed by ".*". The first matching branch wins, and FR and BE share one router.
        if (barcode.matches(FR_PREFIX_PATTERN) || barcode.matches(BE_PREFIX_PATTERN)) {
            requestURL = urlBE;
        } else if (barcode.matches(AT_PREFIX_PATTERN)) {
            requestURL = urlAT;
        } else if (barcode.matches(CH_PREFIX_PATTERN)) {
            requestURL = urlCH;
        } else if (barcode.matches(DE_PREFIX_PATTERN)) {
            requestURL = urlDE;
        } else if (barcode.matches(IT_PREFIX_PATTERN)) {
            requestURL = urlIT;
        } else if (barcode.matches(ES_PREFIX_PATTERN)) {
            requestURL = urlES;
        } else if (barcode.matches(SE_PREFIX_PATTERN)) {
            requestURL = urlSE;
        } else if (barcode.matches(PL_PREFIX_PATTERN)) {
            requestURL = urlPL   ;
        } else if (barcode.matches(NO_PREFIX_PATTERN) || barcode.matches(JP_PREFIX_PATTERN)) {
            // Only the request value gets the leading zero, since the barcode field was stored
            // earlier. For example 4901234567894 matches the JP pattern and is sent as
            // 04901234567894 to the NO router.
            barcode = "0" + barcode;
            requestURL = urlNO;
        } else if (barcode.matches(RU_PREFIX_PATTERN)) {
            requestURL = urlRU;
        } else if (barcode.matches(NZ_PREFIX_PATTERN)) {
            requestURL = urlNZ;
        } else if (barcode.matches(CN_PREFIX_PATTERN)) {
            requestURL = urlCN;
        } else {
            requestURL = url;
        }

        // doInBackground reads these by position: router URL, GTIN, requested language.
        new AsyncSOAP(listener).execute(new String[] {requestURL, barcode, "EN"});
    }

    /**
     * Runs one SOAP GetPartyByGTIN call off the main thread and writes the results straight into
     * the enclosing connector's fields.
     */
    private class AsyncSOAP extends AsyncTask<String, Void, Void> {
        private NetworkConnectorListener listener;
        /**
         * Set only in the catch block and read on the main thread in onPostExecute to choose the
         * callback.
         */
        private boolean error;

        public AsyncSOAP(NetworkConnectorListener listener) {
            this.listener = listener;
            error = false;
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Both service event callbacks are empty, so progress reaches the listener only
                // through onPostExecute.
                RQProuterSoap12 router = new RQProuterSoap12(new RQPIServiceEvents() {
                    @Override
                    public void Starting() {

                    }

                    @Override
                    public void Completed(RQPOperationResult operationResult) {

                    }
                }, strings[0], 45000);

                RQPgepirRequestHeader header = new RQPgepirRequestHeader();
                header.cascade = cascade;
                header.requesterGln = requesterGln;

                RQPGetPartyByGTIN body = new RQPGetPartyByGTIN();
                ArrayList<String> requestedGtinTemp = new ArrayList<String>();
                requestedGtinTemp.add(strings[1]);
                body.requestedGtin = requestedGtinTemp;
                RQPArrayOfLanguage languageTemp = new RQPArrayOfLanguage();
                languageTemp.add(strings[2]);
                body.requestedLanguages = languageTemp;
                body.version = new BigDecimal("30");

                // A null result from GetPartyByGTIN throws NullPointerException here, which the
                // catch turns into the error callback.
                ArrayList<RQPpartyDataLineType> partyDataLinesResp
                        = router.GetPartyByGTIN(body, header).partyDataLine;

                // An absent or empty list leaves every field as it was and still counts as
                // success; only the first party line is used.
                if (partyDataLinesResp != null && partyDataLinesResp.size()>0) {
                    RQPpartyDataLineType partyDataLineResp = partyDataLinesResp.get(0);
                    // parseInt throws on a non-numeric code before any other field is set, so that
                    // case ends in the error callback with all fields unchanged.
                    partyRC = Integer.parseInt(partyDataLineResp.returnCode);
                    manufacturerName = partyDataLineResp.partyName;
                    ArrayList<String> address = partyDataLineResp.streetAddress;

                    // Built piece by piece: street S, postal code P and city C give "S, P C", then
                    // the country is appended below.
                    manufacturerAddr = "";
                    if (address != null && address.size() > 0) {
                        manufacturerAddr = manufacturerAddr + address.get(0);
                    }
                    if (partyDataLineResp.postalCode != null) {
                        manufacturerAddr = manufacturerAddr + ", " + partyDataLineResp.postalCode;
                    }
                    if (partyDataLineResp.city != null) {
                        manufacturerAddr = manufacturerAddr + " " + partyDataLineResp.city;
                    }
                    localAreaCode = partyDataLineResp.gln;

                    String iso2 = partyDataLineResp.countryISOCode;
                    // A Locale with empty language and the ISO code as country; getDisplayCountry
                    // names it in the device's default locale. A null code makes the Locale
                    // constructor throw, which sets error.
                    Locale locale = new Locale("", iso2);
                    itemOrigin = locale.getDisplayCountry();

                    // The country is always appended, so with no street, postal code or city the
                    // address begins with ", ".
                    manufacturerAddr = manufacturerAddr + ", " + itemOrigin;

                    ArrayList<RQPpartyContactType> contactNodeSet = partyDataLineResp.contact;
                    if (contactNodeSet != null && contactNodeSet.size() > 0) {
                        // Only the first contact is read; within it, a later channel of the same
                        // type overwrites an earlier one.
                        RQPpartyContactType contact = contactNodeSet.get(0);
                        ArrayList<RQPCommunicationChannelType> commChannelNodeSet = contact.communicationChannel;
                        if (commChannelNodeSet != null && commChannelNodeSet.size() > 0) {
                            for (int i = 0; i < commChannelNodeSet.size(); ++i) {
                                RQPCommunicationChannelType channel = commChannelNodeSet.get(i);
                                RQPEnums.CommunicationChannelCodeType contactType = channel.communicationChannelCode;
                                // A value starting with "anyType" clears all four contact fields,
                                // though channels after it can still fill them again.
                                if (channel.value != null && channel.value.startsWith("anyType")) {
                                    manufacturerTel = "";
                                    manufacturerFax = "";
                                    manufacturerEmail = "";
                                    manufacturerWebsite = "";
                                } else if (RQPEnums.CommunicationChannelCodeType.TELEPHONE  == contactType) {
                                    manufacturerTel = channel.value;
                                } else if (RQPEnums.CommunicationChannelCodeType.WEBSITE  == contactType) {
                                    manufacturerWebsite = channel.value;
                                } else if (RQPEnums.CommunicationChannelCodeType.TELEFAX  == contactType) {
                                    manufacturerFax = channel.value;
                                } else if (RQPEnums.CommunicationChannelCodeType.EMAIL  == contactType) {
                                    manufacturerEmail = channel.value;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Fields written before the failure keep their values and stay visible through the
                // getters.
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground, so exactly one of the two callbacks
            // fires per lookup; no start callback is sent.
            if (error) {
                listener.onExceptionOccurred(GCheckConstants.RESP_INFO);
            } else {
                listener.onStopQuerying(GCheckConstants.RESP_INFO);
            }
        }
    }

    @Override
    public int getPartyRC() {
        return partyRC;
    }

    @Override
    public boolean isPartyRCValid() {
        // True only for 0, 1, 2 or one of the listed GCheckConstants codes.
        return (partyRC == 0 || partyRC == 1 || partyRC == 2 || partyRC == GCheckConstants.INVALID_GLN || partyRC == GCheckConstants.INVALID_COUNTRY_CODE
                || partyRC == GCheckConstants.NON_EXISTED_IN_DB || partyRC == GCheckConstants.FEE_PROBLEM || partyRC == GCheckConstants.GEPIR_PARTNER || partyRC == GCheckConstants.INVALID_BARCODE
                || partyRC == GCheckConstants.INVALID_FORMAT_BARCODE || partyRC == GCheckConstants.EXPIRED_BARCODE);
    }

    /**
     * The lookup never sets the item fields (name, brand, size, net content, picture, class code,
     * unit description) or person, so they return null unless restored from a Parcel.
     */
    @Override
    public String getItemName() {
        return itemName;
    }

    @Override
    public String getBrandName() {
        return brandName;
    }


    @Override
    public String getItemSize() {
        return itemSize;
    }


    @Override
    public String getNetContent() {
        return netContent;
    }


    @Override
    public String getItemPictureUri() {
        return linkUri;
    }


    @Override
    public String getClassCode() {
        return classCode;
    }


    @Override
    public String getUnitDesc() {
        return unitDesc;
    }


    @Override
    public String getLocalAreaCode() {
        return localAreaCode;
    }


    @Override
    public String getManufacturerName() {
        return manufacturerName;
    }


    @Override
    public String getManufacturerAddr() {
        return manufacturerAddr;
    }


    @Override
    public String getManufacturerTel() {
        return manufacturerTel;
    }


    @Override
    public String getManufacturerWebsite() {
        return manufacturerWebsite;
    }


    @Override
    public String getSymbology() {
        return symbology;
    }


    @Override
    public String getBarcode() {
        return barcode;
    }

    @Override
    public String getItemOrigin() {
        return itemOrigin;
    }

    @Override
    public String getManufacturerFax() {
        return manufacturerFax;
    }

    @Override
    public String getManufacturerEmail() {
        return manufacturerEmail;
    }

    @Override
    public String getPerson() {
        return person;
    }

    private void connect(NetworkConnectorListener listener, String requesterGln, int cascade,
                         String barcode, String language, String url) {

    }
}
