/*
 * Represents the request asking who owns a given GLN: one GLN string, the requested languages and
 * a numeric version attribute. A parsing constructor fills these fields from a received SOAP
 * object. The serializer reads them back through the property methods as two elements, GLN first
 * and languages second, plus one version attribute with an empty namespace.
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

public class RQPGetOwnerOfGLN extends AttributeContainer implements KvmSerializable
{
	//Fields
	public String requestedGln;
	public BigDecimal version = java.math.BigDecimal.ZERO;
	public RQPArrayOfLanguage requestedLanguages = new RQPArrayOfLanguage();

	//Constructor -----------------------
    public RQPGetOwnerOfGLN()
    {
    }
    
    /**
     * Returns early on null, leaving requestedGln null, version zero and an empty language list.
     * Any other input is cast to SoapObject and fails with ClassCastException if it is not one.
     */
    public RQPGetOwnerOfGLN(Object inObj, RQPExtendedSoapSerializationEnvelope __envelope)
    {
    	if(inObj == null) 
             return;
    	
    	
    	AttributeContainer j = (AttributeContainer) inObj;
		SoapObject soapObject = (SoapObject)j;

		if(soapObject.hasProperty("requestedGln"))
		{
	          Object o = soapObject.getProperty("requestedGln");
	          // getClass().equals rejects SoapPrimitive subclasses. A String value is taken as is,
	          // and anything else leaves the GLN unset.
	          if(o != null && o.getClass().equals(SoapPrimitive.class))
	             {
	            	 SoapPrimitive j1 =(SoapPrimitive)o;
	            	 if(j1.toString() != null)
	            		 requestedGln = j1.toString();
	             }
	             else if (o!= null && o instanceof String)
	             {
	            	 requestedGln = (String)o;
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
			// For example, an attribute of "3.0" gives a version of 3.0 with scale 1. Non-numeric
			// text throws NumberFormatException.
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
      		// A null GLN is skipped on output rather than sent as an empty element.
      		return this.requestedGln!=null?this.requestedGln:SoapPrimitive.NullSkip;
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
  		// Fixed at two to match the indices handled by getProperty and getPropertyInfo.
  		return 2;
  	}

  	@Override
  	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
  		if (propertyIndex==0)
      	{
  			 info.type = PropertyInfo.STRING_CLASS;
  	         info.name = "requestedGln";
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

          	// A null version leaves the attribute info without a value.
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
