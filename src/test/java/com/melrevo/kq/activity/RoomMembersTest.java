/*
 * Checks member lists: a room's from its owner's settings and a fan club's from its card, with
 * inviting, removing and joining. names strips the 房主/成员 heading and keeps each row's first text,
 * so lists compare as plain name orders.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.ChatActivity;
import cn.brivoto.kq.activity.MainActivity;
import com.melrevo.football.AppConfig;
import com.melrevo.football.SearchActivity;

public class RoomMembersTest extends RoomScreens {
	/** A row's name (after the 房主/成员 heading). */
	private static java.util.List<String> names(AdapterView<?> list) {
		// '房主|A|x' and 'B|y' give 'A' and 'B': a leading heading is dropped if present, then the
		// first '|' field is kept.
		return rows(list).stream().map(r -> r.replaceFirst("^(房主|成员)\\|", "").split("\\|")[0]).collect(java.util.stream.Collectors.toList());
	}

	@Test
	public void ownerListsInvitesAndRemovesMembers() {
		FrontRoomActivity front = frontOf(start(), R.id.all, "曼城铁杆聊球室");
		tapText(front, "设置");
		HourseDetailsActivity details = next(front);
		assertTrue(waitFor(() -> text(details, R.id.member_count).equals("3")));
		tap(details.findViewById(R.id.rl_members));
		MembersActivity members = next(details);
		assertEquals("成员（3）", text(members, R.id.tv_title));
		AdapterView<?> list = members.findViewById(R.id.list);
		assertEquals("[球迷小王, 足球老李, 红魔小美]", names(list).toString());
		assertTrue(rows(list).get(0).contains("房主"));
		tapRow(list, "足球老李");
		// The profile screen is checked only by its userId extra, read from the shadow without
		// building the activity.
		Intent profile = shadowOf(members).getNextStartedActivity();
		assertEquals("10002", profile.getStringExtra("userId"));

		tap(members.findViewById(R.id.rl_add));
		RoomMemberChooseActivity choose = next(members);
		tapRow(listShowing(choose, "蓝军阿杰"), "蓝军阿杰");
		tapText(choose, "确定");
		// The chooser's pick comes back as an activity result, and the invite toast follows only
		// once backTo delivers it.
		backTo(members, choose);
		assertTrue(waitFor(() -> toast().equals("邀请成员成功")));
		assertTrue(state().room("3001").members.contains("10004"));

		tapText(members, "删除成员");
		tapRow(list, "球迷小王"); // the owner can't be picked
		tapRow(list, "红魔小美");
		tapText(members, "确定");
		assertTrue(waitFor(() -> names(list).size() == 2));
		assertEquals("[球迷小王, 足球老李]", names(list).toString());
		assertFalse(state().room("3001").members.contains("10003"));
		assertEquals(10, shadowOf(members).getResultCode());
		backTo(details, members);
		// Back to 3 on the details screen: one member invited and one removed, read again after
		// the members screen's result arrives.
		assertTrue(waitFor(() -> text(details, R.id.member_count).equals("3")));
	}

	@Test
	public void fanClubCardShowsMembersAndJoins() {
		AppConfig.getInstance().signIn("10002");
		MainActivity main = start();
		SearchActivity search = searchFans(main, "球迷会");
		tapRow(listShowing(search, "广州利物浦球迷会"), "广州利物浦球迷会");
		HourseCardActivity card = nextShowing(search, "加入球迷会");
		String shown = screen(card);
		assertTrue(shown, shown.contains("广东 广州") && shown.contains("利物浦") && shown.contains("3"));

		tap(card.findViewById(R.id.rl_members));
		MembersActivity members = next(card);
		assertEquals("[红魔小美, 球迷小王, 看球的猫]", names(members.findViewById(R.id.list)).toString());
		// Signed in as 10002, who is not yet in this club, both the add and remove entries are
		// hidden.
		assertEquals(View.GONE, members.findViewById(R.id.rl_add).getVisibility());
		assertEquals(View.GONE, members.findViewById(R.id.rel_remove).getVisibility());

		tap(card.findViewById(R.id.rl_join));
		assertTrue(waitFor(card::isFinishing));
		assertEquals("加入球迷会成功", toast());
		assertTrue(state().room("3003").members.contains("10002"));
		// Joining finishes the card and opens the club's chat on group hx3003.
		ChatActivity chat = next(card);
		assertEquals("hx3003", chat.getIntent().getStringExtra("groupId"));
	}
}
