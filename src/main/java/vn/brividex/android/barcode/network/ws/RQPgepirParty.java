/*
 * Represents a party lookup response, built from a received SoapObject and its envelope and
 * serializable back through ksoap2. Every partyDataLine child in the body is converted into
 * RQPpartyDataLineType. The gepirResponseHeader is taken from the envelope's SOAP header rather
 * than the body, and version comes from an attribute. Serialization lists the header first and
 * then the data lines.
 */
package vn.brividex.android.barcode.network.ws;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.kxml2.kdom.Element;

public class RQPgepirParty  extends AttributeContainer  implements KvmSerializable {
    /**
     * Party data lines kept in body order.
     */
    public ArrayList<RQPpartyDataLineType> partyDataLine = new ArrayList<RQPpartyDataLineType>();
    public RQPgepirResponseHeader gepirResponseHeader;
    public java.math.BigDecimal version = BigDecimal.ZERO;

    public RQPgepirParty() {
    }


    /**
     * With a null input nothing is parsed and the defaults stay: no lines, no header, version
     * zero. Any other input must be a SoapObject.
     */
    public RQPgepirParty(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope) {
        Object obj, obj2, obj2b;
        if (paramObj == null){
            return;
        }

        AttributeContainer inObj = (AttributeContainer)paramObj;
        SoapObject soapObject = (SoapObject)inObj ;
        // repeated elements share one name, so every property is scanned
        if (soapObject.hasProperty("partyDataLine")) {


            int cnt = soapObject.getPropertyCount();
            // Starts a fresh list. Children that are null or not named partyDataLine are skipped,
            // and the envelope's get maps each kept one into RQPpartyDataLineType.
            partyDataLine = new ArrayList<RQPpartyDataLineType>();

            for(int i0 = 0; i0 < cnt ; i0++){
                PropertyInfo info = new PropertyInfo();
                soapObject.getPropertyInfo(i0, info);
                obj2b = info.getValue();
                if (obj2b == null){
                    continue;
                }
                if (!info.name.equals("partyDataLine")) {
                    continue;
                }
                obj2 = info.getValue();
                RQPpartyDataLineType tmp = ((RQPpartyDataLineType ) __envelope.get(obj2, RQPpartyDataLineType.class));
                partyDataLine.add(tmp);
            }

        }



        // The response header is searched among the envelope's SOAP headers. When found, GetHeader
        // turns the element into a SoapObject that the envelope then maps to
        // RQPgepirResponseHeader; a missing header leaves the field null.
        if (RQPHelper.findOutHeader( "gepirResponseHeader", __envelope) != null) {
            Element elm = RQPHelper.findOutHeader("gepirResponseHeader", __envelope);
            SoapObject elmobj = (SoapObject)__envelope.GetHeader(elm);
            gepirResponseHeader = (RQPgepirResponseHeader)__envelope.get(elmobj, RQPgepirResponseHeader.class);
        }


        if (inObj.hasAttribute("version")) {
            obj = inObj.getAttribute("version");
            // Version text must parse as a decimal, or NumberFormatException is thrown.
            if (obj!=null) {version = new java.math.BigDecimal(obj.toString());}
        }

    }

    @Override
    public Object getProperty(int propertyIndex) {

        // Slot 0 returns NullNilElement when the header is null, so a nil element is still
        // emitted. Slots 1 through the list size return partyDataLine[i-1], so two lines give a
        // count of 3.
        if (propertyIndex == 0) return gepirResponseHeader!=null?this.gepirResponseHeader:SoapPrimitive.NullNilElement;
        if ((propertyIndex >= 1) && (propertyIndex < partyDataLine.size() + 1)) {
            return this.partyDataLine.get(propertyIndex - 1);
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return this.partyDataLine.size() + 1;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        if (propertyIndex == 0){
            info.type =  RQPgepirResponseHeader.class;
            info.name = "gepirResponseHeader";
            info.namespace= "http://www.gepir.org/";
        }
        if ((propertyIndex >= 1) && (propertyIndex <= this.partyDataLine.size() + 1)) {
            info.type = RQPpartyDataLineType.class;
            info.name = "partyDataLine";
            info.namespace= "http://www.gepir.org/";
        }
    }

    @Override
    public void setProperty(int arg0, Object arg1) {
    }

    @Override
    public String getInnerText() {
        return null;
    }

    @Override
    public void setInnerText(String s) {
    }

    @Override
    public int getAttributeCount() {

        return 1;
    }

    @Override
    public void getAttributeInfo(int index, AttributeInfo info) {
        if (index == 0){
            info.name = "version";
            info.namespace = "";
            if (version!=null) info.setValue(version);

        }
    }

    @Override
    public void getAttribute(int index, AttributeInfo attributeInfo) {
    }

    @Override
    public void setAttribute(AttributeInfo attributeInfo) {
    }



}
