/*
 * Models a party lookup request by GTIN as a ksoap2 object. It can be built from a received
 * SoapObject or filled field by field, and then written out. The parsing constructor copies every
 * requestedGtin element, the requestedLanguages child and the version attribute. getPropertyCount,
 * getProperty and getPropertyInfo expose the same data by index, with languages at slot 0 and the
 * GTINs after it, while getAttributeInfo supplies version.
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

public class RQPGetPartyByGTIN  extends AttributeContainer  implements KvmSerializable {

    /**
     * GTIN strings in wire order; each one becomes its own requestedGtin element.
     */
    public ArrayList<String> requestedGtin = new ArrayList<String>();
    public RQPArrayOfLanguage requestedLanguages = new RQPArrayOfLanguage();
    public java.math.BigDecimal version = BigDecimal.ZERO;

    public RQPGetPartyByGTIN() {
    }


    /**
     * A null input leaves the defaults: no GTINs, an empty language list and version zero. Any
     * input that is not a SoapObject makes the cast throw ClassCastException.
     */
    public RQPGetPartyByGTIN(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope) {
        Object obj, obj2, obj2b;
        if (paramObj == null){
            return;
        }

        AttributeContainer inObj = (AttributeContainer)paramObj;
        SoapObject soapObject = (SoapObject)inObj ;
        // repeated elements share one name, so every property is scanned
        if (soapObject.hasProperty("requestedGtin")) {

            int cnt = soapObject.getPropertyCount();
            // The list is replaced, so only GTINs from this message remain, and entries with a
            // null value or another name are skipped. For children requestedLanguages,
            // requestedGtin "1" and requestedGtin "2", the list ends as [1, 2].
            requestedGtin = new ArrayList<String>();

            for(int i0 = 0; i0 < cnt ; i0++){
                PropertyInfo info = new PropertyInfo();
                soapObject.getPropertyInfo(i0, info);
                obj2b = info.getValue();
                if (obj2b == null){
                    continue;
                }
                if (!info.name.equals("requestedGtin")) {
                    continue;
                }
                obj2 = info.getValue();
                String tmp = obj2.toString();
                requestedGtin.add(tmp);
            }
        }

        if (soapObject.hasProperty("requestedLanguages")) {
            obj = soapObject.getProperty("requestedLanguages");
            requestedLanguages = new RQPArrayOfLanguage(obj,__envelope);
        }

        if (inObj.hasAttribute("version")) {
            obj = inObj.getAttribute("version");
            // Version text that is not numeric makes the BigDecimal constructor throw
            // NumberFormatException.
            if (obj!=null) {version = new java.math.BigDecimal(obj.toString());}
        }

    }

    @Override
    public Object getProperty(int propertyIndex) {

        // Slot 0 is always the languages, and NullSkip tells the serializer to leave that element
        // out when the field is null. Slot i from 1 upward returns GTIN i-1, so two GTINs give a
        // count of 3.
        if (propertyIndex == 0) return requestedLanguages!=null?requestedLanguages:SoapPrimitive.NullSkip;
        if ((propertyIndex >= 1) && (propertyIndex < requestedGtin.size() + 1)) {
            return requestedGtin.get(propertyIndex - 1);
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return this.requestedGtin.size() + 1;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        if (propertyIndex == 0){
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = "requestedLanguages";
            info.namespace= "http://www.gepir.org/";
        }
        if ((propertyIndex >= 1) && (propertyIndex <= this.requestedGtin.size() + 1)) {
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "requestedGtin";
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
