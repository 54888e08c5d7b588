/*
 * Builds the item-lookup request for the SOAP call from a single GTIN string, a list of requested
 * languages and a version attribute. The second constructor rebuilds the request from a received
 * SOAP object. The KvmSerializable and attribute methods give ksoap2 a fixed layout for writing
 * it: two child elements in order, then one unqualified attribute.
 */
package vn.brividex.android.barcode.network.ws;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RQPGetItemByGTIN //Param
extends AttributeContainer implements KvmSerializable
{	
	//Fields
	public String requestedGtin;
	public BigDecimal version = BigDecimal.ZERO;
	public RQPArrayOfLanguage requestedLanguages = new RQPArrayOfLanguage();
	
	//Contruction --------------------------------
	public RQPGetItemByGTIN()
	{}
	
	/**
	 * The input must be a SoapObject, because it is cast to one right after the AttributeContainer
	 * cast. A null input keeps every default.
	 */
	public RQPGetItemByGTIN(Object inObj, RQPExtendedSoapSerializationEnvelope __envelope)
	{		
		if(inObj != null)
		{
			AttributeContainer j = (AttributeContainer) inObj;
			SoapObject soapObject = (SoapObject)j;

			if(soapObject.hasProperty("requestedGtin"))
			{
		          Object o = soapObject.getProperty("requestedGtin");
		          // Only an exact SoapPrimitive or a String is accepted; any other value leaves
		          // requestedGtin null.
		          if(o != null && o.getClass().equals(SoapPrimitive.class))
		             {
		            	 SoapPrimitive j1 =(SoapPrimitive)o;
		            	 if(j1.toString() != null)
		            		 requestedGtin = j1.toString();
		             }
		             else if (o!= null && o instanceof String)
		             {
		            	 requestedGtin = (String)o;
		             }
			}
			if(soapObject.hasProperty("requestedLanguages"))
			{
				Object obj = soapObject.getProperty("requestedLanguages");
				// Replaces the default empty language list with one parsed from the property.
				this.requestedLanguages = new RQPArrayOfLanguage(obj, __envelope);
			}
			
			if(j.hasAttribute("version"))
            {
				Object obj = j.getAttribute("version");
				// Text that is not a decimal number makes the BigDecimal constructor throw
				// NumberFormatException.
				if(obj != null)
					this.version = new BigDecimal(obj.toString());
            }
		}
	}
	
	//metadata
	@Override
	public Object getProperty(int propertyIndex) 
	{
		if (propertyIndex==0)
    	{
    		// NullSkip tells the serializer to omit the element when the field is null. Indices
    		// past 1 return null.
    		return this.requestedGtin!=null?this.requestedGtin:SoapPrimitive.NullSkip;
    	}
		if (propertyIndex==1)
    	{
    		return this.requestedLanguages!=null?this.requestedLanguages:SoapPrimitive.NullSkip;
    	}
    	return null;
	}

	@Override
	public int getPropertyCount() 
	{
		return 2;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		if (propertyIndex==0)
    	{
			 info.type = PropertyInfo.STRING_CLASS;
	         info.name = "requestedGtin";
	         info.namespace = "http://www.gepir.org/";
    	}
		if (propertyIndex==1)
    	{
    		info.type=PropertyInfo.VECTOR_CLASS;
            info.name="requestedLanguages";
            info.namespace= "http://www.gepir.org/";
    	}
	}
	
	@Override
	public void setProperty(int index, Object value) {
	}

	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String s) {
		
	}

	/**
	 * version is the only attribute. It is written with an empty namespace, and without a value
	 * when the field is null.
	 */
	@Override
	public int getAttributeCount() {
		return 1;
	}

	@Override
	public void getAttributeInfo(int index, AttributeInfo info) {
		if(index == 0)
        {
	        info.name = "version";
	        info.namespace = "";

        	if(this.version != null)
        		info.setValue(this.version);
        }
	}
	
	@Override
	public void getAttribute(int index, AttributeInfo attributeInfo) {
		
	}

	@Override
	public void setAttribute(AttributeInfo attributeInfo) {
		
	}

}
