/*
 * Maps a child item record, a GTIN and a contained count both kept as strings, between a ksoap2
 * SoapObject and plain fields. The two-argument constructor reads properties by name from an
 * incoming response. getProperty, getPropertyCount and getPropertyInfo expose the same two fields
 * by index 0 and 1 for serialization, so those three methods must agree on order.
 */
package vn.brividex.android.barcode.network.ws;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RQPitemChildType extends AttributeContainer implements
		KvmSerializable {

	public String gtin;
	public String numberContained;

	public RQPitemChildType() {
	}

	/**
	 * paramObj must be a SoapObject, since any other type fails the cast with a
	 * ClassCastException; null leaves both fields unset.
	 */
	public RQPitemChildType(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope) {

		if (paramObj == null)
			return;
		AttributeContainer inObj = (AttributeContainer) paramObj;

		SoapObject soapObject = (SoapObject) inObj;

		Object obj = null;

		if (soapObject.hasProperty("gtin")) {
			obj = soapObject.getProperty("gtin");
			// Property values arrive either as SoapPrimitive wrappers, whose text is taken, or as
			// plain strings; other types are ignored and the field keeps null.
			if (obj != null
					&& obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.gtin = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.gtin = (String) obj;
			}
		}
		if (soapObject.hasProperty("numberContained")) {
			obj = soapObject.getProperty("numberContained");
			if (obj != null
					&& obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.numberContained = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.numberContained = (String) obj;
			}
		}
	}

	@Override
	public Object getProperty(int cnt) {
		// Unset fields yield the NullSkip marker rather than null, and an index outside 0..1
		// returns null.
		if (cnt == 0)
			return null != this.gtin ? this.gtin : SoapPrimitive.NullSkip;
		else if (cnt == 1)
			return null != this.numberContained ? this.numberContained : SoapPrimitive.NullSkip;
		return null;
	}

	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		if (index == 0) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "gtin";
			info.namespace = "http://www.gepir.org/";
		}

		if (index == 1) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "numberContained";
			info.namespace = "http://www.gepir.org/";
		}
	}

	@Override
	public void setInnerText(String s) {
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
	}
}
