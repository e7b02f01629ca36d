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

    public void setName(String name) {
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void clear() {
        name = null;
        namespace = null;
        type = null;
        value = null;
    }

    @Override
    public String toString() {
        return name + " : " + value;
    }
}
