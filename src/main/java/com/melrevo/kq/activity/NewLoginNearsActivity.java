/*
 * Shows nearby users through a NearByView filtered by a gender index, with a filter dialog to
 * change that index. The start index comes from the stored "sex" value read with ToolUtil, and
 * from AppConfig's sex only when the stored value is not one of the three codes, mapping "2" to 1,
 * "1" to 2 and anything else to 0. Picking an option in the dialog stores the new code, updates
 * the index and passes it to the view.
 */
package com.melrevo.kq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.BaseActivity;
import cn.brivoto.kq.activity.view.NearByView;

import com.talridex.util.DialogUtils;
import com.talridex.util.ToolUtil;
import com.melrevo.football.AppConfig;

/**
 * 发现
 */
public class NewLoginNearsActivity extends BaseActivity {
	@Override
	public void back(View view){
		this.finish();
	}
	private LinearLayout ll_content;
	private NearByView view;
	private int index = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_users_activity);
		dialog = new DialogUtils(this);
		// The stored value wins over the account's: a stored "1" gives index 2 even if AppConfig
		// says "2".
		if(ToolUtil.getValue(String.class, "sex").equals("2")){
			index = 1;
		}else if(ToolUtil.getValue(String.class, "sex").equals("1")){
			index = 2;
		}else if(ToolUtil.getValue(String.class, "sex").equals("0")){
			index = 0;	
		}else if(AppConfig.getInstance().getSex().equals("2")){
			index = 1;	
		}else if(AppConfig.getInstance().getSex().equals("1")){
			index = 2;	
		}else{
			index = 0;	
		}
		init();
	}
	private RelativeLayout imger_filter;
	private void init() {
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		imger_filter = (RelativeLayout) findViewById(R.id.imger_filter);
		// NearByView is built with the filter index looked up in onCreate.
		view = new NearByView(this,index);
		ll_content.addView(view.getView());
		imger_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.showArroundFilterDialog(new PopupNoWinBtnOnclick(),index);
			}
		});
	}
	private DialogUtils dialog ;
	
	/**
	 * Each option stores its code with the same mapping onCreate uses; setIndex runs after the
	 * switch on every click, so a view id outside the three cases re-applies the unchanged index.
	 */
	private class PopupNoWinBtnOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			new DemoHXSDKHelper();
			switch (id) {
				case R.id.ll_all:
					ToolUtil.putValue(String.class, "sex", "0");
					index = 0;
					DialogUtils.dismiss();
					break;
				case R.id.ll_woman:
					ToolUtil.putValue(String.class, "sex", "1");
					index = 2;
					DialogUtils.dismiss();
					break;
				case R.id.ll_man:
					ToolUtil.putValue(String.class, "sex", "2");
					index = 1;
					DialogUtils.dismiss();
				break;
			}
			view.setIndex(index);
		}
	}
}
