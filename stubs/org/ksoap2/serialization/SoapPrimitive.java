/*
 * Stand-in for the kSOAP2 library (SOAP calls over HTTP): a simple (text) value read from an
 * answer; toString() gives the text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String mNamespace;
    private final String mName;
    private final String mValue;

    public SoapPrimitive(String namespace, String name, String value) {
        mNamespace = namespace;
        mName = name;
        mValue = value;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public Object getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
