package com.zentaria.iportal.secondhandmarket.message.xmpp;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The market fields a chat message carries beside its body, as one extension element
 * &lt;market xmlns="urn:zentaria:market:chat"&gt; of the XMPP message: bodyType ("0" text,
 * "2" image, "3" voice, "5" trade status, "6" evaluation), lableBody (which status), goodsId,
 * imgBody (a Base64 image), time (voice seconds) and timeBody (a Base64 voice file). The server
 * passes the element on untouched; the provider, registered once before the connection opens,
 * reads it back from received messages.
 */
public class MarketBodyExtension implements ExtensionElement {

    public static final String ELEMENT = "market";
    public static final String NAMESPACE = "urn:zentaria:market:chat";

    private static final String[] FIELDS = {"bodyType", "lableBody", "goodsId", "imgBody", "time", "timeBody"};

    /** bodyType, lableBody, goodsId, imgBody, time, timeBody in this order */
    private final String[] values = new String[FIELDS.length];

    private static boolean providerRegistered;

    /**
     * Registers the provider that parses the element of received messages.
     */
    public static synchronized void registerProvider() {
        if (!providerRegistered) {
            ProviderManager.addExtensionProvider(ELEMENT, NAMESPACE, new Provider());
            providerRegistered = true;
        }
    }

    /**
     * Sends body with the market fields to the chat's partner; null fields are left out.
     */
    public static void send(Chat chat, String body, String bodyType, String lableBody, String goodsId,
                            String imgBody, String time, String timeBody) throws SmackException.NotConnectedException {
        Message message = new Message();
        message.setBody(body);
        MarketBodyExtension extension = new MarketBodyExtension();
        extension.values[0] = bodyType;
        extension.values[1] = lableBody;
        extension.values[2] = goodsId;
        extension.values[3] = imgBody;
        extension.values[4] = time;
        extension.values[5] = timeBody;
        message.addExtension(extension);
        chat.sendMessage(message);
    }

    /**
     * The market fields of a received message; all null when it has none.
     */
    public static MarketBodyExtension from(Message message) {
        ExtensionElement extension = message.getExtension(ELEMENT, NAMESPACE);
        return extension instanceof MarketBodyExtension ? (MarketBodyExtension) extension : new MarketBodyExtension();
    }

    public String getBodyType() {
        return values[0];
    }

    public String getLableBody() {
        return values[1];
    }

    public String getGoodsId() {
        return values[2];
    }

    public String getImgBody() {
        return values[3];
    }

    public String getTime() {
        return values[4];
    }

    public String getTimeBody() {
        return values[5];
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public XmlStringBuilder toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        for (int i = 0; i < FIELDS.length; i++) {
            xml.optElement(FIELDS[i], values[i]);
        }
        xml.closeElement(this);
        return xml;
    }

    static class Provider extends ExtensionElementProvider<MarketBodyExtension> {
        @Override
        public MarketBodyExtension parse(XmlPullParser parser, int initialDepth)
                throws XmlPullParserException, IOException {
            MarketBodyExtension extension = new MarketBodyExtension();
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    String text = parser.nextText();
                    for (int i = 0; i < FIELDS.length; i++) {
                        if (FIELDS[i].equals(name)) {
                            extension.values[i] = text;
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
                    return extension;
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    return extension;
                }
            }
        }
    }
}
