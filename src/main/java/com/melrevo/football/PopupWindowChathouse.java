/*
 * Builds a dialog whose constructor inflates the chat popup layout, dims the background of its
 * popmenu container and looks up the cancel and confirm buttons.
 */
package com.melrevo.football;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.brivoto.kq.R;

@SuppressLint("ViewConstructor")
public class PopupWindowChathouse extends AlertDialog {
	private Button btn_cancel,btn_sure;
	private View mMenuView;

	public PopupWindowChathouse(Activity context) {
		super(context);		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.abc_fragment_chat_pop, null);
		LinearLayout popmenu = (LinearLayout)mMenuView.findViewById(R.id.popmenu);
		// Alpha runs from 0 to 255, so 80 leaves the container background about 31% opaque.
		popmenu.getBackground().setAlpha(80);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_sure = (Button) mMenuView.findViewById(R.id.btn_sure);		
	}
}
