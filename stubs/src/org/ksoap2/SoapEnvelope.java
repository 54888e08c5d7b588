// Stand-in for ksoap2's SoapEnvelope: the SOAP 1.1 / 1.2 envelope with its header elements
// (headerOut written, headerIn read) and body (bodyOut written, bodyIn read; a Fault becomes a
// SoapFault). Subclasses write and read the body content.
package org.ksoap2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;
    public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public int version;
    public String env;
    public String xsd = XSD;
    public String xsi = XSI;
    public Object bodyIn;
    public Object bodyOut;
    public Element[] headerIn;
    public Element[] headerOut;

    public SoapEnvelope(int version) {
        this.version = version;
        // Any version other than VER12 gets the SOAP 1.1 namespace; unlike ksoap2, this stub sets
        // no encoding namespace.
        env = version == VER12 ? ENV12 : ENV11;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", xsi);
        writer.setPrefix("d", xsd);
        // ksoap2 also declares the encoding-style prefix "c" here; this stub does not.
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Header");
        if (headerOut != null) {
            for (Element header : headerOut) {
                header.write(writer);
            }
        }
        writer.endTag(env, "Header");
        writer.startTag(env, "Body");
        writeBody(writer);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
    }

    protected void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut instanceof Node) {
            ((Node) bodyOut).write(writer);
        }
    }

    /**
     * The stub reads the whole envelope into an element tree first and then walks its children,
     * where ksoap2 reads Header and Body straight from the parser.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, env, "Envelope");
        Element envelope = readElement(parser);
        headerIn = null;
        bodyIn = null;
        for (int i = 0; i < envelope.getChildCount(); i++) {
            if (envelope.getType(i) != Node.ELEMENT) {
                continue;
            }
            Element part = envelope.getElement(i);
            if (!env.equals(part.getNamespace())) {
                continue;
            }
            if ("Header".equals(part.getName())) {
                headerIn = childElements(part).toArray(new Element[0]);
            } else if ("Body".equals(part.getName())) {
                List<Element> content = childElements(part);
                if (content.isEmpty()) {
                    continue;
                }
                Element first = content.get(0);
                if ("Fault".equals(first.getName()) && env.equals(first.getNamespace())) {
                    // A Fault becomes a plain SoapFault for either version, where ksoap2 builds a
                    // SoapFault12 for VER12.
                    bodyIn = new SoapFault(first);
                } else {
                    parseBody(first);
                }
            }
        }
    }

    protected void parseBody(Element body) {
        bodyIn = body;
    }

    static List<Element> childElements(Element parent) {
        List<Element> list = new ArrayList<Element>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getType(i) == Node.ELEMENT) {
                list.add(parent.getElement(i));
            }
        }
        return list;
    }

    // Reads the element at the parser's START_TAG, with its attributes, text and child elements.
    static Element readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        Element element = new Element().createElement(parser.getNamespace(), parser.getName());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            element.setAttribute(parser.getAttributeNamespace(i), parser.getAttributeName(i),
                    parser.getAttributeValue(i));
        }
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                element.addChild(Node.ELEMENT, readElement(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                element.addChild(Node.TEXT, parser.getText());
            } else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
        return element;
    }
}
