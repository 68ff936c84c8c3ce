package com.zentaria.iportal.circle;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.im.listener.ClientIoHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import portalstub.im.ImRegistry;
import portalstub.im.ImServer;

/** What the circle's tests share: the user logged in to the message server, the phone's contacts. */
public final class Circle {

	private Circle() {
	}

	/** The message server, with the demo user (U1001) logged in as after the login. */
	public static ImServer connected() throws Exception {
		// a new process: no screen of an earlier test listens to the connection any more
		ClientIoHandler.defaultListeners.clear();
		ClientIoHandler.chatListeners.clear();
		ImServer im = ImRegistry.shared().im();
		Screens.launchLoggedIn();
		IMHelper.connectIm(RuntimeEnvironment.getApplication());
		Screens.waitUntil(() -> im.isLoggedIn("U1001"));
		return im;
	}

	/**
	 * The phone's address book (the device's contacts provider): the people and numbers given as
	 * name, number pairs, sorted by name as the contacts provider sorts them.
	 */
	public static void phoneBook(String... nameNumbers) {
		PhoneBook.rows.clear();
		for (int i = 0; i + 1 < nameNumbers.length; i += 2) {
			PhoneBook.rows.add(new String[]{nameNumbers[i], nameNumbers[i + 1], String.valueOf(i / 2 + 1)});
		}
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
	}

	/**
	 * Stands in for the device's contacts provider: its phone numbers
	 * (ContactsContract.CommonDataKinds.Phone) and the contact a picker hands back.
	 */
	public static final class PhoneBook extends ContentProvider {

		static final List<String[]> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			if (projection == null) {
				return picked(uri, selectionArgs);
			}
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String[] row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					switch (projection[i]) {
						case ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME:
						case "sort_key":
							values[i] = row[0];
							break;
						case ContactsContract.CommonDataKinds.Phone.NUMBER:
							values[i] = row[1];
							break;
						default:
							values[i] = row[2];
					}
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		/**
		 * All the columns, as the contact picker's answer is read: the contact of a picked contact's
		 * uri (ContactsContract.Contacts), or the numbers of the contact that selectionArgs names.
		 */
		private static Cursor picked(Uri uri, String[] selectionArgs) {
			boolean contact = uri.getPath().startsWith("/contacts/");
			String id = contact ? uri.getLastPathSegment() : selectionArgs[0];
			MatrixCursor cursor = new MatrixCursor(contact
					? new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER}
					: new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
			for (String[] row : rows) {
				if (row[2].equals(id)) {
					cursor.addRow(contact ? new Object[]{row[2], row[0], "1"} : new Object[]{row[1]});
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
