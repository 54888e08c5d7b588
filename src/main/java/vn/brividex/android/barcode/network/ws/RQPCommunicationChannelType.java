package vn.brividex.android.barcode.network.ws;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.SoapPrimitive;

public class RQPCommunicationChannelType
{
	/* 
	 * Logic:
	 * 1. value: check null => tra ve toString
	 * 2. communicationChannelCode: lay tu extendedAttributes
	 * 3. Default: TELEPHONE
		<xs:complexType name="communicationChannelType">
	        <xs:simpleContent>
	            <xs:extension base="xs:string">
	                <xs:attribute name="communicationChannelCode" type="communicationChannelCodeType" use="required"/>
	            </xs:extension>
	        </xs:simpleContent>
	    </xs:complexType>
 	    <xs:simpleType name="communicationChannelCodeType">    
	        <xs:restriction base="xs:string">
	            <xs:enumeration value="TELEPHONE"/>
	            <xs:enumeration value="CONSUMER_HOTLINE_NUMBER"/>
	            <xs:enumeration value="TELEFAX"/>
	            <xs:enumeration value="EMAIL"/>
	            <xs:enumeration value="WEBSITE"/>
	            <xs:enumeration value="MOBILE_WEBSITE"/>
	        </xs:restriction>
	    </xs:simpleType>
	*/
	public RQPCommunicationChannelType()
	{
	}
	
	/**
	 * Same parsing rules as RQPClassificationCodeType: a missing attribute keeps the TELEPHONE
	 * default, and unknown text sets the code to null.
	 */
	public RQPCommunicationChannelType(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope)
	{
		if (paramObj == null)
			return;
		AttributeContainer inObj=(AttributeContainer) paramObj;
		//getValue
		if (inObj != null)
		{
			this.value = inObj.toString();
		}		
		//AllAttributes
		if (inObj.hasAttribute("communicationChannelCode"))
		{
			Object obj = inObj.getAttribute("communicationChannelCode");
			if (obj != null)
			{
				this.communicationChannelCode = RQPEnums.CommunicationChannelCodeType.fromString(obj.toString());
			}
		}
	}
	
	    /**
	     * Builds the element text plus its code attribute for sending. A null value is sent as
	     * empty text. The attribute is left off entirely when the code is null.
	     */
	    public Object getSimpleValue() 
	    {
	    	SoapPrimitive sp = new SoapPrimitive("http://www.gepir.org/", "value", (value != null ? value.toString():""));

	    	if(communicationChannelCode != null) 
	    	{
	    		AttributeInfo attrInfo = new AttributeInfo();
	    		attrInfo.setName("communicationChannelCode");
	    		attrInfo.setValue(communicationChannelCode);
	    		// An empty namespace writes the attribute unqualified, as the schema declares it.
	    		attrInfo.setNamespace("");
	    		sp.addAttribute(attrInfo);
	    	}
	    	return sp;		
	    }
	
	//fields
	public RQPEnums.CommunicationChannelCodeType communicationChannelCode = RQPEnums.CommunicationChannelCodeType.TELEPHONE;	
	public String value;
}
