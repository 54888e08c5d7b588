// Stand-in for ksoap2's SoapPrimitive: a text-only element (name, namespace, text, attributes).
// NullSkip as a property value leaves the element out; NullNilElement writes it as xsi:nil.
package org.ksoap2.serialization;

public class SoapPrimitive extends AttributeContainer {
    public static final SoapPrimitive NullSkip = new SoapPrimitive(null, null, null);
    public static final SoapPrimitive NullNilElement = new SoapPrimitive(null, null, null);

    protected String namespace;
    protected String name;
    protected Object value;

    public SoapPrimitive(String namespace, String name, Object value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? null : value.toString();
    }
}
