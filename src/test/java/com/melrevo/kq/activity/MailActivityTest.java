/*
 * Tests inviting phone contacts by SMS. A fake contacts provider supplies three address-book rows,
 * and the test walks from the match tab's add popup to the add-friends screen, first refusing and
 * then granting READ_CONTACTS. MailActivity should list only the contacts who are not users, and
 * tapping one should start an SMS intent addressed to that contact's number.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;

import com.melrevo.football.AddFrienfsActivity;

public class MailActivityTest extends Screens {
	/** The phone's address book: one contact is the user 足球老李 (10002), two are not users. */
	public static class AddressBook extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The numbers come in mixed formats, with spaces and a country prefix, and the screen
			// must still match the first one to a user.
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER });
			c.addRow(new Object[] { "老李", "138 0000 0002" });
			c.addRow(new Object[] { "李四", "13912345678" });
			c.addRow(new Object[] { "王五", "+86 139 8765 4321" });
			return c;
		}

		/**
		 * Only query is ever used; the other provider methods do nothing.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void inviteContactsWhoAreNotUsersBySms() {
		// Registering under ContactsContract.AUTHORITY sends the app's contact queries to
		// AddressBook.
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		MainActivity main = start();
		tap(main.findViewById(R.id.tab_match));
		settle();
		// The add button opens a popup window, and its friend item starts the add-friends screen.
		tap(main.findViewById(R.id.imger_add));
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.abc_btn_friend));
		AddFrienfsActivity add = next(main);

		// the address book is asked for; refused, nothing opens
		tap(add.findViewById(R.id.rel_phone));
		// The first tap asks for READ_CONTACTS rather than opening the list.
		assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
		// Delivers a denial by hand under request code 1.
		add.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_CONTACTS }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("无法获取手机通讯录", toast());
		// The only intent started is the permission request itself; no contacts screen follows.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(add).getNextStartedActivity().getAction());
		assertEquals(null, shadowOf(add).getNextStartedActivity());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		// With the permission granted, the same tap opens MailActivity.
		tap(add.findViewById(R.id.rel_phone));
		MailActivity mail = next(add);
		LinearLayout rows = (LinearLayout) mail.findViewById(R.id.lin_friend);
		// Of the three contacts, the one who is already a user is left out, so two rows remain.
		assertTrue(waitFor(() -> rows.getChildCount() == 2));
		String t = screen(mail);
		assertTrue(t, t.contains("李四") && t.contains("王五") && !t.contains("老李"));

		View lisi = null;
		for (int i = 0; i < rows.getChildCount(); i++)
			if (((TextView) rows.getChildAt(i).findViewById(R.id.txt_name)).getText().toString().equals("李四")) lisi = rows.getChildAt(i);
		tap(lisi.findViewById(R.id.txt_attention));
		Intent sms = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The number is used as it was stored, since it has no spaces.
		assertEquals("smsto:13912345678", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").startsWith("我是球迷小王,快来跟我边看球边吐槽吧"));
	}
}
