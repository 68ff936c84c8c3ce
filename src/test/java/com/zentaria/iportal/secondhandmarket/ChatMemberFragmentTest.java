package com.zentaria.iportal.secondhandmarket;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.message.ChatMemberFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The market chat room's members (secondhandmarket.message.ChatMemberFragment, a screen despite its
 * name). Nothing in the program opens it, so it opens by its own intent with the extra "roomName"
 * it reads; it asks the chat server for the room's members only over the market's chat connection,
 * reads no answer, and its layout holds no view: there is nothing it can show.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMemberFragmentTest {

	@Test
	public void itOpensForItsRoomAndShowsNothing() throws Exception {
		Screens.launchLoggedIn();
		ChatMemberFragment screen = Robolectric.buildActivity(ChatMemberFragment.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatMemberFragment.class).putExtra("roomName", "market-room"))
				.setup().get();
		Tap.settle();
		assertFalse(screen.isFinishing());
		ViewGroup content = screen.findViewById(android.R.id.content);
		assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
		Screens.save(screen, "chat-members");
	}
}
