/*
 * Maps the gepirRequestHeader SOAP header to and from ksoap2. The second constructor reads
 * requesterGln and cascade from a parsed SoapObject. When the envelope writes the object,
 * getPropertyCount, getPropertyInfo and getProperty describe the fields by index: 0 is
 * requesterGln and 1 is cascade. Those three methods must keep the same index order. setProperty
 * and the inner-text methods do nothing, so the fields change only through the constructor or by
 * direct assignment.
 */
package vn.brividex.android.barcode.network.ws;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Request header fields, sent as the gepirRequestHeader SOAP header: the requester's GLN and the
 * cascade depth.
 */
public class RQPgepirRequestHeader extends AttributeContainer implements KvmSerializable {

    /**
     * Used when building a header to send; cascade starts at 0 until the caller sets it.
     */
    public RQPgepirRequestHeader() {
    }


    /**
     * A null input leaves requesterGln null and cascade at 0.
     */
    public RQPgepirRequestHeader(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope) {

        Object obj;
        if (paramObj == null){
            return;
        }

        // Any non-null input must be a SoapObject, or this cast throws ClassCastException.
        AttributeContainer inObj = (AttributeContainer)paramObj;
        SoapObject soapObject = (SoapObject)inObj ;
        if (soapObject.hasProperty("requesterGln")) {
            obj = soapObject.getProperty("requesterGln");
            // The check compares exact classes, so a subclass of SoapPrimitive matches neither
            // branch and the value is left unread.
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))  {
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null){
                    requesterGln = j.toString();
                }

            }else if (obj!= null && obj instanceof String){
                requesterGln = (String)obj;
            }
        }
        if (soapObject.hasProperty("cascade")) {
            obj = soapObject.getProperty("cascade");
            if (obj!=null && obj.getClass().equals(SoapPrimitive.class))  {
                SoapPrimitive j =(SoapPrimitive) obj;
                if(j.toString() != null){
                    // Text "3" gives a cascade of 3. Empty or non-numeric text throws
                    // NumberFormatException out of the constructor.
                    cascade = Integer.parseInt(j.toString());
                }

            }else if (obj!= null && obj instanceof Integer){
                cascade = (Integer)obj;
            }
        }

    }

    public String requesterGln;
    public Integer cascade = 0;
    @Override
    public Object getProperty(int propertyIndex) {

        // A null requesterGln is left out. cascade is always written.
        if (propertyIndex == 0) return requesterGln!=null?requesterGln:SoapPrimitive.NullSkip;
        if (propertyIndex == 1) return cascade!=null?cascade:SoapPrimitive.NullSkip;
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of index cases handled in getProperty and getPropertyInfo.
        return 2;
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        // The indexes match getProperty, and both elements are written in the gepir namespace.
        if (propertyIndex == 0){
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "requesterGln";
            info.namespace= "http://www.gepir.org/";
        }
        if (propertyIndex == 1){
            info.type = PropertyInfo.INTEGER_CLASS;
            info.name = "cascade";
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
