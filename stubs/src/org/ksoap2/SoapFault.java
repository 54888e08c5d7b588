// Stand-in for ksoap2's SoapFault: a received SOAP Fault (1.1 faultcode/faultstring, or 1.2
// Code/Value and Reason/Text, kept in the same two fields).
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;
    public Element detail;

    public SoapFault(Element fault) {
        for (Element child : SoapEnvelope.childElements(fault)) {
            String name = child.getName();
            if ("faultcode".equals(name)) {
                faultcode = text(child);
            } else if ("faultstring".equals(name)) {
                faultstring = text(child);
            } else if ("faultactor".equals(name) || "Role".equals(name)) {
                faultactor = text(child);
            } else if ("detail".equals(name) || "Detail".equals(name)) {
                detail = child;
            } else if ("Code".equals(name) || "Reason".equals(name)) {
                // SOAP 1.2 nests the values: Code/Value and Reason/Text.
                for (Element inner : SoapEnvelope.childElements(child)) {
                    if ("Value".equals(inner.getName()) && faultcode == null) {
                        faultcode = text(inner);
                    } else if ("Text".equals(inner.getName()) && faultstring == null) {
                        faultstring = text(inner);
                    }
                }
            }
        }
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        // Leaves out faultactor and detail, which ksoap2's SoapFault.toString also prints.
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }

    private static String text(Element element) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < element.getChildCount(); i++) {
            if (element.getType(i) == Node.TEXT) {
                text.append(element.getText(i));
            }
        }
        return text.toString().trim();
    }
}
