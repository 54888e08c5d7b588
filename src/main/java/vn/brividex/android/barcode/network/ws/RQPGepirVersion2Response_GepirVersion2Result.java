/*
 * Keeps the GepirVersion2 result as untyped children. The constructor copies each child's
 * PropertyInfo in order, and the KvmSerializable methods return these entries so that ksoap2 can
 * write them again under their received names and namespaces.
 */
package vn.brividex.android.barcode.network.ws;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Result of GepirVersion2. Its content is not typed, so every child element is kept as it came,
 * with its name, namespace and value, in document order.
 */
public class RQPGepirVersion2Response_GepirVersion2Result extends AttributeContainer implements KvmSerializable {

    /**
     * Public so that callers can read child names and values by index; setProperty does not change
     * it.
     */
    public ArrayList<PropertyInfo> any = new ArrayList<PropertyInfo>();

    public RQPGepirVersion2Response_GepirVersion2Result() {
    }

    /**
     * A null input leaves the list empty.
     */
    public RQPGepirVersion2Response_GepirVersion2Result(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope) {
        if (paramObj == null){
            return;
        }

        AttributeContainer inObj = (AttributeContainer)paramObj;
        // The input must be a SoapObject; for each child index, getPropertyInfo fills in its name,
        // namespace and value.
        SoapObject soapObject = (SoapObject)inObj ;
        int cnt = soapObject.getPropertyCount();
        for(int i0 = 0; i0 < cnt ; i0++){
            PropertyInfo info = new PropertyInfo();
            soapObject.getPropertyInfo(i0, info);
            any.add(info);
        }
    }

    @Override
    public Object getProperty(int propertyIndex) {
        Object value = any.get(propertyIndex).getValue();
        // A child without a value is written as nil.
        return value!=null?value:SoapPrimitive.NullNilElement;
    }

    @Override
    public int getPropertyCount() {
        return any.size();
    }

    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        PropertyInfo item = any.get(propertyIndex);
        // The type is OBJECT_CLASS rather than the received type, so the writer picks the encoding
        // from the value itself.
        info.type = PropertyInfo.OBJECT_CLASS;
        info.name = item.name;
        info.namespace = item.namespace;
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
