/*
 * Holds one trade item result line and converts it in both directions with ksoap2. The constructor
 * pulls named scalar properties out of a response SoapObject, converting the date through
 * RQPHelper and the unit descriptor through the enum's fromString. Nested objects go to the
 * envelope's get or, for childItems, to the RQPArrayOfItemChildType constructor. For writing,
 * getProperty, getPropertyCount and getPropertyInfo share one index layout: ten fixed slots, then
 * every linkUri entry, then every classificationCode entry, so the three must change together.
 */
package vn.brividex.android.barcode.network.ws;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RQPitemDataLineType extends AttributeContainer implements
		KvmSerializable {

	public String gtin;
	public String informationProviderGln;
	public String manufacturerGln;
	public java.util.Date lastChangeDateTime;
	public String itemName;
	public String brandName;
	public RQPEnums.tradeItemUnitDescriptorListType tradeItemUnitDescriptor;
	public String descriptiveSize;
	public RQPNetContentType netContent;
	/**
	 * Lists and childItems start non-null so the index methods can call size() and return a value
	 * even when the constructor never saw those elements.
	 */
	public ArrayList<RQPLinkUriType> linkUri = new ArrayList<RQPLinkUriType>();
	public ArrayList<RQPClassificationCodeType> classificationCode = new ArrayList<RQPClassificationCodeType>();
	public RQPArrayOfItemChildType childItems = new RQPArrayOfItemChildType();

	public RQPitemDataLineType() {
	}

	/**
	 * A null paramObj leaves every field at its default: nulls for scalars, empty lists and a
	 * freshly built child array.
	 */
	public RQPitemDataLineType(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope) {

		if (paramObj == null)
			return;
		AttributeContainer inObj = (AttributeContainer) paramObj;

		SoapObject soapObject = (SoapObject) inObj;

		Object obj = null;
		if (soapObject.hasProperty("gtin")) {
			obj = soapObject.getProperty("gtin");
			// Each scalar accepts a SoapPrimitive, whose text is used, or an already typed value;
			// anything else leaves the field untouched.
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

		if (soapObject.hasProperty("informationProviderGln")) {
			obj = soapObject.getProperty("informationProviderGln");
			if (obj != null
					&& obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.informationProviderGln = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.informationProviderGln = (String) obj;
			}
		}

		if (soapObject.hasProperty("manufacturerGln")) {
			obj = soapObject.getProperty("manufacturerGln");
			if (obj != null
					&& obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.manufacturerGln = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.manufacturerGln = (String) obj;
			}
		}

		if (soapObject.hasProperty("lastChangeDateTime")) {
			obj = soapObject.getProperty("lastChangeDateTime");
			if (obj != null
					&& obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					// Date text is parsed by RQPHelper.ConvertFromWebService rather than kept as a
					// string, so this field holds a Date.
					this.lastChangeDateTime = RQPHelper
							.ConvertFromWebService(j.toString());
				}
			} else if (obj != null
					&& obj instanceof java.util.Date) {
				this.lastChangeDateTime = (java.util.Date) obj;
			}
		}

		if (soapObject.hasProperty("itemName")) {
			obj = soapObject.getProperty("itemName");
			if (obj != null
					&& obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.itemName = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.itemName = (String) obj;
			}
		}

		if (soapObject.hasProperty("brandName")) {
			obj = soapObject.getProperty("brandName");
			if (obj != null
					&& obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.brandName = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.brandName = (String) obj;
			}
		}

		if (soapObject.hasProperty("tradeItemUnitDescriptor")) {
			obj = soapObject.getProperty("tradeItemUnitDescriptor");
			if (obj != null
					&& obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					// The enum constant is looked up from the element text via fromString.
					this.tradeItemUnitDescriptor = RQPEnums.tradeItemUnitDescriptorListType
							.fromString(j.toString());
				}
			} else if (obj != null
					&& obj instanceof RQPEnums.tradeItemUnitDescriptorListType) {
				this.tradeItemUnitDescriptor = (RQPEnums.tradeItemUnitDescriptorListType) obj;
			}
		}

		if (soapObject.hasProperty("descriptiveSize")) {
			obj = soapObject.getProperty("descriptiveSize");
			// Unlike the other scalars, any non-null value is accepted here and turned into text
			// with toString, so a nested object would yield its string form.
			if (obj != null) {
				this.descriptiveSize = obj.toString();
			}
		}
		// The loop walks every property and converts each one named netContent through the
		// envelope; if the element repeats, the last conversion is kept.
		if (soapObject.hasProperty("netContent")) {
			int propCnt = soapObject.getPropertyCount();
			for (int i = 0; i < propCnt; i++) {
				PropertyInfo prop = new PropertyInfo();
				soapObject.getPropertyInfo(i, prop);
				obj = prop.getValue();
				if (obj != null && prop.name.equals("netContent")) {
					obj = prop.getValue();
					this.netContent = (RQPNetContentType) __envelope.get(
							obj, RQPNetContentType.class);
				}
			}
		}

		// Repeated elements are gathered by scanning all properties in response order and keeping
		// those named linkUri. The list is replaced only when at least one such element is
		// present; otherwise the initial empty list stays.
		if (soapObject.hasProperty("linkUri")) {
			int propCnt = soapObject.getPropertyCount();
			this.linkUri = new ArrayList<RQPLinkUriType>();
			for (int i = 0; i < propCnt; i++) {
				PropertyInfo prop = new PropertyInfo();
				soapObject.getPropertyInfo(i, prop);
				obj = prop.getValue();
				if (obj != null && prop.name.equals("linkUri")) {
					obj = prop.getValue();
					RQPLinkUriType value = (RQPLinkUriType) __envelope
							.get(obj, RQPLinkUriType.class);
					this.linkUri.add(value);
				}
			}
		}

		// Same scan as for linkUri, so classification codes keep the order they had in the
		// response.
		if (soapObject.hasProperty("classificationCode")) {
			int propCnt = soapObject.getPropertyCount();
			this.classificationCode = new ArrayList<RQPClassificationCodeType>();
			for (int i = 0; i < propCnt; i++) {
				PropertyInfo prop = new PropertyInfo();
				soapObject.getPropertyInfo(i, prop);
				obj = prop.getValue();
				if (obj != null && prop.name.equals("classificationCode")) {
					obj = prop.getValue();
					RQPClassificationCodeType value = (RQPClassificationCodeType) __envelope
							.get(obj, RQPClassificationCodeType.class);
					this.classificationCode.add(value);
				}
			}
		}

		// Unlike the lists, childItems is rebuilt from the single named property by the array
		// type's own constructor.
		if (soapObject.hasProperty("childItems")) {
			obj = soapObject.getProperty("childItems");
			this.childItems = new RQPArrayOfItemChildType(obj,
					__envelope);
		}
	}

	@Override
	public Object getProperty(int cnt) {
		// Slot order here differs from the constructor's read order: lastChangeDateTime sits at 8
		// after netContent, and the enum is sent as its toString text. Unset scalars return the
		// NullSkip marker.
		if (cnt == 0)
			return null != this.gtin ? this.gtin : SoapPrimitive.NullSkip;
		else if (cnt == 1)
			return null != this.informationProviderGln ? this.informationProviderGln
					: SoapPrimitive.NullSkip;
		else if (cnt == 2)
			return null != this.manufacturerGln ? this.manufacturerGln
					: SoapPrimitive.NullSkip;
		else if (cnt == 3)
			return null != this.itemName ? this.itemName : SoapPrimitive.NullSkip;
		else if (cnt == 4)
			return null != this.brandName ? this.brandName : SoapPrimitive.NullSkip;
		else if (cnt == 5)
			return null != this.tradeItemUnitDescriptor ? this.tradeItemUnitDescriptor
					.toString() : SoapPrimitive.NullSkip;
		else if (cnt == 6)
			return null != this.descriptiveSize ? this.descriptiveSize
					: SoapPrimitive.NullSkip;
		else if (cnt == 7)
			return null != this.netContent ? this.netContent : SoapPrimitive.NullSkip;
		else if (cnt == 8)
			return null != this.lastChangeDateTime ? this.lastChangeDateTime
					: SoapPrimitive.NullSkip;
		else if (cnt == 9)
			return null != this.childItems ? this.childItems
					: SoapPrimitive.NullSkip;
		// from index 10 on: the linkUri entries, then the classificationCode entries
		else if (cnt >= 10 && cnt < linkUri.size() + 10) {
			// Example with two linkUri and three classificationCode entries: indexes 10 and 11 map
			// to linkUri 0 and 1, indexes 12 to 14 map to classificationCode 0 to 2, and 15 or
			// more returns null.
			return linkUri.get(cnt - 10);
		} else if (cnt >= linkUri.size() + 10
				&& cnt < linkUri.size() + 10 + classificationCode.size()) {
			return classificationCode.get(cnt - (linkUri.size() + 10));
		}

		return null;
	}

	@Override
	public int getPropertyCount() {
		// Ten fixed slots plus one per list entry; with the example above this gives 15, matching
		// the highest valid index 14.
		return 10 + linkUri.size() + classificationCode.size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		// Each index sets type, name and namespace on the caller's PropertyInfo, and the fixed
		// slots mirror getProperty's order. An index with no match leaves info unchanged.
		if (index == 0) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "gtin";
			info.namespace = "http://www.gepir.org/";
		}
		if (index == 1) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "informationProviderGln";
			info.namespace = "http://www.gepir.org/";
		}
		if (index == 2) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "manufacturerGln";
			info.namespace = "http://www.gepir.org/";
		}
		if (index == 3) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "itemName";
			info.namespace = "http://www.gepir.org/";
		}
		if (index == 4) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "brandName";
			info.namespace = "http://www.gepir.org/";
		}
		if (index == 5) {
			info.type = RQPEnums.tradeItemUnitDescriptorListType.class;
			info.name = "tradeItemUnitDescriptor";
			info.namespace = "http://www.gepir.org/";
		}
		if (index == 6) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "descriptiveSize";
			info.namespace = "http://www.gepir.org/";
		}
		if (index == 7) {
			info.type = RQPNetContentType.class;
			info.name = "netContent";
			info.namespace = "http://www.gepir.org/";
		}
		if (index == 8) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastChangeDateTime";
			info.namespace = "http://www.gepir.org/";
		}
		if (index == 9) {
			// childItems is declared with the vector type rather than its own class.
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "childItems";
			info.namespace = "http://www.gepir.org/";
		}
		// The list ranges use the same bounds as getProperty, so each entry is described with its
		// element name and class.
		if (index >= 10 && index < linkUri.size() + 10) {
			info.type = RQPLinkUriType.class;
			info.name = "linkUri";
			info.namespace = "http://www.gepir.org/";
		}
		if (index >= linkUri.size() + 10
				&& index < linkUri.size() + 10 + classificationCode.size()) {
			info.type = RQPClassificationCodeType.class;
			info.name = "classificationCode";
			info.namespace = "http://www.gepir.org/";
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
