/*
 * Maps one party record of a ksoap2 SOAP message onto plain public fields and back. The
 * two-argument constructor reads a received SoapObject field by field: primitives become strings,
 * the date goes through RQPHelper, the role through RQPEnums, and contacts and containment through
 * the envelope and RQPArrayOfPartyChildType. For sending, getPropertyCount, getProperty and
 * getPropertyInfo describe the same data as one flat indexed list. The thirteen fixed slots come
 * first, then one slot per additionalPartyId, streetAddress and contact entry, in that order. All
 * three methods must agree on that layout, so adding a field means changing each of them together.
 */
package vn.brividex.android.barcode.network.ws;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RQPpartyDataLineType extends AttributeContainer 
	implements KvmSerializable {

	/**
	 * Single-valued fields stay null when the response lacks them; getProperty then returns
	 * SoapPrimitive.NullSkip, which tells ksoap2 to leave that element out when writing.
	 */
	public String gln = null;
	public String returnCode = null;
	public String informationProviderGln = null;
	public java.util.Date lastChangeDateTime = null;
	public String gcp = null;
	/**
	 * Repeating elements start as empty lists, so the size sums in getProperty and
	 * getPropertyCount work on objects built with the no-argument constructor.
	 */
	public java.util.ArrayList<String> additionalPartyId = new java.util.ArrayList<String>();
	public String partyName = null;
	public java.util.ArrayList<String> streetAddress = new java.util.ArrayList<String>();
	public String pOBoxNumber = null;
	public String subDivision = null;
	public String postalCode = null;
	public String city = null;
	public String countryISOCode = null;
	public java.util.ArrayList<RQPpartyContactType> contact = new java.util.ArrayList<RQPpartyContactType>();
	public RQPEnums.partyRoleListType partyRole;
	/**
	 * Starts as an empty non-null container, so slot 12 holds a value unless a caller sets it to
	 * null.
	 */
	public RQPArrayOfPartyChildType partyContainment = new RQPArrayOfPartyChildType();

	/**
	 * Leaves every scalar field null and every list and the containment empty, ready to be filled
	 * by hand.
	 */
	public RQPpartyDataLineType() {
	}

	/**
	 * Fills fields from a parsed response node; a null node leaves the object exactly as the
	 * no-argument constructor would. Each scalar is read only when its element is present, and a
	 * present but null value leaves the field null.
	 */
	public RQPpartyDataLineType(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope) {
		if (paramObj == null)
			return;
		// paramObj must really be a SoapObject; any other type fails here with a
		// ClassCastException.
		AttributeContainer inObj = (AttributeContainer) paramObj;
		SoapObject soapObject = (SoapObject) inObj;
		if (soapObject.hasProperty("gln")) {
			Object obj = soapObject.getProperty("gln");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.gln = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.gln = (String) obj;
			}
		}
		if (soapObject.hasProperty("returnCode")) {
			Object obj = soapObject.getProperty("returnCode");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.returnCode = j.toString();
				}
			} else if (obj != null) {
				this.returnCode = obj.toString();
			}
		}
		if (soapObject.hasProperty("informationProviderGln")) {
			Object obj = soapObject.getProperty("informationProviderGln");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.informationProviderGln = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.informationProviderGln = (String) obj;
			}
		}
		if (soapObject.hasProperty("lastChangeDateTime")) {
			Object obj = soapObject.getProperty("lastChangeDateTime");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					// The primitive's text is parsed into a Date by
					// RQPHelper.ConvertFromWebService; a value already deserialized as a Date is
					// taken directly below.
					this.lastChangeDateTime = RQPHelper.ConvertFromWebService(j.toString());
				}
			} else if (obj != null && obj instanceof java.util.Date) {
				this.lastChangeDateTime = (java.util.Date) obj;
			}
		}
		if (soapObject.hasProperty("gcp")) {
			Object obj = soapObject.getProperty("gcp");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.gcp = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.gcp = (String) obj;
			}
		}
		// A repeated element appears as several sibling properties with the same name, so
		// hasProperty only gates a scan over every property. Each match is appended in document
		// order. For example, with properties gln, additionalPartyId=A, partyName and
		// additionalPartyId=B, the list becomes [A, B].
		if (soapObject.hasProperty("additionalPartyId")) {
			int len = soapObject.getPropertyCount();
			// A fresh list replaces the default, so it holds only values from this node.
			this.additionalPartyId = new java.util.ArrayList<String>();
			for (int propCount = 0; propCount < len; propCount++) {
				PropertyInfo propInfo = new PropertyInfo();
				soapObject.getPropertyInfo(propCount, propInfo);
				Object obj = propInfo.getValue();
				if (obj != null && propInfo.name.equals("additionalPartyId")) {
					// Each entry is stored as the value's toString text, whatever type ksoap2
					// produced for it.
					String j = propInfo.getValue().toString();
					this.additionalPartyId.add(j);
				}
			}
		}
		if (soapObject.hasProperty("partyName")) {
			Object obj = soapObject.getProperty("partyName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.partyName = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.partyName = (String) obj;
			}
		}
		// Same scan as for additionalPartyId: every streetAddress sibling is appended in order.
		if (soapObject.hasProperty("streetAddress")) {
			int len = soapObject.getPropertyCount();
			this.streetAddress = new java.util.ArrayList<String>();
			for (int propCount = 0; propCount < len; propCount++) {
				PropertyInfo propInfo = new PropertyInfo();
				soapObject.getPropertyInfo(propCount, propInfo);
				Object obj = propInfo.getValue();
				if (obj != null && propInfo.name.equals("streetAddress")) {
					String j = propInfo.getValue().toString();
					this.streetAddress.add(j);
				}
			}
		}
		if (soapObject.hasProperty("pOBoxNumber")) {
			Object obj = soapObject.getProperty("pOBoxNumber");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.pOBoxNumber = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.pOBoxNumber = (String) obj;
			}
		}
		if (soapObject.hasProperty("subDivision")) {
			Object obj = soapObject.getProperty("subDivision");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.subDivision = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.subDivision = (String) obj;
			}
		}
		if (soapObject.hasProperty("postalCode")) {
			Object obj = soapObject.getProperty("postalCode");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.postalCode = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.postalCode = (String) obj;
			}
		}
		if (soapObject.hasProperty("city")) {
			Object obj = soapObject.getProperty("city");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.city = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.city = (String) obj;
			}
		}
		if (soapObject.hasProperty("countryISOCode")) {
			Object obj = soapObject.getProperty("countryISOCode");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.countryISOCode = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.countryISOCode = (String) obj;
			}
		}
		// Same name-matching scan, but each matching node becomes a full contact object instead of
		// a string.
		if (soapObject.hasProperty("contact")) {
			int len = soapObject.getPropertyCount();
			this.contact = new java.util.ArrayList<RQPpartyContactType>();
			for (int propCount = 0; propCount < len; propCount++) {
				PropertyInfo propInfo = new PropertyInfo();
				soapObject.getPropertyInfo(propCount, propInfo);
				Object obj = propInfo.getValue();
				if (obj != null && propInfo.name.equals("contact")) {
					// The envelope builds the RQPpartyContactType from the raw node, using the
					// class passed as the target type.
					RQPpartyContactType j = (RQPpartyContactType) __envelope.get(propInfo.getValue(), RQPpartyContactType.class);
					this.contact.add(j);
				}
			}
		}
		if (soapObject.hasProperty("partyRole")) {
			Object obj = soapObject.getProperty("partyRole");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					// The role text is mapped to an enum constant by fromString; how unknown text
					// is handled is up to that method.
					this.partyRole = RQPEnums.partyRoleListType.fromString(j.toString());
				}
			} else if (obj != null && obj instanceof RQPEnums.partyRoleListType) {
				this.partyRole = (RQPEnums.partyRoleListType) obj;
			}
		}
		if (soapObject.hasProperty("partyContainment")) {
			Object obj = soapObject.getProperty("partyContainment");
			// The node is passed on even if null, and RQPArrayOfPartyChildType's constructor does
			// its own parsing. If the element is absent, the empty default from the field
			// initializer is kept.
			this.partyContainment = new RQPArrayOfPartyChildType(obj, __envelope);
		}
	}

	/**
	 * Returns the value for one slot of the flat layout. Indexes 0 to 12 are the fixed fields, and
	 * the three lists follow back to back. For example, with two additionalPartyId entries, one
	 * streetAddress and one contact, index 13 gives additionalPartyId[0], 14 gives
	 * additionalPartyId[1], 15 gives streetAddress[0] and 16 gives contact[0].
	 */
	@Override
	public Object getProperty(int propertyIndex) {
		if (propertyIndex == 0) {
			return this.gln != null ? this.gln : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == 1) {
			return this.returnCode != null ? this.returnCode : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == 2) {
			return this.informationProviderGln != null ? this.informationProviderGln : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == 3) {
			return this.lastChangeDateTime != null ? this.lastChangeDateTime : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == 4) {
			return this.gcp != null ? this.gcp : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == 5) {
			return this.partyName != null ? this.partyName : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == 6) {
			return this.pOBoxNumber != null ? this.pOBoxNumber : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == 7) {
			return this.subDivision != null ? this.subDivision : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == 8) {
			return this.postalCode != null ? this.postalCode : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == 9) {
			return this.city != null ? this.city : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == 10) {
			return this.countryISOCode != null ? this.countryISOCode : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == 11) {
			// The role is sent as its string form, not as the enum object.
			return this.partyRole != null ? this.partyRole.toString() : SoapPrimitive.NullSkip;
		}
		if (propertyIndex == 12) {
			return this.partyContainment != null ? this.partyContainment : SoapPrimitive.NullSkip;
		}
		// List slots return their raw entries; no NullSkip substitution is done here.
		if (propertyIndex >= 13 && propertyIndex < additionalPartyId.size()+13) {
			return this.additionalPartyId.get(propertyIndex - 13);
		}
		// The streetAddress block starts right after the last additionalPartyId slot, so its
		// offset moves whenever that list grows or shrinks.
		if (propertyIndex >= additionalPartyId.size()+13 && propertyIndex < additionalPartyId.size()+13+streetAddress.size()) {
			return this.streetAddress.get(propertyIndex - (additionalPartyId.size()+13));
		}
		// The contact block's offset depends on the sizes of both earlier lists.
		if (propertyIndex >= additionalPartyId.size()+13+streetAddress.size() && propertyIndex < additionalPartyId.size()+13+streetAddress.size()+contact.size()) {
			return this.contact.get(propertyIndex - (additionalPartyId.size()+13+streetAddress.size()));
		}
		// An index at or past getPropertyCount matches no block and yields null.
		return null;
	}

	/**
	 * Thirteen fixed slots plus one per list entry; with the sizes in the getProperty example this
	 * is 13 + 2 + 1 + 1 = 17, so valid indexes run 0 to 16.
	 */
	@Override
	public int getPropertyCount() {
		return 13 + additionalPartyId.size() + streetAddress.size() + contact.size();
	}

	/**
	 * Fills the caller's PropertyInfo with the element name, namespace and declared type for a
	 * slot, following the same index layout as getProperty. The Hashtable argument is not read.
	 * The fields are written in place, so the caller supplies the object to fill.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		if (propertyIndex == 0) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "gln";
			info.namespace = "http://www.gepir.org/";
		}
		if (propertyIndex == 1) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "returnCode";
			info.namespace = "http://www.gepir.org/";
		}
		if (propertyIndex == 2) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "informationProviderGln";
			info.namespace = "http://www.gepir.org/";
		}
		if (propertyIndex == 3) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastChangeDateTime";
			info.namespace = "http://www.gepir.org/";
		}
		if (propertyIndex == 4) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "gcp";
			info.namespace = "http://www.gepir.org/";
		}
		if (propertyIndex == 5) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "partyName";
			info.namespace = "http://www.gepir.org/";
		}
		if (propertyIndex == 6) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "pOBoxNumber";
			info.namespace = "http://www.gepir.org/";
		}
		if (propertyIndex == 7) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "subDivision";
			info.namespace = "http://www.gepir.org/";
		}
		if (propertyIndex == 8) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "postalCode";
			info.namespace = "http://www.gepir.org/";
		}
		if (propertyIndex == 9) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "city";
			info.namespace = "http://www.gepir.org/";
		}
		if (propertyIndex == 10) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "countryISOCode";
			info.namespace = "http://www.gepir.org/";
		}
		if (propertyIndex == 11) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "partyRole";
			info.namespace = "http://www.gepir.org/";
		}
		if (propertyIndex == 12) {
			// partyContainment is declared as a vector, while every other fixed slot is declared
			// as a string.
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "partyContainment";
			info.namespace = "http://www.gepir.org/";
		}
		// The additionalPartyId and streetAddress entries are named after their lists, so each
		// entry is written as a separate repeated element.
		if (propertyIndex >= 13 && propertyIndex <= (additionalPartyId.size()+13)) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "additionalPartyId";
			info.namespace = "http://www.gepir.org/";
		}
		if (propertyIndex >= (additionalPartyId.size()+13) && propertyIndex <= (additionalPartyId.size()+13+streetAddress.size())) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "streetAddress";
			info.namespace = "http://www.gepir.org/";
		}
		if (propertyIndex >= (additionalPartyId.size()+13+streetAddress.size()) && propertyIndex <= (additionalPartyId.size()+13+streetAddress.size()+contact.size()))  {
			// Contact entries are declared with the contact class itself instead of a string type.
			info.type = RQPpartyContactType.class;
			info.name = "contact";
			info.namespace = "http://www.gepir.org/";
		}
	}

	@SuppressWarnings("unused")
	@Override
	public void setProperty(int arg0, Object arg1) {
	}

	/**
	 * The element carries no text content of its own, only child properties; setInnerText below
	 * discards any text it is given.
	 */
	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String s) {
	}

}
