/*
 * Holds requested language codes as strings so that ksoap2 can build the list from a reply and
 * write it back out as one language element per entry.
 */
package vn.brividex.android.barcode.network.ws;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * List of requested language codes, each written as a language element in the GEPIR namespace.
 */
public class RQPArrayOfLanguage extends Vector<String> implements KvmSerializable
{
	public RQPArrayOfLanguage()
	{}
	public RQPArrayOfLanguage(Object inObj, RQPExtendedSoapSerializationEnvelope __envelope) {
		// A null input leaves the list empty.
		if (inObj == null)
			return;
		SoapObject soapObject =(SoapObject) inObj;
		int size = soapObject.getPropertyCount();
		for (int i0=0;i0< size;i0++)
		{
			Object obj = soapObject.getProperty(i0);
			// Only text children are read; null (nil) entries are skipped.
			if (obj!=null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.add(j.toString());
			}
			else if (obj!=null && obj instanceof String)
			{
				// Plain String children are added as they are; children of any other type are
				// dropped.
				this.add((String)obj);
			}
		}
	}
	
	@Override
	public Object getProperty(int arg0)
	{
		// A null entry is written as a nil element.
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
		// The same name, type and namespace apply to every index, so each entry becomes one
		// language element.
		info.name="language";
		info.type=PropertyInfo.STRING_CLASS;
		info.namespace= "http://www.gepir.org/";
	}

	/**
	 * Values arrive only through the constructor; calls here change nothing.
	 */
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
