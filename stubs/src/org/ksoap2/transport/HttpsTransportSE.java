// Stand-in for ksoap2's HttpsTransportSE: the same call over https://host:port/file; the https
// URL opens an HttpsURLConnection with the JVM's default SSL settings.
package org.ksoap2.transport;

public class HttpsTransportSE extends HttpTransportSE {

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + (file.startsWith("/") ? file : "/" + file), timeout);
    }
}
