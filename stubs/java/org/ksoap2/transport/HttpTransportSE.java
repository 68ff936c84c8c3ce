// Stand-in for ksoap2-android (org.ksoap2, not served by any registry): only the members this app uses.
// call() posts the envelope's SoapObject as a SOAP 1.1 request and parses the first element of the response body
// into bodyIn (a SoapObject whose properties are its child elements' texts).
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts the envelope as hand-built SOAP 1.1 XML and reads back only the first element inside Body,
 * keeping each direct child as text. Unlike ksoap2, which builds nested SoapObjects for complex
 * children and puts a SoapFault in bodyIn for a fault, this stub builds no nested objects, and a
 * fault reply becomes a plain SoapObject named Fault.
 */
public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapObject out = (SoapObject) envelope.bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><v:Envelope xmlns:v=\"")
                .append(SoapEnvelope.ENV).append("\"><v:Body><n0:").append(out.getName()).append(" xmlns:n0=\"")
                .append(escape(out.getNamespace())).append("\">");
        for (Map.Entry<String, Object> p : out.properties().entrySet()) {
            xml.append('<').append(p.getKey()).append('>').append(escape(String.valueOf(p.getValue())))
                    .append("</").append(p.getKey()).append('>');
        }
        xml.append("</n0:").append(out.getName()).append("></v:Body></v:Envelope>");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            c.setRequestProperty("SOAPAction", soapAction == null ? "" : soapAction);
            OutputStream os = c.getOutputStream();
            os.write(xml.toString().getBytes("UTF-8"));
            os.close();
            InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
            if (in != null) {
                try {
                    envelope.bodyIn = parse(in);
                } finally {
                    in.close();
                }
            }
        } finally {
            c.disconnect();
        }
    }

    private static SoapObject parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        boolean inBody = false;
        SoapObject result = null;
        String child = null;
        int depth = 0;
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                if (!inBody) {
                    inBody = "Body".equals(p.getName());
                } else if (result == null) {
                    result = new SoapObject(p.getNamespace(), p.getName());
                    depth = p.getDepth();
                } else if (p.getDepth() == depth + 1) {
                    child = p.getName();
                    result.addProperty(child, "");
                }
            } else if (e == XmlPullParser.TEXT && child != null) {
                result.addProperty(child, p.getText());
            } else if (e == XmlPullParser.END_TAG) {
                if (result != null && p.getDepth() == depth) {
                    break;
                }
                child = null;
            }
        }
        return result;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
