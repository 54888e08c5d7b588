// Stand-in for ksoap2's AttributeInfo: name, namespace and value of one XML attribute.
package org.ksoap2.serialization;

public class AttributeInfo extends PropertyInfo {
}
