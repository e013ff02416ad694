package cn.brivoto.kq.activity.view;

import android.app.Activity;

/**
 * 粉丝: the users who follow userId (action 2183), drawn and paged like MyFansView.
 */
public class MyFriendsView extends MyFansView {

	public MyFriendsView(Activity context, String userId) {
		// Only the action and the empty text differ from MyFansView.
		super(context, userId, "2183", "还没有粉丝");
	}
}
