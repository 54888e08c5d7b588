/*
 * Calls a SOAP 1.2 web service through ksoap2 and offers each operation both as a blocking method
 * and as an Android AsyncTask twin. A service-calling method gives execute an anonymous
 * RQPIWcfMethod. Its CreateSoapEnvelope builds a fresh envelope with a request header, a type
 * mapping and the request body, and its ProcessResult pulls a named result out of the response
 * through getResult. execute builds a transport with createTransport, sends through sendRequest,
 * logs the dumps when enabled, and turns a SoapFault body into an Exception. The Async methods
 * wrap the blocking call in an IFunc for executeAsync, which reports to the callback on the UI
 * thread.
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

public class RQProuterSoap12 {
    /**
     * Endpoint used when no constructor supplies one. createTransport parses it again on every
     * call, so changing it affects later requests.
     */
    String url = "http://gepir.gs1.org/V32/router.asmx";
    /**
     * When true, execute sets the transport's debug flag so the raw request and response text are
     * kept and written to the Android log after each call, including calls that throw.
     */
    public boolean enableLogging;
    /**
     * Timeout in milliseconds: 60 * 1000 = 60000, so 60 seconds. It is passed to both the HTTP and
     * HTTPS transport constructors.
     */
    int timeOut =  60 *  (1000);
    /**
     * Extra HTTP headers passed unchanged to every transport.call. It is public and starts as
     * null, so callers assign it before making requests.
     */
    public List<HeaderProperty> httpHeaders;
    /**
     * Gets Starting and Completed from executeAsync. Only the constructors that take a callback
     * set it, so the Async methods need an instance built with one.
     */
    RQPIServiceEvents callback;
    public RQProuterSoap12() { }
    public RQProuterSoap12( RQPIServiceEvents callback ){
        this.callback = callback;
    }
    /**
     * Replaces the default endpoint; the timeout stays at 60 seconds.
     */
    public RQProuterSoap12(RQPIServiceEvents callback,  String endpoint  ){
        this.callback = callback;
        url = endpoint;
    }
    /**
     * The timeout is in milliseconds, like the default it replaces.
     */
    public RQProuterSoap12(RQPIServiceEvents callback,  String endpoint ,  int timeout ){
        this.callback = callback;
        url = endpoint;
        this.timeOut = timeout;
    }
    @SuppressWarnings("deprecation")
    protected Transport createTransport() {
        Transport ret = null;
        try {
            URI uri = new URI(url);
            if(uri.getScheme().equalsIgnoreCase("https"))
            {
                int port = uri.getPort()>0?uri.getPort():443;
                ret = new HttpsTransportSE(uri.getHost(), port, uri.getPath(), timeOut);
            }
            else
            {
                ret = new HttpTransportSE(url, timeOut);
            }
        }
        catch(URISyntaxException ex){ }
        return ret;
    }
    
    /**
     * Builds a new SOAP 1.2 envelope on every call, so headers, mappings and the body set by one
     * operation never carry over into the next.
     */
    protected RQPExtendedSoapSerializationEnvelope createEnvelope() {
        RQPExtendedSoapSerializationEnvelope envelope = new RQPExtendedSoapSerializationEnvelope(
                SoapEnvelope.VER12);
        return envelope;
    }

    /**
     * Returns the header list from transport.call, but execute ignores it and reads the response
     * from envelope.bodyIn, which the call fills in. methodName is passed as the SOAP action, not
     * as an element name. Being protected, it can be overridden to add to or replace the send
     * step.
     */
    protected List sendRequest(String methodName,
            RQPExtendedSoapSerializationEnvelope envelope,
            Transport transport  ) throws Exception {
        return transport.call(methodName, envelope,  this.httpHeaders );
    }

    /**
     * Pulls the typed result out of a response body and converts it with envelope.get into
     * destObj. It returns null when source is null or nothing matches resultName.
     */
    Object getResult(Class destObj,Object source,String resultName,RQPExtendedSoapSerializationEnvelope __envelope) throws Exception
    {
        Object ret = null;
        if (source != null)
        {
            // A primitive body counts only if its own element name equals resultName; otherwise
            // the result stays null.
            if (source instanceof SoapPrimitive)
            {
                SoapPrimitive soap = (SoapPrimitive)source;
                if (soap.getName().equals(resultName))
                {
                    ret = __envelope.get(source,destObj);
                }
            }
            else
            {
                // Anything that is not a SoapPrimitive is handled as a SoapObject.
                SoapObject soap = (SoapObject)source;
                // First tries a wrapped response, where the body holds a child property named
                // resultName (for example, a version response holding GepirVersion2Result). If
                // that child is present but null, the result is null. Only when there is no such
                // child and the body itself carries the name is the whole body converted.
                if (soap.hasProperty(resultName))
                {
                    Object j = soap.getProperty(resultName);
                    if (j != null)
                    {
                        ret =  __envelope.get(j,destObj);
                    }
                } 
                else if (soap.getName().equals(resultName))
                {
                    ret =  __envelope.get(source,destObj);
                }

            }
        }
        return ret;
    }
    
    /**
     * Get version of GEPIR database
     * @return RQPGepirVersion2Response_GepirVersion2Result
     * @throws Exception 
     */
    public RQPGepirVersion2Response_GepirVersion2Result GepirVersion2() throws Exception
    {
        // The request element has no properties and no header is added. The last argument to
        // execute becomes the SOAP action sent by the transport.
        return (RQPGepirVersion2Response_GepirVersion2Result) execute(
                               new RQPIWcfMethod() {

                                   @Override
                                   public RQPExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                                       RQPExtendedSoapSerializationEnvelope __envelope = createEnvelope();
                                       
                                       // Sent as an empty element in that namespace; the server
                                       // needs only the element name to find the operation.
                                       SoapObject __soapReq = new SoapObject("http://gepir.ean.ch/Request", "GepirVersion2Request");
                                       
                                       __envelope.setOutputSoapObject(__soapReq);
                                       return __envelope;
                                   }

                                   @Override
                                   public Object ProcessResult(RQPExtendedSoapSerializationEnvelope __envelope,
                                           Object __result) throws Exception {
                                       // Looks for GepirVersion2Result either as a child of the
                                       // body or as the body itself.
                                       return (RQPGepirVersion2Response_GepirVersion2Result) getResult(RQPGepirVersion2Response_GepirVersion2Result.class,__result,"GepirVersion2Result",__envelope);
                                   }
                               }, "http://gepir.ean.ch/GepirVersion2"
                             );
    }
    /**
     * Returns a task that is already started. The result or the exception arrives later through
     * callback.Completed, not through this return value.
     */
    public AsyncTask<Void, Void, RQPOperationResult<RQPGepirVersion2Response_GepirVersion2Result>> GepirVersion2Async() {
        return executeAsync(
                               new RQPFunctions.IFunc<RQPGepirVersion2Response_GepirVersion2Result>() {
                                   @Override
                                   public RQPGepirVersion2Response_GepirVersion2Result Func()
                                           throws Exception {
                                       return GepirVersion2();
                                   }
                               });
    }

    /**
     * This method allows the retrieving of detailed information on a party, identified by their global location number.
     * @param GetPartyByGLN
     * @param gepirRequestHeader
     * @return RQPgepirParty
     * @throws Exception 
     */
    public RQPgepirParty GetPartyByGLN(RQPGetPartyByGLN GetPartyByGLN,RQPgepirRequestHeader gepirRequestHeader) throws Exception
    {
        return (RQPgepirParty) execute(
                               new RQPIWcfMethod() {

                                   @Override
                                   public RQPExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                                       RQPExtendedSoapSerializationEnvelope __envelope = createEnvelope();

                                       ArrayList<Element> __headers;

                                       // A fresh envelope normally has no outgoing headers.
                                       // Copying any that exist keeps them and appends the request
                                       // header after them.
                                       if (__envelope.headerOut == null)
                                       {
                                           __headers = new ArrayList<Element>();
                                       }
                                       else
                                       {
                                           __headers = new ArrayList<Element>(Arrays.asList(__envelope.headerOut));
                                       }
                                       // A null header object is replaced by a nil element, so the
                                       // header element is still sent, but marked nil.
                                       __headers.add(RQPHelper.convertToHeader(gepirRequestHeader != null ? gepirRequestHeader : SoapPrimitive.NullNilElement,"http://www.gepir.org/","gepirRequestHeader"));
                                       __envelope.headerOut = __headers.toArray(new Element[__headers.size()]);
                                       // Registers the request class under the service namespace
                                       // and element name so the serializer writes the body with
                                       // that name. The new instance is created only to obtain its
                                       // class.
                                       __envelope.addMapping("http://www.gepir.org/", "GetPartyByGLN",new RQPGetPartyByGLN().getClass());
                                       // The caller's request object becomes the SOAP body as
                                       // given, so its fields must be filled before the call.
                                       __envelope.setOutputSoapObject(GetPartyByGLN);
                                       return __envelope;
                                   }

                                   @Override
                                   public Object ProcessResult(RQPExtendedSoapSerializationEnvelope __envelope,
                                           Object __result) throws Exception {
                                       // The response party is found under the name "gepirParty"
                                       // and converted to RQPgepirParty.
                                       return (RQPgepirParty) getResult(RQPgepirParty.class,__result,"gepirParty",__envelope);
                                   }
                               }, "http://www.gepir.org/GetPartyByGLN"
                             );
    }
    /**
     * The parameters are final so the anonymous IFunc can capture them for the background thread.
     */
    public AsyncTask<Void, Void, RQPOperationResult<RQPgepirParty>> GetPartyByGLNAsync(final RQPGetPartyByGLN GetPartyByGLN,final RQPgepirRequestHeader gepirRequestHeader) {
        return executeAsync(
                               new RQPFunctions.IFunc<RQPgepirParty>() {
                                   @Override
                                   public RQPgepirParty Func()
                                           throws Exception {
                                       return GetPartyByGLN(GetPartyByGLN,gepirRequestHeader);
                                   }
                               });
    }

    /**
     * 
     * @param GetOwnerOfGLN
     * @param gepirRequestHeader
     * @return RQPgepirParty
     * @throws Exception 
     */
    public RQPgepirParty GetOwnerOfGLN(RQPGetOwnerOfGLN GetOwnerOfGLN,RQPgepirRequestHeader gepirRequestHeader) throws Exception
    {
        // Builds the same envelope as GetPartyByGLN, but maps the GetOwnerOfGLN class and uses its
        // own SOAP action.
        return (RQPgepirParty) execute(
                               new RQPIWcfMethod() {

                                   @Override
                                   public RQPExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                                       RQPExtendedSoapSerializationEnvelope __envelope = createEnvelope();

                                       ArrayList<Element> __headers;

                                       if (__envelope.headerOut == null)
                                       {
                                           __headers = new ArrayList<Element>();
                                       }
                                       else
                                       {
                                           __headers = new ArrayList<Element>(Arrays.asList(__envelope.headerOut));
                                       }
                                       __headers.add(RQPHelper.convertToHeader(gepirRequestHeader != null ? gepirRequestHeader : SoapPrimitive.NullNilElement,"http://www.gepir.org/","gepirRequestHeader"));
                                       __envelope.headerOut = __headers.toArray(new Element[__headers.size()]);
                                       __envelope.addMapping("http://www.gepir.org/", "GetOwnerOfGLN",new RQPGetOwnerOfGLN().getClass());
                                       __envelope.setOutputSoapObject(GetOwnerOfGLN);
                                       return __envelope;
                                   }

                                   @Override
                                   public Object ProcessResult(RQPExtendedSoapSerializationEnvelope __envelope,
                                           Object __result) throws Exception {
                                       return (RQPgepirParty) getResult(RQPgepirParty.class,__result,"gepirParty",__envelope);
                                   }
                               }, "http://www.gepir.org/GetOwnerOfGLN"
                             );
    }
    /**
     * Runs GetOwnerOfGLN off the UI thread and delivers the party or the exception to the
     * callback.
     */
    public AsyncTask<Void, Void, RQPOperationResult<RQPgepirParty>> GetOwnerOfGLNAsync(final RQPGetOwnerOfGLN GetOwnerOfGLN,final RQPgepirRequestHeader gepirRequestHeader) {
        return executeAsync( 
                               new RQPFunctions.IFunc<RQPgepirParty>() {
                                   @Override
                                   public RQPgepirParty Func()
                                           throws Exception {
                                       return GetOwnerOfGLN(GetOwnerOfGLN,gepirRequestHeader);
                                   }
                               });
    }
    /**
     * This method allows the retrieval of the manufacturer, identified by the global trade item number of a product.
     * @param GetPartyByGTIN
     * @param gepirRequestHeader
     * @return RQPgepirParty
     * @throws Exception 
     */
    public RQPgepirParty GetPartyByGTIN(final RQPGetPartyByGTIN GetPartyByGTIN,final RQPgepirRequestHeader gepirRequestHeader) throws Exception
    {
        // Same envelope steps as the other party lookups. Only the mapped element name, the body
        // type and the SOAP action differ.
        return (RQPgepirParty) execute(
                               new RQPIWcfMethod() {

                                   @Override
                                   public RQPExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                                       RQPExtendedSoapSerializationEnvelope __envelope = createEnvelope();

                                       ArrayList<Element> __headers;

                                       if (__envelope.headerOut == null)
                                       {
                                           __headers = new ArrayList<Element>();
                                       }
                                       else
                                       {
                                           __headers = new ArrayList<Element>(Arrays.asList(__envelope.headerOut));
                                       }
                                       __headers.add(RQPHelper.convertToHeader(gepirRequestHeader != null ? gepirRequestHeader : SoapPrimitive.NullNilElement,"http://www.gepir.org/","gepirRequestHeader"));
                                       __envelope.headerOut = __headers.toArray(new Element[__headers.size()]);
                                       __envelope.addMapping("http://www.gepir.org/", "GetPartyByGTIN",new RQPGetPartyByGTIN().getClass());
                                       __envelope.setOutputSoapObject(GetPartyByGTIN);
                                       return __envelope;
                                   }

                                   @Override
                                   public Object ProcessResult(RQPExtendedSoapSerializationEnvelope __envelope,
                                           Object __result) throws Exception {
                                       return (RQPgepirParty) getResult(RQPgepirParty.class,__result,"gepirParty",__envelope);
                                   }
                               }, "http://www.gepir.org/GetPartyByGTIN"
                             );
    }
    /**
     * Background twin of GetPartyByGTIN; the callback receives an RQPOperationResult holding the
     * party.
     */
    public AsyncTask<Void, Void, RQPOperationResult<RQPgepirParty>> GetPartyByGTINAsync(final RQPGetPartyByGTIN GetPartyByGTIN,final RQPgepirRequestHeader gepirRequestHeader) {
        return executeAsync(
                               new RQPFunctions.IFunc<RQPgepirParty>() {
                                   @Override
                                   public RQPgepirParty Func()
                                           throws Exception {
                                       return GetPartyByGTIN(GetPartyByGTIN,gepirRequestHeader);
                                   }
                               });
    }

    /**
     * This method allows the retrieval of a party, identified by the serial shipping container code.
     * @param GetPartyBySSCC
     * @param gepirRequestHeader
     * @return RQPgepirParty
     * @throws Exception 
     */
    public RQPgepirParty GetPartyBySSCC(final RQPGetPartyBySSCC GetPartyBySSCC,final RQPgepirRequestHeader gepirRequestHeader) throws Exception
    {
        // Same header, mapping and body steps as GetPartyByGTIN, for the SSCC request type and
        // action.
        return (RQPgepirParty) execute(
                               new RQPIWcfMethod() {

                                   @Override
                                   public RQPExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                                       RQPExtendedSoapSerializationEnvelope __envelope = createEnvelope();

                                       ArrayList<Element> __headers;

                                       if (__envelope.headerOut == null)
                                       {
                                           __headers = new ArrayList<Element>();
                                       }
                                       else
                                       {
                                           __headers = new ArrayList<Element>(Arrays.asList(__envelope.headerOut));
                                       }
                                       __headers.add(RQPHelper.convertToHeader(gepirRequestHeader != null ? gepirRequestHeader : SoapPrimitive.NullNilElement,"http://www.gepir.org/","gepirRequestHeader"));
                                       __envelope.headerOut = __headers.toArray(new Element[__headers.size()]);
                                       __envelope.addMapping("http://www.gepir.org/", "GetPartyBySSCC",new RQPGetPartyBySSCC().getClass());
                                       __envelope.setOutputSoapObject(GetPartyBySSCC);
                                       return __envelope;
                                   }

                                   @Override
                                   public Object ProcessResult(RQPExtendedSoapSerializationEnvelope __envelope,
                                           Object __result) throws Exception {
                                       return (RQPgepirParty) getResult(RQPgepirParty.class,__result,"gepirParty",__envelope);
                                   }
                               }, "http://www.gepir.org/GetPartyBySSCC"
                             );
    }
    /**
     * Background twin of GetPartyBySSCC, reporting through the same callback.
     */
    public AsyncTask<Void, Void, RQPOperationResult<RQPgepirParty>> GetPartyBySSCCAsync(final RQPGetPartyBySSCC GetPartyBySSCC,final RQPgepirRequestHeader gepirRequestHeader) {
        return executeAsync(
                               new RQPFunctions.IFunc<RQPgepirParty>() {
                                   @Override
                                   public RQPgepirParty Func()
                                           throws Exception {
                                       return GetPartyBySSCC(GetPartyBySSCC,gepirRequestHeader);
                                   }
                               });
    }

    /**
     * This method allows the retrieval of detailed information on a party, identified by their party name and party address.
     * @param GetPartyByName
     * @param gepirRequestHeader
     * @return string
     * @throws Exception 
     */
    public  String GetPartyByName(String GetPartyByName,String gepirRequestHeader) throws Exception
    {
        return null;
    }
    /**
     * Uses the same task wrapper, with String as the result type.
     */
    public AsyncTask<Void, Void, RQPOperationResult<String>> GetPartyByNameAsync(final String GetPartyByName,final String gepirRequestHeader) {
        return executeAsync(
                               new RQPFunctions.IFunc<String>() {
                                   @Override
                                   public String Func()
                                           throws Exception {
                                       return GetPartyByName(GetPartyByName,gepirRequestHeader);
                                   }
                               });
    }

    /**
     * This method allows the retrieving of detailed information (like item description, transactions dates, etc.) on a product identified by the global trade item number.
     * @param GetItemByGTIN
     * @param gepirRequestHeader
     * @return string
     * @throws Exception 
     */
    public  String GetItemByGTIN(String GetItemByGTIN,String gepirRequestHeader) throws Exception
    {
        return null;
    }
    /**
     * This method allows the retrieving of detailed information (like item description, transactions dates, etc.) on a product identified by the global trade item number.
     * @param GetItemByGTIN
     * @param gepirRequestHeader
     * @return RQPgepirItem
     * @throws Exception 
     */
    public  RQPgepirItem GetItemByGTIN(RQPGetItemByGTIN GetItemByGTIN,RQPgepirRequestHeader gepirRequestHeader) throws Exception
    {
        // Typed overload of GetItemByGTIN. Unlike the String overload, it goes through execute
        // with the request header and a mapping for RQPGetItemByGTIN.
        return (RQPgepirItem) execute(
                new RQPIWcfMethod() {

                    @Override
                    public RQPExtendedSoapSerializationEnvelope CreateSoapEnvelope() {
                        RQPExtendedSoapSerializationEnvelope __envelope = createEnvelope();

                        ArrayList<Element> __headers;

                        if (__envelope.headerOut == null)
                        {
                            __headers = new ArrayList<Element>();
                        }
                        else
                        {
                            __headers = new ArrayList<Element>(Arrays.asList(__envelope.headerOut));
                        }
                        __headers.add(RQPHelper.convertToHeader(gepirRequestHeader != null ? gepirRequestHeader : SoapPrimitive.NullNilElement,"http://www.gepir.org/","gepirRequestHeader"));
                        __envelope.headerOut = __headers.toArray(new Element[__headers.size()]);
                        __envelope.addMapping("http://www.gepir.org/", "GetItemByGTIN",new RQPGetItemByGTIN().getClass());
                        __envelope.setOutputSoapObject(GetItemByGTIN);
                        return __envelope;
                    }

                    @Override
                    public Object ProcessResult(RQPExtendedSoapSerializationEnvelope __envelope,
                            Object __result) throws Exception {
                        // Item responses are matched under "gepirItem" rather than "gepirParty".
                        return (RQPgepirItem) getResult(RQPgepirItem.class,__result,"gepirItem",__envelope);
                    }
                }, "http://www.gepir.org/GetItemByGTIN"
                );
    }

    /**
     * Calls the typed GetItemByGTIN overload, because its arguments are RQPGetItemByGTIN and
     * RQPgepirRequestHeader.
     */
    public AsyncTask<Void, Void, RQPOperationResult<RQPgepirItem>> GetItemByGTINAsync(final RQPGetItemByGTIN GetItemByGTIN,final RQPgepirRequestHeader gepirRequestHeader) {
        return executeAsync(
                               new RQPFunctions.IFunc<RQPgepirItem>() {
                                   @Override
                                   public RQPgepirItem Func()
                                           throws Exception {
                                       return GetItemByGTIN(GetItemByGTIN,gepirRequestHeader);
                                   }
                               });
    }

    public  String GetStatistics(String GetStatistics,String gepirRequestHeader) throws Exception
    {
        return null;
    }
    /**
     * Runs GetStatistics on a background thread; its String return value becomes Result.
     */
    public AsyncTask<Void, Void, RQPOperationResult<String>> GetStatisticsAsync(final String GetStatistics,final String gepirRequestHeader) {
        return executeAsync(
                               new RQPFunctions.IFunc<String>() {
                                   @Override
                                   public String Func()
                                           throws Exception {
                                       return GetStatistics(GetStatistics,gepirRequestHeader);
                                   }
                               });
    }

    
    public  String GetAuthorization(String GetAuthorization,String gepirRequestHeader) throws Exception
    {
        return null;
    }
    /**
     * Same wrapper pattern, with GetAuthorization supplying the String result.
     */
    public AsyncTask<Void, Void, RQPOperationResult<String>> GetAuthorizationAsync(final String GetAuthorization,final String gepirRequestHeader) {
        return executeAsync(
                               new RQPFunctions.IFunc<String>() {
                                   @Override
                                   public String Func()
                                           throws Exception {
                                       return GetAuthorization(GetAuthorization,gepirRequestHeader);
                                   }
                               });
    }

    
    public  void SessionAuthorize() throws Exception
    {
    }
    /**
     * Void cannot carry a value, so Func returns null after SessionAuthorize runs. Completed then
     * sees either a null Result or a caught Exception.
     */
    public AsyncTask<Void, Void, RQPOperationResult<Void>> SessionAuthorizeAsync() {
        return executeAsync(
                               new RQPFunctions.IFunc<Void>() {
                                   @Override
                                   public Void Func()
                                           throws Exception {
                                	   SessionAuthorize();
                                       return null;
                                   }
                               });
    }

    /**
     * The two steps execute needs from each operation. CreateSoapEnvelope runs before the request
     * is sent. ProcessResult runs afterwards, and only when the response body is not a SoapFault.
     */
    interface  RQPIWcfMethod
    {
        RQPExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;
        Object ProcessResult(RQPExtendedSoapSerializationEnvelope __envelope,Object __result) throws Exception;
    }

    /**
     * Runs one request synchronously on the calling thread, so the blocking methods must not be
     * called on the Android main thread; the Async twins move them off it. Network and parse
     * exceptions from the transport propagate to the caller. A service fault becomes an Exception
     * instead of a result.
     */
    protected Object execute(RQPIWcfMethod wcfMethod,String methodName) throws Exception {
        Transport __httpTransport = createTransport();
        // Must be set before the call, because the transport records requestDump and responseDump
        // only while debug is true.
        __httpTransport.debug = enableLogging;

        RQPExtendedSoapSerializationEnvelope __envelope = wcfMethod.CreateSoapEnvelope();
        try {

                 // The return value is discarded; the parsed response is taken from
                 // __envelope.bodyIn below.
                 sendRequest(methodName, __envelope, __httpTransport);

        } finally {
            // This runs in finally so the dumps are logged even when the call throws, for example
            // on an HTTP error. The original exception still propagates afterwards.
            if (__httpTransport.debug) {
                if(__httpTransport.requestDump!=null) {
                    Log.i("requestDump", __httpTransport.requestDump);
                }
                if(__httpTransport.responseDump!=null) {
                    Log.i("responseDump", __httpTransport.responseDump);
                }
            }
        }
        // After a successful send, bodyIn holds either a SoapFault or the parsed body that
        // ProcessResult unpacks.
        Object __retObj = __envelope.bodyIn;
        if (__retObj instanceof SoapFault) {
            SoapFault __fault = (SoapFault) __retObj;
            throw convertToException(__fault, __envelope);
        } else {
            return wcfMethod.ProcessResult(__envelope, __retObj);
        }
    }

    /**
     * Creates and starts a new AsyncTask on every call, because an AsyncTask instance can run only
     * once. The returned task is already executing; the caller may keep it to cancel it or wait on
     * it.
     */
    protected <T> AsyncTask< Void, Void, RQPOperationResult<T> > executeAsync( final RQPFunctions.IFunc<T> func) {
        return (  new AsyncTask<Void, Void, RQPOperationResult<T> >(){

                @Override
                protected void onPreExecute() {
                    // Runs on the UI thread before the background work starts. It uses callback,
                    // so the instance must have been built with one.
                    callback.Starting();
                }

                @Override
                protected RQPOperationResult<T> doInBackground(Void... arg0) {
                    // A new result holder is created for each run. Exactly one of Result or
                    // Exception is set: Result on success, or Exception when Func throws.
                    RQPOperationResult<T> ret = new RQPOperationResult<T>();
                    try {
                        ret.Result = func.Func();
                    } catch (Exception e) {
                    	// The exception is printed and kept, not rethrown, so a failed call still
                    	// reaches onPostExecute and Completed.
                    	e.printStackTrace();
                        ret.Exception = e;
                    }
                    return ret;
                }

                @Override
                protected void onPostExecute(RQPOperationResult<T> result) {
                    // Runs on the UI thread with the holder from doInBackground, so the callback
                    // can update views directly.
                    callback.Completed(result);
                }

            }).execute(); 
    }

    Exception convertToException( SoapFault fault,RQPExtendedSoapSerializationEnvelope envelope )
    {
        // Only the fault string becomes the message; the fault code and detail are not carried
        // into the Exception.
        return  new Exception( fault.faultstring );
    }
}
