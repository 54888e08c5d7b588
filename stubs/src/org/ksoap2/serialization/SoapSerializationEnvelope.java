// Stand-in for ksoap2's SoapSerializationEnvelope: writes bodyOut (a SoapObject, or a
// KvmSerializable named through addMapping) as literal XML, and reads the received body element
// into a SoapObject / SoapPrimitive tree.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private final Hashtable<Class, String[]> classToQName = new Hashtable<Class, String[]>();
    private final Hashtable<Class, Marshal> marshals = new Hashtable<Class, Marshal>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void addMapping(String namespace, String name, Class clazz) {
        classToQName.put(clazz, new String[] {namespace, name});
    }

    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        addMapping(namespace, name, clazz);
        marshals.put(clazz, marshal);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        if (bodyOut == null) {
            return;
        }
        String namespace;
        String name;
        if (bodyOut instanceof SoapObject) {
            namespace = ((SoapObject) bodyOut).getNamespace();
            name = ((SoapObject) bodyOut).getName();
        } else {
            String[] qName = classToQName.get(bodyOut.getClass());
            if (qName == null) {
                throw new IOException("no mapping for " + bodyOut.getClass().getName());
            }
            namespace = qName[0];
            name = qName[1];
        }
        // The stub adds no xsi:type, id or root attributes of its own to the body or any property,
        // which ksoap2 leaves out only with implicitTypes set and addAdornments cleared.
        writer.startTag(namespace, name);
        writeProperty(writer, bodyOut, null);
        writer.endTag(namespace, name);
    }

    // Writes the attributes and content of an element that has just been started.
    protected void writeProperty(XmlSerializer writer, Object value, PropertyInfo info)
            throws IOException {
        if (value == null || value == SoapPrimitive.NullNilElement) {
            writer.attribute(xsi, "nil", "true");
            return;
        }
        if (value instanceof AttributeContainer) {
            writeAttributes(writer, (AttributeContainer) value);
        }
        if (value instanceof KvmSerializable) {
            writeObjectBody(writer, (KvmSerializable) value);
        } else if (value instanceof SoapPrimitive) {
            Object text = ((SoapPrimitive) value).getValue();
            if (text != null) {
                writer.text(text.toString());
            }
        } else if (marshals.containsKey(value.getClass())) {
            marshals.get(value.getClass()).writeInstance(writer, value);
        } else {
            writer.text(value.toString());
        }
    }

    protected void writeAttributes(XmlSerializer writer, AttributeContainer container)
            throws IOException {
        for (int i = 0; i < container.getAttributeCount(); i++) {
            AttributeInfo attribute = new AttributeInfo();
            container.getAttributeInfo(i, attribute);
            if (attribute.getValue() != null) {
                writer.attribute(attribute.namespace == null ? "" : attribute.namespace,
                        attribute.name, attribute.getValue().toString());
            }
        }
    }

    // One child element per property, in index order; NullSkip properties are left out.
    protected void writeObjectBody(XmlSerializer writer, KvmSerializable object) throws IOException {
        Hashtable properties = new Hashtable();
        for (int i = 0; i < object.getPropertyCount(); i++) {
            Object value = object.getProperty(i);
            if (value == SoapPrimitive.NullSkip) {
                continue;
            }
            PropertyInfo info = new PropertyInfo();
            object.getPropertyInfo(i, properties, info);
            String namespace = info.namespace == null ? "" : info.namespace;
            writer.startTag(namespace, info.name);
            writeProperty(writer, value, info);
            writer.endTag(namespace, info.name);
        }
        if (object.getInnerText() != null) {
            writer.text(object.getInnerText());
        }
    }

    @Override
    protected void parseBody(Element body) {
        // Reading ignores addMapping and every Marshal, so each received value is a SoapObject, a
        // SoapPrimitive or null, while ksoap2 builds instances of mapped classes from the
        // element's xsi:type.
        bodyIn = readValue(body);
    }

    // xsi:nil gives null, text without child elements a SoapPrimitive, anything else a SoapObject.
    protected Object readValue(Element element) {
        if ("true".equals(element.getAttributeValue(xsi, "nil"))) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < element.getChildCount(); i++) {
            if (element.getType(i) == Node.ELEMENT) {
                return readSoapObject(element);
            }
            if (element.getType(i) == Node.TEXT) {
                text.append(element.getText(i));
            }
        }
        if (text.length() == 0) {
            return readSoapObject(element);
        }
        SoapPrimitive primitive = new SoapPrimitive(element.getNamespace(), element.getName(),
                text.toString());
        readAttributes(element, primitive);
        return primitive;
    }

    protected SoapObject readSoapObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespace(), element.getName());
        readAttributes(element, object);
        for (int i = 0; i < element.getChildCount(); i++) {
            if (element.getType(i) != Node.ELEMENT) {
                continue;
            }
            Element child = element.getElement(i);
            PropertyInfo info = new PropertyInfo();
            info.name = child.getName();
            info.namespace = child.getNamespace();
            info.setValue(readValue(child));
            object.addProperty(info);
        }
        return object;
    }

    private void readAttributes(Element element, AttributeContainer container) {
        for (int i = 0; i < element.getAttributeCount(); i++) {
            if (xsi.equals(element.getAttributeNamespace(i))) {
                continue;
            }
            AttributeInfo attribute = new AttributeInfo();
            attribute.name = element.getAttributeName(i);
            attribute.namespace = element.getAttributeNamespace(i);
            attribute.setValue(element.getAttributeValue(i));
            container.addAttribute(attribute);
        }
    }
}
