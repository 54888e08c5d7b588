// Stand-in for ksoap2's PropertyInfo: name, namespace, type and value of one property.
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class OBJECT_CLASS = Object.class;
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class VECTOR_CLASS = java.util.Vector.class;

    public String name;
    public String namespace;
    /**
     * This stub gives access to the type only as a field; ksoap2 also has getType and setType.
     */
    public Object type = OBJECT_CLASS;
    protected Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name + " : " + value;
    }
}
