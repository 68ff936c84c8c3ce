/*
 * Sends an activation request to a SOAP 1.1 service carrying serial number, mfp, type and device
 * id, and returns the string in the response's "result" property.
 */
package com.kernal.bankcard.lisence;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class CallWebService {
	private static final String NAMESPACE = "http://webservice.authserver.example/"; // WSDL文档中的targetNamespace
	private static final String URL = "http://www.authserver.example:8888/cxfServer_A/CardAuth?"; // 请求地址
	private static final String METHOD_NAME = "newCardAuthActivation";

	public static String post(String serialnumber,String mfp, String type, String deviceId, String address) {

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("serialnumber", serialnumber);
		request.addProperty("mfp", mfp);
		request.addProperty("type", type);
		request.addProperty("deviceId", deviceId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);

		try {
			String url = URL;
			// A non-empty address replaces the default host part and has the fixed service path
			// appended to it, so address holds only scheme, host and port.
			if(address != null && !address.equals("")){
				url = address + "/cxfServer_A/CardAuth?";
			}
			System.out.println("url=" + url);
			HttpTransportSE transport = new HttpTransportSE(url);
			// The call is made with a null SOAP action, and the reply is read from envelope.bodyIn
			// after the try block.
			transport.call(null, envelope);

		} catch (IOException e) {
			System.out.println("Network is unreachable!");
			e.printStackTrace();
		}catch (XmlPullParserException e2) {
			e2.printStackTrace();
		}

		// get return value
		SoapObject object = (SoapObject) envelope.bodyIn;
		String str = object.getProperty("result").toString();

		return str;
	}
}
