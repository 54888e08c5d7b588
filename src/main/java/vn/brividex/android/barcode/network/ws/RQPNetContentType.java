/*
 * Holds a net content amount as text with its unit of measure. It is read from a received element
 * and written back as a SoapPrimitive named value that carries a uom attribute.
 */
package vn.brividex.android.barcode.network.ws;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class RQPNetContentType {

    public RQPNetContentType() {
    }

    public String value = null;
    public RQPEnums.UomType uom = RQPEnums.UomType.PCE;

    /**
     * Value comes from the input's toString(). Uom stays PCE unless a non-null uom attribute is
     * present.
     */
    public RQPNetContentType(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope) {
        Object obj;
        if (paramObj == null){
            return;
        }
        AttributeContainer inObj = (AttributeContainer)paramObj;
        if(inObj != null){
            value = inObj.toString();
        }

        if (inObj.hasAttribute("uom")) {
            obj = inObj.getAttribute("uom");
            if (obj!=null) {uom = RQPEnums.UomType.fromString(obj.toString());}
        }

    }

    public Object getSimpleValue(){

        SoapPrimitive j = new SoapPrimitive("http://www.gepir.org/", "value", value!=null?value.toString():"");
        // The attribute is added only when uom is non-null, and a null value is sent as an empty
        // string.
        if (uom != null) {
            AttributeInfo j3 = new AttributeInfo();
            j3.setName("uom");
            j3.setValue(uom);
            j3.setNamespace("");
            j.addAttribute(j3);

        }

        return j;
    }



}
