// Stand-in for ksoap2's AttributeContainer: the XML attributes of an element. The writer reads
// them through getAttributeCount and getAttributeInfo, which subclasses may override.
package org.ksoap2.serialization;

import java.util.Vector;

public class AttributeContainer {
    private final Vector<AttributeInfo> attributes = new Vector<AttributeInfo>();

    public int getAttributeCount() {
        return attributes.size();
    }

    public void getAttributeInfo(int index, AttributeInfo info) {
        AttributeInfo attribute = attributes.elementAt(index);
        info.name = attribute.name;
        info.namespace = attribute.namespace;
        info.type = attribute.type;
        info.setValue(attribute.getValue());
    }

    public void getAttribute(int index, AttributeInfo info) {
        getAttributeInfo(index, info);
    }

    public Object getAttribute(String name) {
        for (AttributeInfo attribute : attributes) {
            if (name.equals(attribute.name)) {
                return attribute.getValue();
            }
        }
        // An unknown name gives null in this stub, unlike ksoap2, which throws a RuntimeException
        // here and returns null only from getAttributeSafely.
        return null;
    }

    public boolean hasAttribute(String name) {
        for (AttributeInfo attribute : attributes) {
            if (name.equals(attribute.name)) {
                return true;
            }
        }
        return false;
    }

    public void addAttribute(AttributeInfo info) {
        attributes.addElement(info);
    }

    public void setAttribute(AttributeInfo info) {
        for (int i = 0; i < attributes.size(); i++) {
            if (info.name.equals(attributes.elementAt(i).name)) {
                attributes.setElementAt(info, i);
                return;
            }
        }
        attributes.addElement(info);
    }
}
