/*
 * Shows the followed-matches screen: it sets the title and puts one MatchImportView, built with
 * false, into the match_list container.
 */
package com.melrevo.kq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.MatchImportView;

public class MatchImporActivity extends AgentActivity {
	private LinearLayout match_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.abc_activity_important_match);
		((TextView) findViewById(R.id.title)).setText("关注比赛");
		init();
	}

	public void back(View view) {
		this.finish();
	}

	/**
	 * 初始化
	 */
	private void init() {
		match_list = (LinearLayout) this.findViewById(R.id.match_list);
		// The view is built with this activity as its context, and its content is added to
		// match_list once in init.
		MatchImportView importantView = new MatchImportView(MatchImporActivity.this);
		match_list.addView(importantView.getView(false));
	}
}
