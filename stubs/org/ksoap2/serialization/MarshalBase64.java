// Stand-in for org.ksoap2.serialization.MarshalBase64: lets an envelope write byte[] values as xsd:base64Binary.
package org.ksoap2.serialization;

public class MarshalBase64 {

	public void register(SoapSerializationEnvelope cm) {
		cm.base64 = true;
	}
}
