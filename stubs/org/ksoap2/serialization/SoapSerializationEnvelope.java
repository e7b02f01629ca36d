/*
 * Stand-in for the kSOAP2 library (SOAP calls over HTTP): the envelope that writes the outgoing
 * SoapObject as SOAP 1.1 or 1.2 XML (parameters as typed child elements) and reads the answer's
 * Body back into bodyIn: a SoapObject tree (text values as SoapPrimitive, nil as null) or a
 * SoapFault.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * 生成请求的XML
     */
    public byte[] createRequestData() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(enc).append("\" xmlns:v=\"").append(env).append("\">");
        sb.append("<v:Header />");
        sb.append("<v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject so = (SoapObject) bodyOut;
            // kSOAP2 also writes id="o0" and c:root="1" on the method element, and can write it
            // unprefixed for .NET services. This stub writes only the n0 prefix and its namespace.
            sb.append("<n0:").append(so.getName()).append(" xmlns:n0=\"")
                    .append(escape(so.getNamespace() == null ? "" : so.getNamespace())).append("\">");
            writeProperties(sb, so);
            sb.append("</n0:").append(so.getName()).append(">");
        } else if (bodyOut != null) {
            sb.append(escape(bodyOut.toString()));
        }
        sb.append("</v:Body>");
        sb.append("</v:Envelope>");
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

    private void writeProperties(StringBuilder sb, SoapObject so) {
        PropertyInfo info = new PropertyInfo();
        for (int i = 0; i < so.getPropertyCount(); i++) {
            info.clear();
            so.getPropertyInfo(i, null, info);
            writeElement(sb, info.name, info.namespace, info.value);
        }
    }

    private void writeElement(StringBuilder sb, String name, String namespace, Object value) {
        sb.append("<").append(name);
        if (namespace != null && namespace.length() > 0) {
            sb.append(" xmlns=\"").append(escape(namespace)).append("\"");
        }
        if (value == null) {
            sb.append(" i:nil=\"true\" />");
            return;
        }
        if (value instanceof SoapObject) {
            SoapObject child = (SoapObject) value;
            sb.append(">");
            writeProperties(sb, child);
        } else {
            String type = xsdType(value);
            if (type != null) {
                sb.append(" i:type=\"d:").append(type).append("\"");
            }
            sb.append(">").append(escape(value.toString()));
        }
        sb.append("</").append(name).append(">");
    }

    /**
     * Here Double and Float get an xsd type, and any class not listed falls back to "string".
     * kSOAP2 instead throws a RuntimeException ("Cannot serialize") for a Double or Float unless
     * MarshalFloat is registered, and for any class it has no mapping for.
     */
    private static String xsdType(Object value) {
        if (value instanceof String) {
            return "string";
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof Boolean) {
            return "boolean";
        } else if (value instanceof Double) {
            return "double";
        } else if (value instanceof Float) {
            return "float";
        } else if (value instanceof SoapPrimitive) {
            return null;
        }
        return "string";
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                case '\r':
                    sb.append("&#13;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 解析应答XML，结果放入bodyIn。不是SOAP信封时抛出IOException
     */
    public void parseResponse(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // Malformed XML becomes an IOException here. kSOAP2 lets the parser's
            // XmlPullParserException through, up to HttpTransportSE.call.
            throw new IOException("Invalid SOAP response: " + e.getMessage(), e);
        }
        Element envelope = doc.getDocumentElement();
        if (envelope == null || !"Envelope".equals(localName(envelope))) {
            throw new IOException("Invalid SOAP response: no Envelope");
        }
        Element body = firstChild(envelope, "Body");
        if (body == null) {
            throw new IOException("Invalid SOAP response: no Body");
        }
        List<Element> children = childElements(body);
        if (children.isEmpty()) {
            bodyIn = null;
            return;
        }
        Element first = children.get(0);
        if ("Fault".equals(localName(first))) {
            bodyIn = readFault(first);
        } else {
            bodyIn = readObject(first);
        }
    }

    /**
     * This builds a plain SoapFault for SOAP 1.1 and 1.2 alike, while kSOAP2 builds its
     * SoapFault12 subclass for a 1.2 envelope.
     */
    private SoapFault readFault(Element fault) {
        String code = null, string = null, actor = null, detail = null;
        for (Element child : childElements(fault)) {
            String name = localName(child);
            if ("faultcode".equals(name)) {
                code = child.getTextContent();
            } else if ("faultstring".equals(name)) {
                string = child.getTextContent();
            } else if ("faultactor".equals(name) || "Node".equals(name)) {
                actor = child.getTextContent();
            } else if ("detail".equals(name) || "Detail".equals(name)) {
                detail = child.getTextContent();
            } else if ("Code".equals(name)) {
                Element value = firstChild(child, "Value");
                code = value != null ? value.getTextContent() : child.getTextContent();
            } else if ("Reason".equals(name)) {
                Element text = firstChild(child, "Text");
                string = text != null ? text.getTextContent() : child.getTextContent();
            }
        }
        return new SoapFault(trim(code), trim(string), trim(actor), detail);
    }

    /**
     * This stub does not resolve href references to multiRef elements, which kSOAP2 does for
     * SOAP-encoded answers.
     */
    private SoapObject readObject(Element element) {
        SoapObject so = new SoapObject(element.getNamespaceURI(), localName(element));
        for (Element child : childElements(element)) {
            PropertyInfo info = new PropertyInfo();
            info.name = localName(child);
            info.namespace = child.getNamespaceURI();
            if ("true".equals(child.getAttributeNS(XSI, "nil"))) {
                info.value = null;
                info.type = Object.class;
            } else if (!childElements(child).isEmpty()) {
                info.value = readObject(child);
                info.type = SoapObject.class;
            } else {
                info.value = new SoapPrimitive(child.getTextContent());
                info.type = SoapPrimitive.class;
            }
            so.addProperty(info);
        }
        return so;
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static String localName(Node node) {
        String name = node.getLocalName();
        if (name == null) {
            name = node.getNodeName();
            int colon = name.indexOf(':');
            if (colon >= 0) {
                name = name.substring(colon + 1);
            }
        }
        return name;
    }

    private static Element firstChild(Element parent, String localName) {
        for (Element child : childElements(parent)) {
            if (localName.equals(localName(child))) {
                return child;
            }
        }
        return null;
    }

    private static List<Element> childElements(Element parent) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) node);
            }
        }
        return list;
    }
}
