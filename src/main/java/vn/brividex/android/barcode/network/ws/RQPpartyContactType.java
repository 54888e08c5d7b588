/*
 * Carries a contact name and any number of communication channels for a party, mapped to and from
 * ksoap2. The constructor reads contactName as text and gathers every property named
 * communicationChannel through the envelope. The index methods expose slot 0 as the name and slots
 * 1 onward as the channels in list order.
 */
package vn.brividex.android.barcode.network.ws;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RQPpartyContactType extends AttributeContainer implements
		KvmSerializable {

	public String contactName;
	public ArrayList<RQPCommunicationChannelType> communicationChannel = new ArrayList<RQPCommunicationChannelType>();

	public RQPpartyContactType() {
	}

	/**
	 * Null input keeps contactName null and the channel list empty.
	 */
	public RQPpartyContactType(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope) {

		if (paramObj == null)
			return;
		AttributeContainer inObj = (AttributeContainer) paramObj;

		SoapObject soapObject = (SoapObject) inObj;

		Object obj = null;
		if (soapObject.hasProperty("contactName")) {
			obj = soapObject.getProperty("contactName");
			if (obj != null
					&& obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				if (j.toString() != null) {
					this.contactName = j.toString();
				}
			} else if (obj != null && obj instanceof String) {
				this.contactName = (String) obj;
			}
		}
		// The whole property set is scanned because the channel element can repeat. Matches are
		// converted by the envelope's get and appended in response order, and the list is only
		// replaced when at least one exists.
		if (soapObject.hasProperty("communicationChannel")) {
			int propCnt = soapObject.getPropertyCount();
			this.communicationChannel = new ArrayList<RQPCommunicationChannelType>();
			for (int i = 0; i < propCnt; i++) {
				PropertyInfo prop = new PropertyInfo();
				soapObject.getPropertyInfo(i, prop);
				obj = prop.getValue();
				if (obj != null && prop.name.equals("communicationChannel")) {
					obj = prop.getValue();
					RQPCommunicationChannelType value = (RQPCommunicationChannelType) __envelope
							.get(obj, RQPCommunicationChannelType.class);
					this.communicationChannel.add(value);
				}
			}
		}
	}

	@Override
	public Object getProperty(int cnt) {
		if (cnt == 0)
			return null != this.contactName ? this.contactName : SoapPrimitive.NullSkip;
		else if (cnt >= 1 && cnt < communicationChannel.size() + 1) {
			return communicationChannel.get(cnt - 1);
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// One slot for the name plus one per channel.
		return 1 + communicationChannel.size();
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

		if (index == 0) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "contactName";
			info.namespace = "http://www.gepir.org/";
		}

		if (index >= 1 && index <= communicationChannel.size() + 1) {
			info.type = RQPCommunicationChannelType.class;
			info.name = "communicationChannel";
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
