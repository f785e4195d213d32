// Stand-in for org.ksoap2.transport.HttpTransportSE: POSTs the envelope's SOAP request with HttpURLConnection and
// hands the reply to the envelope to read.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
	private final String url;
	/**
	 * Ignored here, so no request or response dump is kept, whereas ksoap2 stores both when it is
	 * true.
	 */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		conn.setFixedLengthStreamingMode(request.length);
		OutputStream os = conn.getOutputStream();
		os.write(request);
		os.close();
		int code = conn.getResponseCode();
		InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (is == null) {
			throw new IOException("HTTP " + code);
		}
		try {
			envelope.parse(is);
		} finally {
			is.close();
			conn.disconnect();
		}
	}
}
