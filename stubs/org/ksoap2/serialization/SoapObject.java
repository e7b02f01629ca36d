/*
 * Stand-in for the kSOAP2 library (SOAP calls over HTTP): an element with named properties, used
 * both for the request (the method element and its parameters) and for the parsed answer, where
 * simple values are SoapPrimitive and nested elements SoapObject.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class SoapObject implements KvmSerializable {

    private final String mNamespace;
    private final String mName;
    private final List<PropertyInfo> mProperties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        mNamespace = namespace;
        mName = name;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.value = value;
        info.type = value == null ? Object.class : value.getClass();
        return addProperty(info);
    }

    public SoapObject addProperty(PropertyInfo info) {
        mProperties.add(info);
        return this;
    }

    @Override
    public int getPropertyCount() {
        return mProperties.size();
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        PropertyInfo p = mProperties.get(index);
        info.name = p.name;
        info.namespace = p.namespace;
        info.type = p.type;
        info.value = p.value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(mName == null ? "" : mName).append("{");
        for (PropertyInfo info : mProperties) {
            sb.append(info.name).append("=").append(info.value).append("; ");
        }
        return sb.append("}").toString();
    }
}
