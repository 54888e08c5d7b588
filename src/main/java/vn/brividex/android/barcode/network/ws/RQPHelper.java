/*
 * Builds outgoing SOAP header elements from ksoap2 objects, finds received headers by name, and
 * handles xsd:dateTime text in both directions. convertToHeader delegates to fill, which copies
 * AttributeContainer attributes, recurses through KvmSerializable properties and writes other
 * values as text. ConvertFromWebService strips the zone suffix and fraction before parsing.
 */
package vn.brividex.android.barcode.network.ws;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapPrimitive;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * SOAP header and xsd:dateTime helpers for the router clients.
 */
public class RQPHelper {

    /**
     * Builds the header element namespace:name from obj: a KvmSerializable gives one child element
     * per property (NullSkip left out), NullNilElement or null gives an xsi:nil element.
     */
    public static Element convertToHeader(Object obj, String namespace, String name) {
        Element header = new Element().createElement(namespace, name);
        fill(header, obj);
        return header;
    }

    /**
     * Attributes come first, then children or text; a value that is both an attribute container
     * and KvmSerializable gets both.
     */
    private static void fill(Element element, Object value) {
        if (value == null || value == SoapPrimitive.NullNilElement) {
            // A nil element gets no attributes, children or text.
            element.setAttribute(SoapEnvelope.XSI, "nil", "true");
            return;
        }
        if (value instanceof AttributeContainer) {
            AttributeContainer container = (AttributeContainer) value;
            for (int i = 0; i < container.getAttributeCount(); i++) {
                AttributeInfo info = new AttributeInfo();
                container.getAttributeInfo(i, info);
                if (info.getValue() != null) {
                    // Attributes without a value are skipped, and a null namespace becomes "",
                    // meaning no namespace.
                    element.setAttribute(info.namespace == null ? "" : info.namespace, info.name, info.getValue().toString());
                }
            }
        }
        if (value instanceof KvmSerializable) {
            KvmSerializable obj = (KvmSerializable) value;
            // One scratch table is shared by all getPropertyInfo calls for this object.
            Hashtable properties = new Hashtable();
            for (int i = 0; i < obj.getPropertyCount(); i++) {
                Object property = obj.getProperty(i);
                if (property == SoapPrimitive.NullSkip) {
                    continue;
                }
                PropertyInfo info = new PropertyInfo();
                obj.getPropertyInfo(i, properties, info);
                Element child = element.createElement(info.namespace == null ? "" : info.namespace, info.name);
                // The child is filled recursively before it is appended, so nested objects become
                // nested elements in property order.
                fill(child, property);
                element.addChild(Node.ELEMENT, child);
            }
        } else if (value.toString() != null) {
            // Any other value is written as its toString text, so an Integer 5 becomes "5".
            element.addChild(Node.TEXT, value.toString());
        }
    }

    /**
     * The received SOAP header element with this name, or null when the reply has none.
     */
    public static Element findOutHeader(String name, RQPExtendedSoapSerializationEnvelope envelope) {
        if (envelope.headerIn == null) {
            return null;
        }
        // Only the local name is compared, and the first match wins.
        for (Element header : envelope.headerIn) {
            if (name.equals(header.getName())) {
                return header;
            }
        }
        return null;
    }

    /**
     * Parses xsd:dateTime text such as 2015-03-01T10:20:30, 2015-03-01T10:20:30.5Z or
     * 2015-03-01T10:20:30+07:00 (also a plain xsd:date). Without a zone the time is local. Text
     * that is not a date gives null.
     */
    public static Date ConvertFromWebService(String strDate) {
        if (strDate == null) {
            return null;
        }
        String text = strDate.trim();
        TimeZone zone = TimeZone.getDefault();
        // For "2015-03-01T10:20:30.5Z", the Z is removed, UTC is used, and the text becomes
        // "2015-03-01T10:20:30.5".
        if (text.endsWith("Z")) {
            zone = TimeZone.getTimeZone("UTC");
            text = text.substring(0, text.length() - 1);
        } else if (text.matches(".*[+-]\\d\\d:\\d\\d") && text.length() > 10) {
            // A "+07:00" suffix gives the zone GMT+07:00 and is cut off together with its sign.
            zone = TimeZone.getTimeZone("GMT" + text.substring(text.length() - 6));
            text = text.substring(0, text.length() - 6);
        }
        int millis = 0;
        int dot = text.indexOf('.');
        if (dot > 0) {
            // The fraction is padded or cut to three digits: "5" gives 500 ms and "123456" gives
            // 123; a non-digit fraction gives null.
            String fraction = (text.substring(dot + 1) + "000").substring(0, 3);
            text = text.substring(0, dot);
            try {
                millis = Integer.parseInt(fraction);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        // With the suffixes removed, text longer than 10 characters is taken as date and time;
        // "2015-03-01" uses the date-only pattern.
        SimpleDateFormat format = new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd", Locale.US);
        format.setTimeZone(zone);
        // Strict parsing makes out-of-range fields such as month 13 fail and return null instead
        // of rolling over.
        format.setLenient(false);
        try {
            // The milliseconds are added after parsing, because the pattern has no fraction field.
            return new Date(format.parse(text).getTime() + millis);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * xsd:dateTime format for sending dates, in UTC.
     */
    public static SimpleDateFormat getDateFormat() {
        // Each call returns a new instance, because SimpleDateFormat keeps state while formatting;
        // output always carries milliseconds and Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
