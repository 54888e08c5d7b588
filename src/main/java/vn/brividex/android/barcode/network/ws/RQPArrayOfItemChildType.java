/*
 * Holds a list of RQPitemChildType entries and exposes it to the ksoap2 serializer as a repeated
 * element. The parsing constructor turns each child of a SOAP response into an item through the
 * envelope, and the property methods write the list back with one element per entry.
 */
package vn.brividex.android.barcode.network.ws;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RQPArrayOfItemChildType extends Vector<RQPitemChildType> implements KvmSerializable
{
	public RQPArrayOfItemChildType()
	{}
	/**
	 * A null input leaves the list empty. Children that are not attribute containers, such as
	 * plain primitives, are skipped rather than added.
	 */
	public RQPArrayOfItemChildType(Object inObj, RQPExtendedSoapSerializationEnvelope __envelope) {
		if (inObj == null)
			return;
		SoapObject soapObject =(SoapObject) inObj;
		int size = soapObject.getPropertyCount();
		for (int i0=0;i0< size;i0++)
		{
			Object obj = soapObject.getProperty(i0);
			if (obj!=null && obj instanceof AttributeContainer)
			{
				AttributeContainer j =(AttributeContainer) soapObject.getProperty(i0);
				
				vn.brividex.android.barcode.network.ws.RQPitemChildType j1 =(vn.brividex.android.barcode.network.ws.RQPitemChildType)__envelope.get(j,vn.brividex.android.barcode.network.ws.RQPitemChildType.class);
				
				this.add(j1);
			}
		}
	}
	
	@Override
	public Object getProperty(int arg0)
	{
		// A null entry is written as a nil element instead of being dropped.
		return this.get(arg0)!=null?this.get(arg0):SoapPrimitive.NullNilElement;
	}

	@Override
	public int getPropertyCount()
	{
		return this.size();
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info)
	{
		// Every index gets the same element name and type, whatever propertyIndex is.
		info.name="childItem";
		info.type=RQPitemChildType.class;
		info.namespace= "http://www.gepir.org/";
	}

	@Override
	public void setProperty(int arg0, Object arg1)
	{
		
	}

	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String s) {
		
	}

}
