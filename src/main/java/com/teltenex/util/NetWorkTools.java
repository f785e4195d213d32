/*
 * Calls a SOAP 1.1 web service with ksoap2 and returns the response as a string. GetSoapResponse
 * builds a request from parallel name and value lists, wraps it in an envelope with Base64
 * marshalling registered, posts it to the given URL and converts envelope.getResponse() with
 * toString(). The request, envelope and transport are fields that each call reassigns, overwriting
 * the previous call's objects.
 */
package com.teltenex.util;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NetWorkTools
{
    private SoapObject request = null;
    private SoapSerializationEnvelope envelope = null;
    private HttpTransportSE androidHttpTransport = null;

    private String SOAP_ACTION = "";

    /**
     * Names and values are paired by index, so paraNames.get(0) names values.get(0). Any exception
     * is printed and the method returns null. That includes a paraNames list shorter than values,
     * where get(i) throws.
     */
    public String GetSoapResponse (List<String> paraNames,List<Object> values,String Url,String nameSpace,String methodName)
    {
        String resultStr = null;
        try
        {
            request = new SoapObject(nameSpace, methodName);
            if (paraNames.size() > 0)
            {
                for(int i =0 ;i<values.size();i++)
                {
                    PropertyInfo pi = new PropertyInfo();
                    pi.setName(paraNames.get(i));
                    pi.setValue(values.get(i));
                    request.addProperty(pi);
                }
            }
            // 用version.VER11创建SOAP封装
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet参数表示是否与.NET交互
            envelope.dotNet = false;
            // 设置进入envelope
            envelope.setOutputSoapObject(request);
            envelope.bodyOut = request;
            // 序列化二进制型流数据
            new MarshalBase64().register(envelope);
            // Namespace and method name are joined with no separator, so "urn:a/" and "m" give
            // "urn:a/m".
            SOAP_ACTION = nameSpace + methodName;
            try
            {
                androidHttpTransport = new HttpTransportSE(Url);
                androidHttpTransport.debug = true;
                // 调用web service
                androidHttpTransport.call(SOAP_ACTION, envelope);
                Object result = envelope.getResponse();
                resultStr = result.toString();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return resultStr;
    }
}
