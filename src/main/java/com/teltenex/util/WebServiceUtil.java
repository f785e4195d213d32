/*
 * Sends one SOAP request to the DouDouServices endpoint, whose host and project path come from
 * Constants, and returns the reply as text.
 */
package com.teltenex.util;

import java.util.List;

public class WebServiceUtil {

	/**
	 * webservice工具方法
	 * 
	 * @param paraNames
	 *            参数名称
	 * @param values
	 *            参数值
	 * @param methodName
	 *            方法名称
	 * @return 结果
	 */
	public static String webServiceTools(List<String> paraNames,
			List<Object> values, String methodName) {
		String nameSpace = "http://service.ws.mush.com/";
		String Url = "http://"
				+ Constants.service_ip
				+ "/"
				+ Constants.prjName
				+ "/services/DouDouServices";
		String result = "";
		// Any exception is printed and swallowed, so callers get an empty string instead of an
		// error.
		try {
			result = new NetWorkTools().GetSoapResponse(paraNames, values, Url,
				 nameSpace, methodName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
