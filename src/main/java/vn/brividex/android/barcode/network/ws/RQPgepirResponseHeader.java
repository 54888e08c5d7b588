/*
 * Holds the response header fields responderGln, numberOfHits and returnCode, parsed from a
 * SoapObject and exposed to ksoap2 as three indexed properties in that order. The constructor
 * accepts each field either as a SoapPrimitive, read through its text, or as an already typed
 * value. Any other value leaves the field at its default.
 */
package vn.brividex.android.barcode.network.ws;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RQPgepirResponseHeader extends AttributeContainer implements KvmSerializable {

    public RQPgepirResponseHeader() {
    }


    /**
     * A null input keeps responderGln null and both counters at 0. These field initializers run
     * before this body, even though the fields are declared below it.
     */
    public RQPgepirResponseHeader(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope) {

        Object obj;
        if (paramObj == null){
            return;
        }

        AttributeContainer inObj = (AttributeContainer)paramObj;
        SoapObject soapObject = (SoapObject)inObj ;
        if (soapObject.hasProperty("responderGln")) {
            obj = soapObject.getProperty("responderGln");
            // Only a value whose class is exactly SoapPrimitive takes the text path. A String is
            // copied as is, and any other type is ignored.
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))  {
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null){
                    responderGln = j.toString();
                }

            }else if (obj!= null && obj instanceof String){
                responderGln = (String)obj;
            }
        }
        if (soapObject.hasProperty("numberOfHits")) {
            obj = soapObject.getProperty("numberOfHits");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))  {
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null){
                    // Integer.parseInt throws NumberFormatException for text that is not a whole
                    // number, such as "3.5", so a malformed count aborts construction.
                    numberOfHits = Integer.parseInt(j.toString());
                }

            }else if (obj!= null && obj instanceof Integer){
                numberOfHits = (Integer)obj;
            }
        }
        if (soapObject.hasProperty("returnCode")) {
            obj = soapObject.getProperty("returnCode");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))  {
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null){
                    // The return code follows the same rule as numberOfHits: parsed text or a
                    // ready Integer.
                    returnCode = Integer.parseInt(j.toString());
                }

            }else if (obj!= null && obj instanceof Integer){
                returnCode = (Integer)obj;
            }
        }

    }

    public String responderGln;
    public Integer numberOfHits = 0;
    public Integer returnCode = 0;
    @Override
    public Object getProperty(int propertyIndex) {

        // responderGln is skipped when null, while both integers are always sent. The slot order
        // must match getPropertyInfo.
        if (propertyIndex == 0) return responderGln!=null?responderGln:SoapPrimitive.NullSkip;
        if (propertyIndex == 1) return numberOfHits;
        if (propertyIndex == 2) return returnCode;
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Three fixed slots: 0 is responderGln, 1 is numberOfHits, 2 is returnCode.
        return 3;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        if (propertyIndex == 0){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "responderGln";
            info.namespace= "http://www.gepir.org/";
        }
        if (propertyIndex == 1){
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "numberOfHits";
            info.namespace= "http://www.gepir.org/";
        }
        if (propertyIndex == 2){
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "returnCode";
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

}
