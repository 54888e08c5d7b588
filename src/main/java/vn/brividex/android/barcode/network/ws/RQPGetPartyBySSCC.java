/*
 * Models a party lookup request by SSCC as a ksoap2 object with two fixed properties, the SSCC
 * string and the requested languages, plus a version attribute. The parsing constructor fills the
 * fields from a received SoapObject. The index-based getters hand them back in the order
 * requestedSscc, then requestedLanguages.
 */
package vn.brividex.android.barcode.network.ws;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RQPGetPartyBySSCC  extends AttributeContainer  implements KvmSerializable {

    public String requestedSscc;
    public RQPArrayOfLanguage requestedLanguages = new RQPArrayOfLanguage();
    public java.math.BigDecimal version = BigDecimal.ZERO;

    public RQPGetPartyBySSCC() {
    }


    /**
     * A null input keeps the defaults: no SSCC, an empty language list and version zero. An input
     * that is not a SoapObject throws ClassCastException.
     */
    public RQPGetPartyBySSCC(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope) {
        Object obj;
        if (paramObj == null){
            return;
        }

        AttributeContainer inObj = (AttributeContainer)paramObj;
        SoapObject soapObject = (SoapObject)inObj ;
        if (soapObject.hasProperty("requestedSscc")) {

            obj = soapObject.getProperty("requestedSscc");
            // The SSCC is read through the text of a value whose class is exactly SoapPrimitive,
            // or taken directly when it is already a String. Any other value type leaves
            // requestedSscc null.
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))  {
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null){
                    requestedSscc = j.toString();
                }

            }else if (obj!= null && obj instanceof String){
                requestedSscc = (String)obj;
            }
        }

        if (soapObject.hasProperty("requestedLanguages")) {
            obj = soapObject.getProperty("requestedLanguages");
            requestedLanguages = new RQPArrayOfLanguage(obj,__envelope);
        }

        if (inObj.hasAttribute("version")) {
            obj = inObj.getAttribute("version");
            // Version text that is not a decimal number throws NumberFormatException.
            if (obj!=null) {version = new java.math.BigDecimal(obj.toString());}
        }

    }

    @Override
    public Object getProperty(int propertyIndex) {

        // A null field yields NullSkip, so the element is left out rather than written empty.
        if (propertyIndex == 0) return requestedSscc!=null?requestedSscc:SoapPrimitive.NullSkip;
        if (propertyIndex == 1) return requestedLanguages!=null?requestedLanguages:SoapPrimitive.NullSkip;
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Fixed at two, matching the indices that getProperty and getPropertyInfo answer.
        return 2;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        if (propertyIndex == 0){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "requestedSscc";
            info.namespace= "http://www.gepir.org/";
        }
        if (propertyIndex == 1){
            info.type = PropertyInfo.VECTOR_CLASS;
            info.name = "requestedLanguages";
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
        // Version is the only attribute. Its value is set only when non-null; otherwise the
        // AttributeInfo keeps whatever value it already had.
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
