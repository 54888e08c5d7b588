package vn.brividex.android.barcode.network.ws;

import org.ksoap2.serialization.AttributeContainer;

public class RQPClassificationCodeType 
{
	/**
	 * Logic:
	 * 1. value: check null => tra ve toString
	 * 2. classificationSystemCode: lay tu extendedAttributes
	 * 3. Default: UNSPSC
	 * 
	 *         <xs:complexType name="classificationCodeType">    
		        <xs:simpleContent>
		            <xs:extension base="xs:string">
		                <xs:attribute name="classificationSystemCode" type="classificationSystemCodeType" use="required"/>
		            </xs:extension>
		        </xs:simpleContent>
		    </xs:complexType>
	 *
		     <xs:simpleType name="classificationSystemCodeType">    
		        <xs:restriction base="xs:string">
		            <xs:enumeration value="UNSPSC"/>
		            <xs:enumeration value="ISIC"/>
		            <xs:enumeration value="GPC"/>
		        </xs:restriction>
		    </xs:simpleType>
		 */
	public RQPClassificationCodeType()
	{
	}
	public RQPClassificationCodeType(Object paramObj, RQPExtendedSoapSerializationEnvelope __envelope)
	{
		if (paramObj == null)
			return;
		// Throws ClassCastException if the payload is not an AttributeContainer.
		AttributeContainer inObj=(AttributeContainer) paramObj;
		//getValue
		if (inObj != null)
		{
			this.value = inObj.toString();
		}
		//AllAttributes
		if (inObj.hasAttribute("classificationSystemCode"))
		{
			Object obj = inObj.getAttribute("classificationSystemCode");
			if (obj != null)
			{
				this.classificationSystemCode = RQPEnums.ClassificationSystemCodeType.fromString(obj.toString());
			}
		}
	}
	
	//fields:
	public RQPEnums.ClassificationSystemCodeType classificationSystemCode = RQPEnums.ClassificationSystemCodeType.UNSPSC;
	public String value;	
}
