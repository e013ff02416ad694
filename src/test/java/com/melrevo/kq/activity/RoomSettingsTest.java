/*
 * Drives a room's settings screen as its owner and as a plain member. settingsOf reaches it
 * through the player's room list and front page, and edit runs one EditActivity round trip. Each
 * child screen's result is handed back with backTo before details shows the change. Checks cover
 * the screen, the stub server's room record and the chat group kept by EMGroupManager.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.easemob.chat.EMGroupManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.EditActivity;
import cn.brivoto.kq.activity.ExitGroupDialog;

public class RoomSettingsTest extends RoomScreens {
	/** The front page's 设置, its card loaded. */
	private static HourseDetailsActivity settingsOf(int tab, String name) {
		FrontRoomActivity front = frontOf(start(), tab, name);
		tapText(front, "设置");
		HourseDetailsActivity details = next(front);
		// Waiting on the name means the card has loaded before any row is read or tapped.
		waitFor(() -> text(details, R.id.tv_name).equals(name));
		return details;
	}


	/** Opens EditActivity from the row, types and saves. */
	private static EditActivity edit(HourseDetailsActivity details, int row, String text) {
		tap(details.findViewById(row));
		EditActivity edit = next(details);
		((EditText) edit.findViewById(R.id.edit)).setText(text);
		// Clearing toasts first lets the wait below stop on a new toast or on the editor
		// finishing, whichever comes first.
		ShadowToast.reset();
		tapText(edit, "保存");
		waitFor(() -> edit.isFinishing() || !toast().isEmpty());
		return edit;
	}

	@Test
	public void ownerRenamesLinksAMatchTogglesVerificationInvitesAndDissolves() {
		HourseDetailsActivity details = settingsOf(R.id.all, "曼城铁杆聊球室");
		// As owner, the dissolve button shows and the leave button is hidden.
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_exitdel_grp).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.btn_exit_grp).getVisibility());

		EditActivity edit = edit(details, R.id.rl_change_group_name, "中超夜话");
		// A name another room already uses is refused and the editor stays open, so the same
		// editor takes the next name.
		assertEquals("该名称已被使用，换一个吧", toast());
		((EditText) edit.findViewById(R.id.edit)).setText("蓝月亮聊球室");
		tapText(edit, "保存");
		assertTrue(waitFor(edit::isFinishing));
		backTo(details, edit);
		assertEquals("蓝月亮聊球室", text(details, R.id.tv_name));
		assertEquals("蓝月亮聊球室", state().room("3001").name);
		// A rename reaches the screen, the server's record and the chat group whose id is 'hx'
		// plus the room id.
		assertEquals("蓝月亮聊球室", EMGroupManager.getInstance().getGroup("hx3001").getGroupName());
		backTo(details, edit(details, R.id.rel_introduce, "每场必看，赢球请喝酒"));
		assertEquals("每场必看，赢球请喝酒", text(details, R.id.tv_introduce));
		assertEquals("每场必看，赢球请喝酒", state().room("3001").introduction);

		tap(details.findViewById(R.id.rl_match_name));
		// Tapping a match finishes the picker at once. Once backTo delivers the pick, details
		// shows the two team names joined by VS and the room stores match 5011.
		AboutMatchActivity picker = next(details);
		tapRow(listShowing(picker, "多特蒙德"), "多特蒙德");
		assertTrue(picker.isFinishing());
		backTo(details, picker);
		assertTrue(waitFor(() -> text(details, R.id.match_name).equals("拜仁慕尼黑VS多特蒙德")));
		assertEquals("5011", state().room("3001").match);

		tap(details.findViewById(R.id.btn_need_verify));
		// The switch sets the room's verification flag to '1' on the server.
		assertTrue(waitFor(() -> state().room("3001").verification.equals("1")));

		tap(details.findViewById(R.id.rl_add_member));
		RoomMemberChooseActivity choose = next(details);
		android.widget.AdapterView<?> friends = listShowing(choose, "蓝军阿杰");
		assertEquals("[蓝军阿杰]", rows(friends).toString());
		tapText(choose, "确定");
		// Confirming with no friend picked is refused with a toast.
		assertEquals("请选择好友", toast());
		tapRow(friends, "蓝军阿杰");
		tapText(choose, "确定");
		backTo(details, choose);
		assertTrue(waitFor(() -> toast().equals("邀请成员成功")));
		assertTrue(state().room("3001").members.contains("10004"));
		// The room had 3 members before the invite, so the count shows 4.
		assertTrue(waitFor(() -> text(details, R.id.member_count).equals("4")));

		tap(details.findViewById(R.id.btn_exitdel_grp));
		ExitGroupDialog sure = next(details);
		// The confirmation is an activity. Its result, passed back with backTo, dissolves the
		// room, which is then gone from state, and details finishes with RESULT_OK.
		tapText(sure, "解散");
		backTo(details, sure);
		assertTrue(waitFor(details::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
		assertNull(state().room("3001"));
	}

	@Test
	public void memberMutesCannotChangeSettingsAndLeaves() {
		HourseDetailsActivity details = settingsOf(R.id.important, "广州利物浦球迷会");
		assertEquals(View.GONE, details.findViewById(R.id.btn_exitdel_grp).getVisibility());
		// As a plain member of club 3003, the dissolve button and match row are hidden and the
		// name row takes no taps.
		assertEquals(View.GONE, details.findViewById(R.id.aboutMatch_Rel).getVisibility());
		assertFalse(details.findViewById(R.id.rl_change_group_name).isClickable());

		tap(details.findViewById(R.id.rl_switch_block_groupmsg));
		// Muting toggles isMsgBlocked on the club's chat group and shows the switch's check image;
		// the second tap clears it.
		assertTrue(waitFor(() -> EMGroupManager.getInstance().getGroup("hx3003").isMsgBlocked()));
		assertTrue(waitFor(() -> details.findViewById(R.id.iv_switch_block_groupmsg).getVisibility() == View.VISIBLE));
		tap(details.findViewById(R.id.rl_switch_block_groupmsg));
		assertTrue(waitFor(() -> !EMGroupManager.getInstance().getGroup("hx3003").isMsgBlocked()));

		tap(details.findViewById(R.id.btn_need_verify));
		// The server refuses a member's verification change, so the flag stays '0'.
		assertTrue(waitFor(() -> toast().equals("只有房主可以这样做")));
		assertEquals("0", state().room("3003").verification);

		tap(details.findViewById(R.id.btn_exit_grp));
		ExitGroupDialog sure = next(details);
		tapText(sure, "退出");
		backTo(details, sure);
		assertTrue(waitFor(details::isFinishing));
		assertFalse(state().room("3003").members.contains("10001"));
	}

	@Test
	public void leavingARoomDissolvedMeanwhileSaysSoAndStopsTheSpinner() {
		HourseDetailsActivity details = settingsOf(R.id.important, "广州利物浦球迷会");
		// Removing the room after the screen has loaded sends the exit request to a room that no
		// longer exists.
		state().rooms.remove(state().room("3003")); // its owner dissolved it meanwhile
		tap(details.findViewById(R.id.btn_exit_grp));
		ExitGroupDialog sure = next(details);
		tapText(sure, "退出");
		backTo(details, sure);
		assertTrue(waitFor(() -> toast().equals("房间不存在或已解散")));
		assertFalse(details.isFinishing());
		// On that failure the screen stays open, and the last dialog shown is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
