/*
 * Holds a link URI text with its format attribute, read from a received element and turned back
 * into a SoapPrimitive named value for sending.
 */
package vn.brividex.android.barcode.network.ws;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class RQPLinkUriType {

    public RQPLinkUriType() {
    }

    public String value = null;
    public RQPEnums.FormatType format = RQPEnums.FormatType.html;

    /**
     * Value is the input's toString() text. Format defaults to html and is replaced only when a
     * non-null format attribute is present.
     */
    public RQPLinkUriType(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope) {
        Object obj;
        if (paramObj == null){
            return;
        }
        AttributeContainer inObj = (AttributeContainer)paramObj;
        if(inObj != null){
            value = inObj.toString();
        }

        if (inObj.hasAttribute("format")) {
            obj = inObj.getAttribute("format");
            if (obj!=null) {format = RQPEnums.FormatType.fromString(obj.toString());}
        }

    }

    public Object getSimpleValue(){

        // A null value is written as an empty string, so the primitive always has text.
        SoapPrimitive j = new SoapPrimitive("http://www.gepir.org/", "value", value!=null?value.toString():"");
        if (format != null) {
            AttributeInfo j3 = new AttributeInfo();
            j3.setName("format");
            j3.setValue(format);
            j3.setNamespace("");
            j.addAttribute(j3);

        }

        return j;
    }



}
