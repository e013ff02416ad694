/*
 * Shows an about screen: after inflating the layout it binds two clickable rows and a version
 * label, makes this activity the listener for both rows, and writes the app version into the
 * label. Taps on the rows then go through onClick, which opens either an in-app website screen or
 * an external viewer.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;

import com.talridex.util.UpdataUtil;

public class AboutMineActivity extends AgentActivity implements View.OnClickListener {
	private RelativeLayout rel_website;// 门户网站
	private RelativeLayout rl_microblogging;
	private TextView txt_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_aboutmine);
		init();
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout;
	 * registering this activity as listener on both rows is what routes their taps to onClick.
	 */
	private void init() {
		rel_website = (RelativeLayout) findViewById(R.id.rel_website);
		rl_microblogging = (RelativeLayout) findViewById(R.id.rl_microblogging);
		txt_version = (TextView) findViewById(R.id.txt_version);
		rel_website.setOnClickListener(this);
		rl_microblogging.setOnClickListener(this);
		// The version string comes from UpdataUtil and is shown after a label meaning current
		// version.
		String userVersionCode = UpdataUtil.getVersion(AboutMineActivity.this);
		txt_version.setText("当前版本：" + userVersionCode);
	}

	@Override
	public void onClick(View v) {
		// One Intent serves both branches: the website row makes it explicit with a target class
		// and a type extra of 0, while the other row makes it an implicit VIEW intent carrying a
		// web address, so the system picks an app that can open it.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 门户网站
		case R.id.rel_website:
			intent.setClass(this, WebsiteActivity.class);
			intent.putExtra("type", "0");
			startActivity(intent);
			break;
		// 新浪微博
		case R.id.rl_microblogging:
			intent.setAction("android.intent.action.VIEW");
			Uri url = Uri.parse("http://weibo.com/u/1000000000");
			intent.setData(url);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
