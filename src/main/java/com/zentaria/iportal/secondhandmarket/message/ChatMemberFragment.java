/*
 * Room member screen: it reads the "roomName" extra from the launching intent, turns it into a JID
 * with ChatManager2 and asks ChatManager2 to query that room's members. The query starts as soon
 * as the layout is set in onCreate.
 */
package com.zentaria.iportal.secondhandmarket.message;

import android.os.Bundle;
import android.view.View;

import com.zentaria.iportal.secondhandmarket.message.base.DallasFragment;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatManager2;
import com.zentaria.iportalandroidspeed.R;

public class ChatMemberFragment extends DallasFragment implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_member_fragment);

        String roomName = getIntent().getStringExtra("roomName");
        ChatManager2.getInstance().queryRoomMembers(ChatManager2.getInstance().toJid(roomName));
    }

    @Override
    public void onClick(View v) {

    }
}
