/*
 * Shows and sends the messages of one conversation key, toChatId. onCreate takes that key from the
 * intent: the group id for a room chat, or a key built from both user ids for a one-to-one chat. A
 * room chat also fetches its room card, which fills in the title and the senders' names later.
 * Each refresh reads the stored messages for the key into messages, which MessageAdapter reads by
 * position, and then scrolls to the newest message. names maps sender ids to the labels shown, and
 * the static activityInstance and num are read by other screens.
 */
package cn.brivoto.kq.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.FriendsModel;
import cn.brivoto.kq.model.HourseCardModel;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.google.gson.reflect.TypeToken;
import com.melrevo.football.AppConfig;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 聊天: a room's or fan club's group chat (chatType 2, groupId = the room's chat group, roomId), or a
 * one-to-one chat with a user (userId, nickname). Messages are listed oldest first; the send
 * button posts the typed text. The room card (2050) gives the title, the members' nicknames and
 * the room type, kept in num: 2 for a fan club, 1 for a room, 0 for a one-to-one chat.
 */
public class ChatActivity extends AgentActivity {
	/**
	 * Points at the live chat screen, or is null once the screen it pointed to has been destroyed.
	 */
	public static ChatActivity activityInstance;
	/**
	 * Set to 0 or 1 in onCreate, and raised to 2 by the room card when the room is a fan club.
	 */
	public static int num;

	/**
	 * This key is used both to read and to send messages.
	 */
	private String toChatId;
	private ListView list;
	private EditText edit;
	private TextView title;
	/**
	 * Each refresh replaces this list rather than filling it. The adapter reads the field on every
	 * call, so it always sees the latest list.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	/**
	 * Maps a sender id to its label. It starts with the signed-in user as "我", then holds either
	 * the other user or the room members.
	 */
	private Map<String, String> names = new HashMap<String, String>();
	private MessageAdapter adapter = new MessageAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_chat);
		activityInstance = this;
		title = (TextView) findViewById(R.id.title);
		list = (ListView) findViewById(R.id.list);
		edit = (EditText) findViewById(R.id.edit);
		list.setAdapter(adapter);
		names.put(me(), "我");
		// Any chatType other than 2, including a missing extra that defaults to 1, opens a
		// one-to-one chat.
		if (getIntent().getIntExtra("chatType", 1) == 2) {
			toChatId = getIntent().getStringExtra("groupId");
			// Starts as 1 (room) until the room card says whether it is a fan club.
			num = 1;
			title.setText("群聊");
			// whoever opens a room's chat is one of its members
			EMGroupManager.getInstance().joinGroup(toChatId);
			loadRoom();
		} else {
			// The pair key compares the ids as strings, not as numbers. With me() "17" and userId
			// "5", "17" sorts first, so either side builds single_17_5.
			String userId = getIntent().getStringExtra("userId");
			String nickname = getIntent().getStringExtra("nickname");
			num = 0;
			names.put(userId, nickname);
			title.setText(nickname);
			// one conversation per pair of users, whoever opened it
			toChatId = me().compareTo(userId) < 0 ? "single_" + me() + "_" + userId : "single_" + userId + "_" + me();
		}
		((Button) findViewById(R.id.btn_sure)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = edit.getText().toString().trim();
				if (text.equals("")) {
					Toast.makeText(ChatActivity.this, "消息不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// Both chat kinds are sent through the group call, with the signed-in user as
				// sender and toChatId as the conversation. A one-to-one chat is therefore stored
				// under its pair key.
				EMChatManager.getInstance().sendGroupMessage(toChatId, me(), text);
				edit.setText("");
				// Reads the stored messages again, so the message just sent appears and the list
				// scrolls to it.
				refresh();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including right after onCreate, so messages received
		// in the meantime show up.
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer chat screen may already have replaced the static reference, so it is cleared
		// only while it still points here.
		if (activityInstance == this) activityInstance = null;
	}

	public void back(View view) {
		finish();
	}

	/** The signed-in chat user; the player id when the chat account has not signed in. */
	private static String me() {
		String user = EMChatManager.getInstance().getCurrentUser();
		return user.equals("") ? AppConfig.getInstance().getPlayerId() + "" : user;
	}

	private void refresh() {
		messages = EMChatManager.getInstance().getGroupMessages(toChatId);
		adapter.notifyDataSetChanged();
		// Selecting the last index scrolls to the newest message. The step is skipped when the
		// list is empty, because index -1 is no row.
		if (messages.size() > 0) list.setSelection(messages.size() - 1);
	}

	/** The room card (2050 by chat group id): room name, type and members. */
	private void loadRoom() {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2050"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_room_id", toChatId));
		Type typeinfo = new TypeToken<HourseCardModel>() {
		}.getType();
		new WebRequestUtil(this).execute(false, AppConfig.getInstance().makeUrl(2050), typeinfo, pair,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						HourseCardModel model = (HourseCardModel) result;
						// Only a result code "0" with a room fills the screen. Any other answer,
						// failure or error leaves the plain "群聊" title and shows senders by their
						// ids.
						if (model.getResult_code().equals("0") && model.getRoom() != null) {
							title.setText(model.getRoom().getName());
							// Type "2" marks a fan club; any other type, null included, counts as
							// a room.
							num = "2".equals(model.getRoom().getType()) ? 2 : 1;
							if (model.getRecords() != null) {
								for (FriendsModel f : model.getRecords()) {
									// Skips the signed-in user so its label stays "我" instead of
									// its nickname.
									if (!me().equals(f.getId())) names.put(f.getId(), f.getNickname());
								}
							}
							// Redraws the rows so that messages already shown pick up the members'
							// nicknames.
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFail(Object result) {
					}

					@Override
					public void onError() {
					}
				});
	}

	private class MessageAdapter extends BaseAdapter {
		/**
		 * Month-day hour:minute in the device's time zone, for example 03-07 14:05, with no year.
		 */
		private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Rows are recycled: an existing view is reused and only its three texts are set
			// again.
			if (view == null) view = getLayoutInflater().inflate(R.layout.abc_chat_msg_item, null);
			EMMessage m = messages.get(position);
			// Falls back to the raw sender id when no label is known or the label is empty.
			String name = names.get(m.getFrom());
			((TextView) view.findViewById(R.id.tv_name)).setText(name == null || name.equals("") ? m.getFrom() : name);
			((TextView) view.findViewById(R.id.tv_time)).setText(format.format(new Date(m.getMsgTime())));
			((TextView) view.findViewById(R.id.tv_content)).setText(m.getText());
			return view;
		}
	}
}
