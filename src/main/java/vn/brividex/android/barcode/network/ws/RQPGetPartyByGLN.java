/*
 * Carries a party lookup that can ask for several GLNs at once, together with the requested
 * languages and a version attribute. Parsing collects every requestedGln child of the incoming
 * SOAP object into a list. Serialization puts the language list at index 0 and the GLNs after it,
 * so the property count grows with the list.
 */
package vn.brividex.android.barcode.network.ws;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RQPGetPartyByGLN extends AttributeContainer implements KvmSerializable
{
	//Fields
	public java.math.BigDecimal version = java.math.BigDecimal.ZERO;
	public ArrayList<String> requestedGln = new ArrayList<String>();	
	public RQPArrayOfLanguage requestedLanguages = new RQPArrayOfLanguage();
	
	//Constructor ------
	public RQPGetPartyByGLN()
	{
		
	}
	public RQPGetPartyByGLN(Object inObj, RQPExtendedSoapSerializationEnvelope __envelope)
	{
		if(inObj == null) 
            return;
		
		
		AttributeContainer j = (AttributeContainer) inObj;
		SoapObject soapObject = (SoapObject)j;

		// hasProperty only confirms that at least one GLN exists. The loop then scans all children
		// by name, so repeated requestedGln elements are gathered in document order and null
		// values are dropped.
		if(soapObject.hasProperty("requestedGln"))
		{
			int size = soapObject.getPropertyCount();
			
			this.requestedGln = new ArrayList<String>();
			
			for(int i = 0 ; i < size ; i++)
			{
				PropertyInfo info = new PropertyInfo();
				soapObject.getPropertyInfo(i,  info);
				
				Object obj =  info.getValue();
				
				
				if(obj != null && info.name.equals("requestedGln"))
				{
					this.requestedGln.add(obj.toString());
				}
			}
		}
		if(soapObject.hasProperty("requestedLanguages"))
		{
			Object obj = soapObject.getProperty("requestedLanguages");
			this.requestedLanguages = new RQPArrayOfLanguage(obj, __envelope);
		}
		
		if(j.hasAttribute("version"))
        {
			Object obj = j.getAttribute("version");
			// Parsed as BigDecimal, so non-numeric text throws NumberFormatException.
			if(obj != null)
				this.version = new BigDecimal(obj.toString());
        }
	}
			
	//metadata
	@Override
	public Object getProperty(int propertyIndex) 
	{
		if (propertyIndex==0)
    	{
    		return this.requestedLanguages!=null?this.requestedLanguages:SoapPrimitive.NullSkip;
    	}
		// Index i, from 1 up, maps to GLN i-1. With three GLNs, index 1 returns the first and
		// index 3 the last; larger indices return null.
		if (propertyIndex>= 1&&propertyIndex<this.requestedGln.size()+1&&propertyIndex>=1)
    	{
    		return this.requestedGln.get(propertyIndex-1);
    	}
    	return null;
	}

	@Override
	public int getPropertyCount() 
	{
		// One slot for the language list plus one per GLN, so an empty list still yields a count
		// of 1.
		return this.requestedGln.size()+1;
	}

	
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		if (propertyIndex==0)
    	{
    		info.type=PropertyInfo.VECTOR_CLASS;
            info.name="requestedLanguages";
            info.namespace= "http://www.gepir.org/";
    	}
		// Each GLN index is described as a plain string element named requestedGln, repeated once
		// per entry.
		if (propertyIndex>=1 && propertyIndex<=this.requestedGln.size()+1)
    	{
    		info.type=PropertyInfo.STRING_CLASS;
            info.name="requestedGln";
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
