/*
 * Wraps SOAP 1.1 calls to a lookup web service in blocking methods, and pairs each with an
 * AsyncTask variant. Each blocking method passes execute an anonymous RQPIWcfMethod. Its
 * CreateSoapEnvelope builds the request envelope, and after the response arrives its ProcessResult
 * unwraps the body through getResult. execute builds a new transport from url and timeOut on every
 * call, sends the request with httpHeaders, logs the dumps when enableLogging is set, and turns a
 * SoapFault body into a thrown exception. The Async variants run the same blocking method through
 * executeAsync, which reports to callback before and after the work.
 */
package vn.brividex.android.barcode.network.ws;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.Transport;
import org.kxml2.kdom.Element;

public class RQProuterSoap {
	/**
	 * Copied into the transport's debug flag at the start of every execute call; when true, the
	 * raw request and response text is written to the Android log.
	 */
	public boolean enableLogging;
	/**
	 * Parsed again on every call by createTransport; its scheme alone decides whether an HTTP or
	 * an HTTPS transport is built.
	 */
	String url = "http://gepir.gs1.org/V32/router.asmx";
	/**
	 * Read timeout in milliseconds handed to the transport, so the default of 60000 allows 60
	 * seconds per request.
	 */
	int timeOut = 60000;
	/**
	 * Passed unchanged as the extra HTTP headers of every request sent through sendRequest.
	 */
	public List<HeaderProperty> httpHeaders;
	/**
	 * Receives Starting before and Completed after each asynchronous operation; only executeAsync
	 * calls it.
	 */
	RQPIServiceEvents callback;
	
	
	/**
	 * Keeps the default url and timeout and sets no callback.
	 */
	public RQProuterSoap() { }
	
	public RQProuterSoap(RQPIServiceEvents _callback) {
		this.callback = _callback;
	}
	
	public RQProuterSoap(RQPIServiceEvents _callback, String _url) {
		this.callback = _callback;
		this.url = _url;
	}
	
	/**
	 * The timeout is in milliseconds, like the timeOut field.
	 */
	public RQProuterSoap(RQPIServiceEvents _callback, String _url, int _timeout) {
		this.callback = _callback;
		this.url = _url;
		this.timeOut = _timeout;
	}
	
	protected Transport createTransport()  {
		Transport transport = null;
		try {
	        URI uri = new URI(url);
	        if (uri.getScheme().equalsIgnoreCase("https")) {
				int port = uri.getPort() > 0 ? uri.getPort() : 443;
	            transport = new HttpsTransportSE(uri.getHost(), port, uri.getPath(), timeOut);
	        } else {
	        	transport = new HttpTransportSE(url, timeOut);
	        }
		} catch (URISyntaxException e) { }
		return transport;
	}
	
	/**
	 * A new SOAP 1.1 envelope is made for each request, so headers and type mappings added for one
	 * call never carry over to the next.
	 */
	protected RQPExtendedSoapSerializationEnvelope createEnvelope() {
		RQPExtendedSoapSerializationEnvelope _envelope = new RQPExtendedSoapSerializationEnvelope(SoapEnvelope.VER11);
		return _envelope;
	}
	
	/**
	 * The list of response headers returned by the transport is ignored by execute; being
	 * protected, this step can be overridden to change how the request is sent.
	 */
	protected List sendRequest(String methodName, RQPExtendedSoapSerializationEnvelope envelope, Transport transport) throws Exception {
		return transport.call(methodName, envelope, httpHeaders);
	}

	/**
	 * Finds the value named resultName in the response body and converts it to destObj through the
	 * envelope. A primitive is converted only when its own name matches. An object with a child of
	 * that name has the child converted, and a null child gives null. An object that carries the
	 * name itself is converted whole. Anything else, and a null source, gives null. For example, a
	 * response object holding a gepirParty child yields that converted child.
	 */
	Object getResult(Class destObj, Object source, String resultName, RQPExtendedSoapSerializationEnvelope __envelope) throws Exception {
		Object result = null;
		if (source != null) {
			if (source instanceof SoapPrimitive) {
				SoapPrimitive soap =(SoapPrimitive) source;
				if (soap.getName().equals(resultName)) result = __envelope.get(source, destObj);
            } else  {
				SoapObject soap = (SoapObject)source;
				if (soap.hasProperty(resultName)) {
					Object j = soap.getProperty(resultName);
					if (j != null) result = __envelope.get(j, destObj); 
				} else if (soap.getName().equals(resultName)) {
					result = __envelope.get(source, destObj);
				}
            }
		}
		return result;
	}
	
