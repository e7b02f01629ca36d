/*
 * Stand-in for the kSOAP2 library (SOAP calls over HTTP): a simple (text) value read from an
 * answer; toString() gives the text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String mValue;

    public SoapPrimitive(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
