package com.melrevo.football;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.SearchFriendsView;
import cn.brivoto.kq.activity.view.SearchroomView;

import com.melrevo.kq.activity.MailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加朋友 (type "1"): find users by id or nickname (2063) and follow them (2016), or invite the
 * phone's contacts (MailActivity). 添加房间 (type "2"): find rooms (2109) and join them (2085). The
 * search pages are the search screen's own views. The address book read here is left in phoneMap
 * (number to name) and s_phone (the numbers, comma separated) for MailActivity.
 */
public class AddFrienfsActivity extends AgentActivity {
	public static Map<String, String> phoneMap = new HashMap<String, String>();
	public static String s_phone = "";
	private SearchFriendsView friendsView;
	private SearchroomView roomView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_addfriends);
		FrameLayout content = (FrameLayout) findViewById(R.id.fragment_container);
		if ("2".equals(getIntent().getStringExtra("type"))) {
			((TextView) findViewById(R.id.title)).setText("添加房间");
			findViewById(R.id.rel_phone).setVisibility(View.GONE);
			roomView = new SearchroomView(this);
			content.addView(roomView.getView());
		} else {
			((TextView) findViewById(R.id.title)).setText("添加朋友");
			friendsView = new SearchFriendsView(this);
			content.addView(friendsView.getView());
		}
	}

	public void back(View view) {
		finish();
	}

	/** The title bar's search button: searches for what is typed, from the first page. */
	public void search(View view) {
		if (roomView != null) {
			roomView.doShowNearby(true, true);
		} else {
			friendsView.doShowNearby(true, true);
		}
	}

	/** 邀请通讯录好友: reads the address book, then lists the contacts to invite. */
	public void contacts(View view) {
		if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, 1);
			return;
		}
		openMail();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openMail();
		} else {
			Toast.makeText(this, "无法获取手机通讯录", Toast.LENGTH_SHORT).show();
		}
	}

	private void openMail() {
		readContacts();
		if (phoneMap.isEmpty()) {
			Toast.makeText(this, "无法获取手机通讯录", Toast.LENGTH_SHORT).show();
		} else {
			startActivity(new Intent(this, MailActivity.class));
		}
	}

	private void readContacts() {
		Map<String, String> phones = new HashMap<String, String>();
		StringBuilder numbers = new StringBuilder();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (number == null) continue;
				// "138 0013-8000" and "+86 13800138000" are the same number
				number = number.replaceAll("[^0-9]", "");
				if (number.startsWith("86") && number.length() == 13) number = number.substring(2);
				if (number.length() == 0 || phones.containsKey(number)) continue;
				phones.put(number, cursor.getString(0) == null ? number : cursor.getString(0));
				numbers.append(numbers.length() > 0 ? "," : "").append(number);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		phoneMap = phones;
		s_phone = numbers.toString();
	}
}
