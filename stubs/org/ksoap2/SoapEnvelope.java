/*
 * Stand-in for the kSOAP2 library (SOAP calls over HTTP): a SOAP envelope. bodyOut is what is
 * sent, bodyIn what came back (a SoapObject, or a SoapFault when the server answered with a fault).
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public Object bodyIn;
    public Object bodyOut;
    public int version;
    public String env;
    public String enc;

    public SoapEnvelope(int version) {
        this.version = version;
        if (version == VER12) {
            env = ENV2003;
            enc = ENC2003;
        } else {
            env = ENV;
            enc = ENC;
        }
    }
}
