/*
 * Drives room and fan club creation end to end from the launch tab's 群组 entry, checking both what
 * the screens show and what the stub server's State holds afterwards. chooser opens the creation
 * chooser that each test starts from. The room test fills in the form, picks labels and supplies a
 * cover image through a simulated picker result. The fan club test checks the points gate for two
 * players. Both tests end by finding the new room in the app's own lists.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.State;
import com.melrevo.football.AppConfig;

public class RoomCreateTest extends RoomScreens {
	/** The launch button's 群组 entry: the chooser of room or fan club. */
	private static ChooseCreateRommMethodActivity chooser(MainActivity main) {
		tap(main.findViewById(R.id.tab_launch));
		tap(dialog().findViewById(R.id.btn_qunzu));
		return next(main);
	}

	@Test
	public void createRoomWithNameLabelsAndCover() throws Exception {
		MainActivity main = start();
		ChooseCreateRommMethodActivity choose = chooser(main);
		tapText(choose, "创建房间");
		CreatMyHouseActivity create = next(choose);
		((EditText) create.findViewById(R.id.edit)).setText("周末看球团");
		((EditText) create.findViewById(R.id.ed_info)).setText("每周末一起看英超");
		tap(create.findViewById(R.id.btn_finish));
		// Finishing before any label is chosen is refused, so the labels step below is what lets
		// creation go through.
		assertEquals("请选择标签", toast());

		tap(create.findViewById(R.id.ll_labels));
		RoomLabelsActivity labels = nextShowing(create, "技术流");
		GridView grid = (GridView) labels.findViewById(R.id.grid2);
		// Grid positions 0 and 2 are tapped, and the assertions below expect them to come back as
		// 英超 and 夜猫子, stored as label ids 1 and 3 in that order.
		tapRow(grid, 0);
		tapRow(grid, 2);
		tap(labels.findViewById(R.id.finish));
		backTo(create, labels);
		assertEquals("#英超  #夜猫子", text(create, R.id.txt_lables).trim());

		tap(create.findViewById(R.id.cover));
		// Tapping the cover starts a picker for a result, and the test answers it itself with a
		// file URI whose content the shadow resolver serves from the bytes below.
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		Uri picked = Uri.parse("file:///sdcard/cover.png");
		byte[] image = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xFB, (byte) 0xEF, (byte) 0xFF};
		shadowOf(create.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(image));
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		tap(create.findViewById(R.id.btn_finish));
		assertTrue(waitFor(create::isFinishing));
		assertEquals("创建房间成功", toast());
		State.Room r = state().rooms.stream().filter(x -> x.name.equals("周末看球团")).findFirst().get();
		assertEquals("[1, 3]", r.lables.toString());
		// The server stub stores a supplied cover's decoded bytes under "r" plus the room id and
		// uses that as the icon; without a cover the home team's badge would be used instead.
		assertEquals("r" + r.id, r.icon);
		try (InputStream in = new URL(state().img(r.icon)).openStream()) { // the cover's very bytes at the room's icon URL
			assertArrayEquals(image, in.readAllBytes());
		}
		// Going back past the creation screen leaves the chooser finishing as well.
		backTo(choose, create);
		assertTrue(choose.isFinishing());

		FrontRoomActivity front = nextShowing(create, "每周末一起看英超");
		assertEquals("周末看球团", text(front, R.id.txt_name));
		MyActivitys mine = myRooms(main);
		tap(mine.findViewById(R.id.all));
		assertTrue(rows(listShowing(mine, "周末看球团")).get(1).contains("周末看球团"));
	}

	@Test
	public void fanClubNeedsFiveThousandPointsWhichAreTaken() {
		ChooseCreateRommMethodActivity poor = chooser(start());
		tapText(poor, "创建球迷会");
		assertTrue(waitFor(() -> dialogText().contains("创建球迷会需要扣除5000积分，您的积分不足")));
		// Player 10001 has 3200 points, below the 5000 a fan club costs, so the dialog refuses and
		// the score stays as it was.
		assertEquals(3200, state().user("10001").score);

		AppConfig.getInstance().signIn("10002");
		MainActivity main = start();
		ChooseCreateRommMethodActivity choose = chooser(main);
		tapText(choose, "创建球迷会");
		assertTrue(waitFor(() -> dialogText().contains("创建球迷会需要扣除5000积分，是否继续创建")));
		tap(dialog().findViewById(R.id.btn_sure));
		ChooseFansTeamActivity team = nextShowing(choose, "利物浦");
		tapText(team, "下一步");
		assertEquals("请选择球迷会的主队", toast());
		// Marks the first team in the grid; the assertion further down expects this team's id to
		// be 102.
		tap(((GridView) team.findViewById(R.id.grid)).getChildAt(0).findViewById(R.id.line_icon));
		tapText(team, "下一步");
		CreatMyFansHouseActivity create = next(team);
		((EditText) create.findViewById(R.id.edit)).setText("红军深圳分会");
		tap(create.findViewById(R.id.btn_finish));
		assertTrue(waitFor(create::isFinishing));
		assertEquals("创建球迷会成功", toast());
		State.Room r = state().rooms.stream().filter(x -> x.name.equals("红军深圳分会")).findFirst().get();
		assertEquals("2 102", r.type + " " + r.team);
		// Creation deducts the 5000 points only after the club is stored, which leaves player
		// 10002 with 600.
		assertEquals(600, state().user("10002").score);
		backTo(team, create);
		assertTrue(team.isFinishing());
		FrontRoomActivity front = nextShowing(create, "红军深圳分会");
		assertTrue(screen(front).contains("利物浦"));
		tap(main.findViewById(R.id.tab_found));
		tap(main.findViewById(R.id.tv_club));
		listShowing(main, "红军深圳分会");
	}
}
