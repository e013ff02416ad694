/*
 * Checks a room's group chat through the UI. chatOf walks from the home page's recommended rooms
 * to a room's chat as whoever is signed in, and send types a message and taps send. lines reads
 * back the rows that carry one run's tag. Switching the signed-in user and calling chatOf again
 * builds a fresh chat, so each member's view of the same messages can be compared.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.ChatActivity;
import cn.brivoto.kq.activity.MainActivity;
import com.melrevo.football.AppConfig;

public class RoomChatTest extends RoomScreens {
	/** The home page's 推荐房间 → more → the room's row: a member's tap opens its chat. */
	private static ChatActivity chatOf(String room) {
		MainActivity main = start();
		HourseFansActivity rooms = more(main, "推荐房间");
		tapRow(listShowing(rooms, room), room);
		ChatActivity chat = next(rooms);
		waitFor(() -> text(chat, R.id.title).equals(room));
		return chat;
	}

	private static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.edit)).setText(text);
		tap(chat.findViewById(R.id.btn_sure));
	}

	/** The chat's rows (name|time|text) that contain the tag, in order. */
	private static List<String> lines(ChatActivity chat, String tag) {
		// The regex turns the '|dd-dd dd:dd|' time column into ': ', so a row 'A|05-01 20:30|hi'
		// compares as 'A: hi' whenever it was sent.
		return rows((AdapterView<?>) chat.findViewById(R.id.list)).stream().filter(r -> r.contains(tag))
				.map(r -> r.replaceAll("\\|\\d\\d-\\d\\d \\d\\d:\\d\\d\\|", ": ")).collect(Collectors.toList());
	}

	@Test
	public void messagesShowInOrderAndOtherMembersSeeThem() {
		// A tag from System.nanoTime keeps this run's messages apart from any the room already
		// holds.
		String tag = "#" + System.nanoTime();
		ChatActivity mine = chatOf("曼城铁杆聊球室");
		send(mine, "");
		assertEquals("消息不能为空", toast());
		send(mine, "今晚谁来看球" + tag);
		send(mine, "我带啤酒" + tag);
		assertEquals(List.of("我: 今晚谁来看球" + tag, "我: 我带啤酒" + tag), lines(mine, tag));

		AppConfig.getInstance().signIn("10002");
		ChatActivity his = chatOf("曼城铁杆聊球室");
		assertEquals(List.of("球迷小王: 今晚谁来看球" + tag, "球迷小王: 我带啤酒" + tag), lines(his, tag));
		send(his, "算我一个" + tag);

		AppConfig.getInstance().signIn("10001");
		mine = chatOf("曼城铁杆聊球室");
		assertEquals(List.of("我: 今晚谁来看球" + tag, "我: 我带啤酒" + tag, "足球老李: 算我一个" + tag), lines(mine, tag));
	}
}
