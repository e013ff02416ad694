/*
 * Covers the daily-tasks screen reached from the main drawer. The tests check that it lists every
 * task in state().tasks, that claiming a finished task's reward and checking in each add their
 * points once, and that a task's go button finishes the screen with a result code that closes the
 * main menu once it is handed back. The helper tasks() waits until the rows are built, and row()
 * finds a task's row by its position in the server's task list, so both depend on the screen
 * keeping the server's order.
 */
package com.melrevo.kq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.State;

public class DailytasksTest extends Screens {
	/** The tasks screen opened from the menu of the start. */
	static DailytasksActivity tasks(MainActivity main) {
		main.openMenu();
		tap(main.findViewById(R.id.drawer_2));
		DailytasksActivity tasks = next(main);
		// Waits until there is one row per server task, so that row() can index the rows by
		// position.
		assertTrue(waitFor(() -> ((ViewGroup) tasks.findViewById(R.id.lin_records)).getChildCount() == state().tasks.size()));
		return tasks;
	}

	/** The row of the task with key. */
	static View row(DailytasksActivity tasks, String key) {
		// The row index is the key's position in state().tasks; an unknown key runs past the end
		// and throws.
		int i = 0;
		while (!state().tasks.get(i).key.equals(key)) i++;
		return ((ViewGroup) tasks.findViewById(R.id.lin_records)).getChildAt(i);
	}

	@Test
	public void tasksListClaimADoneTasksRewardAndCheckIn() {
		DailytasksActivity tasks = tasks(start());
		String shown = texts(tasks.findViewById(R.id.lin_records));
		// Each task's title and description must appear as adjacent lines somewhere in the list.
		for (State.Task t : state().tasks) assertTrue(shown.contains(t.taskitem + "\n" + t.description));
		State.User me = state().user("10001");
		int before = me.score;
		// match_guess was done today: its reward is claimed once
		View guess = row(tasks, "match_guess");
		assertEquals("领取奖励", ((TextView) guess.findViewById(R.id.btn_finish)).getText().toString());
		tap(guess.findViewById(R.id.btn_finish));
		assertTrue(waitFor(() -> guess.findViewById(R.id.txt_finish).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, guess.findViewById(R.id.btn_finish).getVisibility());
		// The claim is stamped with today's date and adds 10 points.
		assertEquals(state().today(), me.claimed.get("match_guess"));
		assertEquals(before + 10, me.score);
		// the check-in
		assertEquals("签到", ((TextView) tasks.findViewById(R.id.btn_finish)).getText().toString());
		tap(tasks.findViewById(R.id.btn_finish));
		assertTrue(waitFor(() -> tasks.findViewById(R.id.btn_finish).getVisibility() == View.GONE));
		assertTrue(texts(tasks.getWindow().getDecorView()).contains("今日签到\n每日签到奖励20积分\n已签到"));
		assertEquals(state().today(), me.checkin);
		// The 10 from the reward plus the 20 from the check-in make 30.
		assertEquals(before + 30, me.score);
	}

	@Test
	public void aTasksGoClosesTheMenu() {
		MainActivity main = start();
		// Each pair holds a task key and the result code its go button is expected to set.
		Object[][] goes = { { "room_brag", 5 }, { "match_pk", 20 }, { "room_guess", 5 } };
		for (Object[] go : goes) {
			DailytasksActivity tasks = tasks(main);
			assertTrue(main.getSlidingMenu().isMenuShowing());
			View row = row(tasks, (String) go[0]);
			assertEquals("去完成", ((TextView) row.findViewById(R.id.btn_finish)).getText().toString());
			tap(row.findViewById(R.id.btn_finish));
			assertTrue(tasks.isFinishing());
			assertEquals(go[1], shadowOf(tasks).getResultCode());
			// The result is passed to main by hand so that its handler runs and hides the menu.
			shadowOf(main).receiveResult(tasks.getIntent(), shadowOf(tasks).getResultCode(), null);
			assertFalse(main.getSlidingMenu().isMenuShowing());
		}
	}
}
