/*
 * Drives the own-profile edit screen, reached from the main screen's profile, through the photo
 * wall and the nickname, and checks both the widgets and the stub server's stored user. cell gives
 * the grid a fixed 480×800 measure and layout before reading a child, because a GridView has no
 * child views until it is laid out. tapCell and avatar both read from that laid-out cell. The one
 * test runs in a fixed order: add, set avatar, delete, refused delete, refused name, saved name,
 * then results handed back to the profile and the main screen. Each step counts on the photo
 * indexes the step before left.
 */
package com.melrevo.football;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.brivoto.kq.R;
import cn.brivoto.kq.Screens;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.model.RoomitemModel;
import cn.brivoto.kq.server.State;

import com.melrevo.kq.activity.PersonalActivity;

import static com.melrevo.kq.activity.PersonalActivityTest.ownProfile;

public class EditfileActivityTest extends Screens {
	/** Taps the photo wall's cell at position. */
	static void tapCell(GridView grid, int position) {
		tap(cell(grid, position).findViewById(R.id.iv_avatar));
	}

	/** The wall's cell at position, as laid out now. */
	static View cell(GridView grid, int position) {
		// Laying the grid out again on every call makes the cells follow the adapter's latest data
		// after an add or delete. getChildAt counts visible children, so the position matches the
		// adapter position only while the first cell sits at the top.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		return grid.getChildAt(position);
	}

	/** Whether the cell at position is marked as the avatar. */
	static boolean avatar(GridView grid, int position) {
		// The tv_header marker is visible on the avatar's cell and hidden on the others, so its
		// visibility alone tells them apart.
		return cell(grid, position).findViewById(R.id.tv_header).getVisibility() == View.VISIBLE;
	}

	@Test
	public void editPhotoWallAndProfileShowsInProfileAndMenu() throws Exception {
		MainActivity main = start();
		PersonalActivity p = ownProfile(main);
		tap(p.findViewById(R.id.img_setting));
		EditfileActivity edit = next(p);
		GridView wall = (GridView) edit.findViewById(R.id.grid_photo);
		State.User me = state().user("10001");
		assertEquals(4, wall.getAdapter().getCount()); // 3 photos and the add cell

		// add a picture from the gallery: the server then serves its very bytes at the new photo's URL
		tapCell(wall, 3);
		// The add cell starts a chooser rather than opening a dialog; the test answers it itself
		// on the next lines.
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		byte[] image = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFB, (byte) 0xEF, (byte) 0xBE, (byte) 0xFF, (byte) 0xD9};
		// The supplier builds a new stream on each call, so the screen reads the full bytes
		// whenever it opens the picked URI.
		shadowOf(edit.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(image));
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// The count rises from 4 to 5 because the add cell stays last after the new photo.
		assertTrue(waitFor(() -> wall.getAdapter().getCount() == 5));
		assertEquals("照片上传成功", toast());
		assertEquals(4, me.photos.size());
		// Fetching the stored photo back over HTTP and comparing bytes shows the upload kept the
		// exact content.
		try (InputStream in = new URL(state().img(me.photos.get(3).icon)).openStream()) {
			assertArrayEquals(image, in.readAllBytes());
		}

		// the second photo becomes the avatar
		tapCell(wall, 1);
		// Tapping a photo opens a dialog; ll_setheader is its avatar action, and ll_delete is used
		// below.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_setheader));
		assertTrue(waitFor(() -> toast().equals("头像设置成功")));
		// The marker moves off cell 0 onto cell 1, so only one cell shows as the avatar.
		assertTrue(avatar(wall, 1) && !avatar(wall, 0));
		assertEquals("p10001a", me.icon);

		// the third is deleted
		tapCell(wall, 2);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete));
		assertTrue(waitFor(() -> toast().equals("头像删除成功")));
		assertEquals(4, wall.getAdapter().getCount());
		assertEquals(3, me.photos.size());
		// the avatar itself cannot go
		tapCell(wall, 1);
		// Cell 1 is still the avatar, because the deleted photo was at index 2, after it.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete));
		assertTrue(waitFor(() -> toast().equals("头像不能删除")));
		assertEquals(3, me.photos.size());

		// a name someone else has is refused; a free one is saved
		EditText name = (EditText) edit.findViewById(R.id.tet_name);
		name.setText("足球老李");
		tap(edit.findViewById(R.id.txt_finish));
		assertTrue(waitFor(() -> toast().equals("该昵称已被使用，换一个吧")));
		name.setText("小王看球");
		tap(edit.findViewById(R.id.txt_finish));
		// A saved name closes the edit screen, while the refused name above left it open.
		assertTrue(waitFor(edit::isFinishing));
		assertEquals("小王看球", me.nickname);

		// back on the profile, then in the menu
		shadowOf(p).receiveResult(new Intent(p, EditfileActivity.class), shadowOf(edit).getResultCode(), null);
		assertTrue(waitFor(() -> screen(p).contains("小王看球")));
		GridView photos = (GridView) p.findViewById(R.id.grid_photo);
		assertEquals(3, photos.getAdapter().getCount());
		// Item 1 of the profile's grid is expected to hold the avatar icon and the id "0".
		assertTrue(((RoomitemModel) photos.getAdapter().getItem(1)).getIcon().contains("p10001a"));
		assertEquals("0", ((RoomitemModel) photos.getAdapter().getItem(1)).getId());
		// The profile is finished first, and its result code is then given to the main screen so
		// that the menu reloads the new name.
		p.finish();
		shadowOf(main).receiveResult(new Intent(main, PersonalActivity.class), shadowOf(p).getResultCode(), null);
		TextView menuName = (TextView) main.findViewById(R.id.tet_name);
		assertTrue(waitFor(() -> menuName.getText().toString().equals("小王看球")));
	}
}