	/**
	 * Sends a request with no parameters and no SOAP header; the last argument to execute becomes
	 * the SOAP action of the call.
	 */
	public RQPGepirVersion2Response_GepirVersion2Result GepirVersion2() throws Exception {
		return (RQPGepirVersion2Response_GepirVersion2Result)this.execute(new RQPIWcfMethod() {

			@Override
			public RQPExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
		    	RQPExtendedSoapSerializationEnvelope __envelope = createEnvelope();
		    	
		    	// An empty request element in the request namespace makes up the whole body.
		    	SoapObject __soapReq = new SoapObject("http://gepir.ean.ch/Request","GepirVersion2Request");
		    	
		    	__envelope.setOutputSoapObject(__soapReq);
		    	return __envelope;
			}

			@Override
			public Object ProcessResult(RQPExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
				// The reply is unwrapped by the element name GepirVersion2Result.
				return (RQPGepirVersion2Response_GepirVersion2Result)getResult(RQPGepirVersion2Response_GepirVersion2Result.class, __result, "GepirVersion2Result",  __envelope);
			}

		}, "http://gepir.ean.ch/GepirVersion2");
	}
	
	/**
	 * Starts the call at once and returns the running task; the outcome goes to
	 * callback.Completed, wrapped in an RQPOperationResult.
	 */
	public AsyncTask<Void, Void, RQPOperationResult<RQPGepirVersion2Response_GepirVersion2Result>> GepirVersion2Async() {
		return executeAsync(new RQPFunctions.IFunc<RQPGepirVersion2Response_GepirVersion2Result>() {
			public RQPGepirVersion2Response_GepirVersion2Result Func() throws Exception {
				return GepirVersion2();
			}
		});
	}
	
	/**
	 * The caller's request object is sent as the body. gepirRequestHeader becomes a SOAP header,
	 * or a nil element when it is null, so the header element is present in every request.
	 */
	public RQPgepirParty GetPartyByGLN(final RQPGetPartyByGLN GetPartyByGLN, final RQPgepirRequestHeader gepirRequestHeader) throws Exception {
		return (RQPgepirParty) this.execute(new RQPIWcfMethod() {

			@Override
			public RQPExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
		    	RQPExtendedSoapSerializationEnvelope __envelope = createEnvelope();
		    	
		    	ArrayList<Element> __headers;
            	// headerOut is an array, so it is copied into a list, or a new list is started
            	// when it is null, so that one more header can be appended.
            	if (__envelope.headerOut == null) __headers = new ArrayList<Element>();
            	else __headers = new ArrayList<Element>(Arrays.asList(__envelope.headerOut));
            	
            	Element elem = RQPHelper.convertToHeader(gepirRequestHeader != null ? gepirRequestHeader : SoapPrimitive.NullNilElement, "http://www.gepir.org/", "gepirRequestHeader");
            	__headers.add(elem);            			
            	__envelope.headerOut = __headers.toArray(new Element[__headers.size()]);		    	
		    	// Registers the request class under its namespace and element name so the
		    	// serializer writes the body object with that qualified name.
		    	__envelope.addMapping("http://www.gepir.org/", "GetPartyByGLN", new RQPGetPartyByGLN().getClass());
		    	__envelope.setOutputSoapObject(GetPartyByGLN);
		    	return __envelope;
			}

			@Override
			public Object ProcessResult(RQPExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
				// The party is taken from the element named gepirParty, by way of getResult.
				return (RQPgepirParty) getResult(RQPgepirParty.class, __result, "gepirParty",  __envelope);
			}

		}, "http://www.gepir.org/GetPartyByGLN");
	}
	
	public AsyncTask<Void, Void, RQPOperationResult<RQPgepirParty>> GetPartyByGLNAsync(final RQPGetPartyByGLN GetPartyByGLN, final RQPgepirRequestHeader gepirRequestHeader) {
		return executeAsync(new RQPFunctions.IFunc<RQPgepirParty>() {
			public RQPgepirParty Func() throws Exception {
				return GetPartyByGLN(GetPartyByGLN, gepirRequestHeader);
			}
		});
	}
	
	/**
	 * Builds its envelope the same way as GetPartyByGLN; only the body type, its registered
	 * element name and the SOAP action differ.
	 */
	public RQPgepirParty GetOwnerOfGLN(final RQPGetOwnerOfGLN GetOwnerOfGLN, final RQPgepirRequestHeader gepirRequestHeader) throws Exception {
		return (RQPgepirParty) this.execute(new RQPIWcfMethod() {

			@Override
			public RQPExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
		    	RQPExtendedSoapSerializationEnvelope __envelope = createEnvelope();
		    	
		    	ArrayList<Element> __headers;
            	if (__envelope.headerOut == null) __headers = new ArrayList<Element>();
            	else __headers = new ArrayList<Element>(Arrays.asList(__envelope.headerOut));
            	
            	Element elem = RQPHelper.convertToHeader(gepirRequestHeader != null ? gepirRequestHeader : SoapPrimitive.NullNilElement, "http://www.gepir.org/", "gepirRequestHeader");
            	__headers.add(elem);            			
            	__envelope.headerOut = __headers.toArray(new Element[__headers.size()]);		    	
            	__envelope.addMapping("http://www.gepir.org/", "GetOwnerOfGLN", new RQPGetOwnerOfGLN().getClass());
		    	__envelope.setOutputSoapObject(GetOwnerOfGLN);
		    	return __envelope;
			}

			@Override
			public Object ProcessResult(RQPExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
				return (RQPgepirParty)getResult(RQPgepirParty.class, __result, "gepirParty",  __envelope);
			}

		}, "http://www.gepir.org/GetOwnerOfGLN");
	}
	
	public AsyncTask<Void, Void, RQPOperationResult<RQPgepirParty>> GetOwnerOfGLNAsync(final RQPGetOwnerOfGLN GetOwnerOfGLN, final RQPgepirRequestHeader gepirRequestHeader) {
		return executeAsync(new RQPFunctions.IFunc<RQPgepirParty>() {
			public RQPgepirParty Func() throws Exception {
				return GetOwnerOfGLN(GetOwnerOfGLN, gepirRequestHeader);
			}
		});
	}
	
	/**
	 * Same envelope steps as GetPartyByGLN, with the GetPartyByGTIN element name and action; the
	 * reply is also read from gepirParty.
	 */
	public RQPgepirParty GetPartyByGTIN(final RQPGetPartyByGTIN GetPartyByGTIN, final RQPgepirRequestHeader gepirRequestHeader) throws Exception {
		return (RQPgepirParty)this.execute(new RQPIWcfMethod() {

			@Override
			public RQPExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
		    	RQPExtendedSoapSerializationEnvelope __envelope = createEnvelope();
		    	
		    	ArrayList<Element> __headers;
            	if (__envelope.headerOut == null) __headers = new ArrayList<Element>();
            	else __headers = new ArrayList<Element>(Arrays.asList(__envelope.headerOut));
            	
            	Element elem = RQPHelper.convertToHeader(gepirRequestHeader != null ? gepirRequestHeader : SoapPrimitive.NullNilElement, "http://www.gepir.org/", "gepirRequestHeader");
            	__headers.add(elem);            			
            	__envelope.headerOut = __headers.toArray(new Element[__headers.size()]);		    	
            	__envelope.addMapping("http://www.gepir.org/", "GetPartyByGTIN", new RQPGetPartyByGTIN().getClass());
		    	__envelope.setOutputSoapObject(GetPartyByGTIN);
		    	return __envelope;
			}

			@Override
			public Object ProcessResult(RQPExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
				return (RQPgepirParty) getResult(RQPgepirParty.class, __result, "gepirParty",  __envelope);
			}

		}, "http://www.gepir.org/GetPartyByGTIN");
	}
	
	public AsyncTask<Void, Void, RQPOperationResult<RQPgepirParty>> GetPartyByGTINAsync(final RQPGetPartyByGTIN GetPartyByGTIN, final RQPgepirRequestHeader gepirRequestHeader) {
		return executeAsync(new RQPFunctions.IFunc<RQPgepirParty>() {
			public RQPgepirParty Func() throws Exception {
				return GetPartyByGTIN(GetPartyByGTIN, gepirRequestHeader);
			}
		});
	}
	
	/**
	 * Same envelope steps as GetPartyByGLN, with the GetPartyBySSCC element name and action; the
	 * reply is also read from gepirParty.
	 */
	public RQPgepirParty GetPartyBySSCC(final RQPGetPartyBySSCC GetPartyBySSCC, final RQPgepirRequestHeader gepirRequestHeader) throws Exception {
		return (RQPgepirParty)this.execute(new RQPIWcfMethod() {

			@Override
			public RQPExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
		    	RQPExtendedSoapSerializationEnvelope __envelope = createEnvelope();
		    	
		    	ArrayList<Element> __headers;
            	if (__envelope.headerOut == null) __headers = new ArrayList<Element>();
            	else __headers = new ArrayList<Element>(Arrays.asList(__envelope.headerOut));
            	
            	Element elem = RQPHelper.convertToHeader(gepirRequestHeader != null ? gepirRequestHeader : SoapPrimitive.NullNilElement, "http://www.gepir.org/", "gepirRequestHeader");
            	__headers.add(elem);            			
            	__envelope.headerOut = __headers.toArray(new Element[__headers.size()]);		    	
            	__envelope.addMapping("http://www.gepir.org/", "GetPartyBySSCC", new RQPGetPartyBySSCC().getClass());
		    	__envelope.setOutputSoapObject(GetPartyBySSCC);
		    	return __envelope;
			}

			@Override
			public Object ProcessResult(RQPExtendedSoapSerializationEnvelope __envelope, Object __result) throws Exception {
				return (RQPgepirParty)getResult(RQPgepirParty.class, __result, "gepirParty",  __envelope);
			}

		}, "http://www.gepir.org/GetPartyBySSCC");
	}
	
	public AsyncTask<Void, Void, RQPOperationResult<RQPgepirParty>> GetPartyBySSCCAsync(final RQPGetPartyBySSCC GetPartyBySSCC, final RQPgepirRequestHeader gepirRequestHeader) {
		return executeAsync(new RQPFunctions.IFunc<RQPgepirParty>() {
			public RQPgepirParty Func() throws Exception {
				return GetPartyBySSCC(GetPartyBySSCC, gepirRequestHeader);
			}
		});
	}
	
	public String GetPartyByName(final String GetPartyByName, final String gepirRequestHeader) throws Exception {
		// TODO Chua the hien duoc kieu tra ve
		return null;
	}
	
	/**
	 * Runs GetPartyByName on a background thread, and its return value becomes the Result of the
	 * operation result.
	 */
	public AsyncTask<Void, Void, RQPOperationResult<String>> GetPartyByNameAsync(final String GetPartyByName, final String gepirRequestHeader) {
		return executeAsync(new RQPFunctions.IFunc<String>() {
			public String Func() throws Exception {
				return GetPartyByName(GetPartyByName, gepirRequestHeader);
			}
		});
	}
	
	public String GetItemByGTIN(final String GetItemByGTIN, final String gepirRequestHeader) throws Exception {
		// TODO Chua the hien duoc kieu tra ve
		return null;
	}
	
	public AsyncTask<Void, Void, RQPOperationResult<String>> GetItemByGTINAsync(final String GetItemByGTIN, final String gepirRequestHeader) {
		return executeAsync(new RQPFunctions.IFunc<String>() {
			public String Func() throws Exception {
				return GetItemByGTIN(GetItemByGTIN, gepirRequestHeader);
			}
		});
	}
	
	public String GetStatistics(final String GetStatistics, final String gepirRequestHeader) throws Exception {
		// TODO Chua the hien duoc kieu tra ve
		return null;
	}

	public AsyncTask<Void, Void, RQPOperationResult<String>> GetStatisticsAsync(final String GetStatistics, final String gepirRequestHeader) {
		return executeAsync(new RQPFunctions.IFunc<String>() {
			public String Func() throws Exception {
				return GetStatistics(GetStatistics, gepirRequestHeader);
			}
		});
	}
	
	public String GetAuthorization(final String GetAuthorization, final String gepirRequestHeader) throws Exception {
		// TODO Chua the hien duoc kieu tra ve
		return null;
	}

	public AsyncTask<Void, Void, RQPOperationResult<String>> GetAuthorizationAsync(final String GetAuthorization, final String gepirRequestHeader) {
		return executeAsync(new RQPFunctions.IFunc<String>() {
			public String Func() throws Exception {
				return GetAuthorization(GetAuthorization, gepirRequestHeader);
			}
		});
	}
	
	public void SessionAuthorize() throws Exception {
		
	}

	/**
	 * Void has no value, so the task returns null; Completed still receives an RQPOperationResult,
	 * with a null Result or with the caught exception.
	 */
	public AsyncTask<Void, Void, RQPOperationResult<Void>> SessionAuthorizeAsync() {
		return executeAsync(new RQPFunctions.IFunc<Void>() {
			public Void Func() throws Exception {
				SessionAuthorize();
				return null;
			}
		});
	}
	
	/**
	 * The transport is created and its debug flag set before the request is sent, because the
	 * dumps are only recorded while debug is on. Exceptions thrown by the transport reach the
	 * caller unchanged.
	 */
	@SuppressWarnings("unchecked")
	protected Object execute(final RQPIWcfMethod wcfMethod, String methodName) throws Exception {
		
		Transport __httpTransport = createTransport();
		__httpTransport.debug = enableLogging;
		
		RQPExtendedSoapSerializationEnvelope __envelope = wcfMethod.CreateSoapEnvelope();
		try {
            this.sendRequest(methodName, __envelope, __httpTransport);
		} finally {
			// Running in finally, the dumps are logged even when sendRequest throws, so a failed
			// exchange can still be inspected.
			if (__httpTransport.debug) {
				if (__httpTransport.requestDump != null) Log.i("requestDump", __httpTransport.requestDump);
				if (__httpTransport.responseDump != null) Log.i("responseDump", __httpTransport.responseDump);
			}
		}
		
		// After the call, bodyIn holds the parsed response body. A fault is thrown as an exception
		// and is never passed to ProcessResult.
		Object __retObj = __envelope.bodyIn;
        if (__retObj instanceof SoapFault)
        {
        	SoapFault __fault = (SoapFault)__retObj;
        	Exception __result = convertToException(__fault, __envelope);
        	throw __result;
        }

        return wcfMethod.ProcessResult(__envelope, __retObj);
	}
	
	/**
	 * Builds and starts the task immediately through execute(). Under AsyncTask rules onPreExecute
	 * and onPostExecute run on the main thread and doInBackground on a worker, so this must be
	 * called from the main thread. Exceptions never escape the task: each one ends up in the
	 * Exception field of the result.
	 */
	protected <T> AsyncTask<Void, Void, RQPOperationResult<T>> executeAsync(final RQPFunctions.IFunc<T> func)
	{
		return new AsyncTask<Void, Void, RQPOperationResult<T>>() {
			@Override
			protected void onPreExecute() {
				callback.Starting();
			}

			@Override
			protected RQPOperationResult<T> doInBackground(Void... params) {
				RQPOperationResult<T> result = new RQPOperationResult<T>();
				try {
					result.Result = func.Func();
				} catch (Exception ex) {
					// The stack trace is also printed to standard error before the exception is
					// stored for the callback.
					ex.printStackTrace();
					result.Exception = ex;
				}
				return result;
			}

			@Override
			protected void onPostExecute(RQPOperationResult<T> responseDetail) {
				callback.Completed(responseDetail);
			}
		 }.execute();
	}
	
	/**
	 * The exception message is only the fault string; the fault code and any detail are not
	 * carried over.
	 */
	Exception convertToException(SoapFault fault, RQPExtendedSoapSerializationEnvelope envelope) {
		// TODO Cai nay phai parse tu fault
        Exception result = new Exception(fault.faultstring);
        return result;
    }
	
	/**
	 * Contract between execute and each operation: CreateSoapEnvelope runs before sending, and
	 * ProcessResult runs afterwards on that same envelope instance together with its response
	 * body.
	 */
	interface RQPIWcfMethod
	{
		RQPExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;
		Object ProcessResult(RQPExtendedSoapSerializationEnvelope envelope, Object result)  throws Exception;
	 }
}
