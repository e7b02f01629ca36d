/*
 * Stand-in for the kSOAP2 library (SOAP calls over HTTP): the name, namespace, type and value of
 * one property.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    public String name;
    public String namespace;
    public Object type;
    public Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void clear() {
        name = null;
        namespace = null;
        type = null;
        value = null;
    }
}
