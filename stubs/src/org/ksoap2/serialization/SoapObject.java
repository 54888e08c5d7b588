// Stand-in for ksoap2's SoapObject: an element with child elements, kept as named properties in
// document order (a child's value is a SoapObject, a SoapPrimitive, or null for xsi:nil).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;

public class SoapObject extends AttributeContainer implements KvmSerializable {
    protected String namespace;
    protected String name;
    protected ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();
    protected String innerText;

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    public boolean hasProperty(String name) {
        return indexOf(name) >= 0;
    }

    public Object getProperty(String name) {
        int index = indexOf(name);
        // An unknown name gives null in this stub, unlike ksoap2, which throws a RuntimeException
        // and leaves the null result to getPropertySafely.
        return index < 0 ? null : properties.get(index).getValue();
    }

    @Override
    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    @Override
    public int getPropertyCount() {
        return properties.size();
    }

    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo property = properties.get(index);
        info.name = property.name;
        info.namespace = property.namespace;
        info.type = property.type;
        info.setValue(property.getValue());
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        getPropertyInfo(index, info);
    }

    @Override
    public void setProperty(int index, Object value) {
        properties.get(index).setValue(value);
    }

    @Override
    public String getInnerText() {
        return innerText;
    }

    @Override
    public void setInnerText(String innerText) {
        this.innerText = innerText;
    }

    private int indexOf(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (name.equals(properties.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    // An untyped element reads as anyType, so an empty element prints as "anyType{}".
    @Override
    public String toString() {
        // Always starts with anyType, even for an object built with another name, while ksoap2
        // prints the object's own name here.
        StringBuilder text = new StringBuilder("anyType{");
        for (PropertyInfo property : properties) {
            text.append(property.name).append('=').append(property.getValue()).append("; ");
        }
        return text.append('}').toString();
    }
}
