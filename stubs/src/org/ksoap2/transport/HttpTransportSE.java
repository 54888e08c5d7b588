// Stand-in for ksoap2's HttpTransportSE: posts the envelope over HttpURLConnection (SOAP 1.1:
// text/xml and a SOAPAction header; SOAP 1.2: application/soap+xml with the action parameter)
// and parses the reply. A 500 reply carrying a SOAP Fault is parsed, other errors throw.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE extends Transport {

    public HttpTransportSE(String url, int timeout) {
        super(url, timeout);
    }

    @Override
    public List call(String soapAction, SoapEnvelope envelope, List headers)
            throws IOException, XmlPullParserException {
        byte[] request = createRequestData(envelope);
        requestDump = debug ? new String(request, "UTF-8") : null;
        responseDump = null;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        if (envelope.version == SoapEnvelope.VER12) {
            connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8"
                    + (soapAction != null ? ";action=\"" + soapAction + "\"" : ""));
        } else {
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction",
                    "\"" + (soapAction != null ? soapAction : "") + "\"");
        }
        if (headers != null) {
            for (Object header : headers) {
                HeaderProperty property = (HeaderProperty) header;
                connection.setRequestProperty(property.getKey(), property.getValue());
            }
        }
        connection.setFixedLengthStreamingMode(request.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(request);
        } finally {
            out.close();
        }

        int status = connection.getResponseCode();
        List<HeaderProperty> received = new ArrayList<HeaderProperty>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    received.add(new HeaderProperty(field.getKey(), value));
                }
            }
        }
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        // The reply is read as sent, with no gzip handling, unlike ksoap2, which asks for gzip
        // through Accept-Encoding and unzips such replies.
        byte[] response = readAll(in);
        if (debug) {
            responseDump = new String(response, "UTF-8");
        }
        boolean ok = status == 200 || status == 202;
        if (response.length > 0 && (ok || status == 500)) {
            parseResponse(envelope, response);
        }
        if (!ok && !(envelope.bodyIn instanceof SoapFault)) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        return received;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
