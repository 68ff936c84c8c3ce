/*
 * Connects the IM client, sends protocol packets, and stores incoming chat messages. connectIm
 * builds an Account from the stored user id and the app's last index, then starts a background
 * connect. sendPacket wraps an optional DBResult as JSON bytes in a Packet. saveChatMessage parses
 * a JSON ChatMessage, maps it onto an IMMessage and passes it to ChatMessageStore. As a
 * MessageReceiver, it marks the app as needing a restart when command 203 arrives.
 */
package com.zentaria.iportal.circle.util;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.circle.bean.IMMessage;
import com.zentaria.iportal.dao.chat.ChatMessageStore;
import com.zentaria.iportal.im.protocol.JsonUtils;
import com.zentaria.iportal.im.protocol.PacketSender;
import com.zentaria.iportal.im.entry.DBResult;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.im.message.Packet;
import com.zentaria.iportal.im.model.Account;
import com.zentaria.iportal.im.model.ChatMessage;
import com.zentaria.iportal.utils.DateUtils;

public class IMHelper implements MessageReceiver {
    public static void connectIm(Context context) {
        // On API levels below 21 this does nothing and reports no error.
        if (Build.VERSION.SDK_INT >= 21) {
            Account account = new Account();
            account.setUserId(AppPrefs.uid(context));
            account.setPassword("circle");
            account.setState(App.getInstance().getLastIndex());
            System.setProperty("zookeeper.sasl.client", "false");
            try {
                PacketSender.connectInBackground(account);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.zentaria.iportal.im.listener.MessageReceiver
    public void onReceiveMessage(short cmd, String msg) {
        // Other commands are ignored, and msg is not used.
        if (cmd == 203) {
            App.getInstance().setNeedRestart(true);
        }
    }

    public static void sendPacket(DBResult dbResult, short module, short cmd) {
        Packet packet = new Packet();
        packet.setModule(module);
        packet.setCmd(cmd);
        // Every packet sent here uses QoS 0.
        packet.setQos((short) 0);
        // With a null dbResult, the packet is sent with no content set.
        if (dbResult != null) {
            packet.setContent(JsonUtils.toBytes(dbResult));
        }
        PacketSender.send(packet);
    }

    public static void saveChatMessage(short cmd, String msg) {
        String substring;
        ChatMessage chatMessage = JSONObject.parseObject(msg, ChatMessage.class);
        String msgInfo = chatMessage.getMsg();
        IMMessage iMMessage = new IMMessage();
        iMMessage.setConType(String.valueOf(chatMessage.getType()));
        iMMessage.setFromUserId(chatMessage.getFromJid());
        iMMessage.setFromName(chatMessage.getFromName());
        iMMessage.setType(cmd);
        // For cmd 102 the group id is the target group; for any other cmd it is the sender's id.
        iMMessage.setGroupId(cmd == 102 ? chatMessage.getToGid() : chatMessage.getFromJid());
        // Type 2 messages carry a "?scale=" suffix that is split off from the content
        if (chatMessage.getType() == 2) {
            // The scale is the text after the last "?scale=" (7 characters). For example,
            // "a.jpg?scale=1.5" finds the marker at index 5, so the substring starts at 12 and
            // gives "1.5", and the content on the next lines becomes "a.jpg".
            substring = msgInfo.substring(msgInfo.lastIndexOf("?scale=") + 7, msgInfo.length());
        } else {
            // Messages that are not type 2 get the scale "0".
            substring = "0";
        }
        iMMessage.setScale(substring);
        iMMessage.setContent(chatMessage.getType() == 2 ? msgInfo.substring(0, msgInfo.lastIndexOf("?scale")) : msgInfo);
        // The chat date is the local time when the message is saved here, formatted to the minute.
        iMMessage.setChatDate(DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "yyyy/MM/dd HH:mm"));
        iMMessage.setTimeStamp(new DateUtils().currentTimestampPadded());
        ChatMessageStore.saveMessage(App.getAppContext(), iMMessage);
    }
}
