// Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope: writes the SOAP 1.1 request from the SoapObject
// (unqualified child elements, as with dotNet false) and reads the response's first return value.
package org.ksoap2.serialization;

import android.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	boolean base64;
	private Object response;
	private String fault;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The text of the response element's first child; null when it has none. A SOAP Fault throws. */
	public Object getResponse() throws IOException {
		// ksoap2 throws a SoapFault, which is an IOException, and for a simple result it returns a
		// SoapPrimitive rather than a plain String.
		if (fault != null) {
			throw new IOException("SOAP Fault: " + fault);
		}
		return response;
	}

	public String write() {
		SoapObject so = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\" xmlns:i=\"").append(XSI)
				.append("\" xmlns:d=\"").append(XSD).append("\"><v:Header/><v:Body>");
		sb.append("<n0:").append(so.name).append(" xmlns:n0=\"").append(escape(so.namespace)).append("\">");
		for (PropertyInfo pi : so.properties) {
			Object v = pi.value;
			sb.append('<').append(pi.name);
			if (v == null) {
				sb.append(" i:nil=\"true\"/>");
				continue;
			}
			String type;
			String text;
			if (v instanceof String) {
				type = "d:string";
				text = (String) v;
			} else if (v instanceof Integer) {
				type = "d:int";
				text = v.toString();
			} else if (v instanceof byte[] && base64) {
				type = "d:base64Binary";
				text = Base64.encodeToString((byte[]) v, Base64.NO_WRAP);
			} else {
				throw new RuntimeException("Cannot serialize: " + v);
			}
			sb.append(" i:type=\"").append(type).append("\">").append(escape(text)).append("</").append(pi.name).append('>');
		}
		sb.append("</n0:").append(so.name).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	public void parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(in);
		Element body = (Element) doc.getDocumentElement().getElementsByTagNameNS(ENV, "Body").item(0);
		Element el = firstElement(body);
		response = null;
		fault = null;
		if (el == null) {
			return;
		}
		if ("Fault".equals(el.getLocalName()) && ENV.equals(el.getNamespaceURI())) {
			Node fs = el.getElementsByTagName("faultstring").item(0);
			fault = fs != null ? fs.getTextContent() : "";
			return;
		}
		Element ret = firstElement(el);
		if (ret != null) {
			response = ret.getTextContent();
		}
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
