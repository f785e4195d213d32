// Stand-in for org.ksoap2.SoapEnvelope: the SOAP version and the outgoing body.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public int version;
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
