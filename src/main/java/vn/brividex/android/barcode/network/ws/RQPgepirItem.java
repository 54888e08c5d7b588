/*
 * Represents an item lookup response. The body's itemDataLine elements become typed data lines,
 * the gepirResponseHeader is pulled from the SOAP header of the same envelope, and version comes
 * from an attribute. The constructor needs the envelope, which both converts each child with get
 * and supplies the header. For writing, getProperty and getPropertyInfo list the header at slot 0,
 * followed by every data line.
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

public class RQPgepirItem  extends AttributeContainer  implements KvmSerializable {
    /**
     * Data lines in the order their elements appear in the body.
     */
    public ArrayList<RQPitemDataLineType> itemDataLine = new ArrayList<RQPitemDataLineType>();
    public RQPgepirResponseHeader gepirResponseHeader;
    public java.math.BigDecimal version = BigDecimal.ZERO;

    public RQPgepirItem() {
    }


    /**
     * A null input leaves an empty list, no header and version zero. The envelope is used even
     * when no data lines exist, because the header lookup always runs.
     */
    public RQPgepirItem(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope) {
        Object obj, obj2, obj2b;
        if (paramObj == null){
            return;
        }

        AttributeContainer inObj = (AttributeContainer)paramObj;
        SoapObject soapObject = (SoapObject)inObj ;
        // repeated elements share one name, so every property is scanned
        if (soapObject.hasProperty("itemDataLine")) {


            int cnt = soapObject.getPropertyCount();
            // The old list is discarded. Null-valued and differently named children are skipped,
            // and the envelope converts each match into RQPitemDataLineType.
            itemDataLine = new ArrayList<RQPitemDataLineType>();

            for(int i0 = 0; i0 < cnt ; i0++){
                PropertyInfo info = new PropertyInfo();
                soapObject.getPropertyInfo(i0, info);
                obj2b = info.getValue();
                if (obj2b == null){
                    continue;
                }
                if (!info.name.equals("itemDataLine")) {
                    continue;
                }
                obj2 = info.getValue();
                RQPitemDataLineType tmp = ((RQPitemDataLineType ) __envelope.get(obj2, RQPitemDataLineType.class));
                itemDataLine.add(tmp);
            }

        }

        // the response header travels in the SOAP header, not in the body
        if (RQPHelper.findOutHeader( "gepirResponseHeader", __envelope) != null) {
            // Looks the header up again, converts it through GetHeader into a SoapObject, then
            // maps it to RQPgepirResponseHeader with the envelope.
            Element elm = RQPHelper.findOutHeader("gepirResponseHeader", __envelope);
            SoapObject elmobj = (SoapObject)__envelope.GetHeader(elm);
            gepirResponseHeader = (RQPgepirResponseHeader)__envelope.get(elmobj, RQPgepirResponseHeader.class);
        }
        if (inObj.hasAttribute("version")) {
            obj = inObj.getAttribute("version");
            // A non-numeric version string throws NumberFormatException.
            if (obj!=null) {version = new java.math.BigDecimal(obj.toString());}
        }

    }

    @Override
    public Object getProperty(int propertyIndex) {

        // A missing header is written as a nil element via NullNilElement instead of being
        // skipped. Slot i from 1 upward returns data line i-1; with three data lines the count is
        // 4, and slots 1 to 3 hold the lines.
        if (propertyIndex == 0) return gepirResponseHeader!=null?gepirResponseHeader:SoapPrimitive.NullNilElement;
        if ((propertyIndex >= 1) && (propertyIndex < itemDataLine.size() + 1)) {
            return this.itemDataLine.get(propertyIndex - 1);
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return this.itemDataLine.size() + 1;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        if (propertyIndex == 0){
            info.type =  RQPgepirResponseHeader.class;
            info.name = "gepirResponseHeader";
            info.namespace= "http://www.gepir.org/";
        }
        if ((propertyIndex >= 1) && (propertyIndex <= this.itemDataLine.size() + 1)) {
            info.type = RQPitemDataLineType.class;
            info.name = "itemDataLine";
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
