/*
 * Shows the ranking list for one match, with the user's own rank, net winnings and reward; tapping
 * a row or the user's own icon opens PersonalActivity for that user. The match id comes from the
 * intent extra "matchId" and is sent with one request, action "2168", made by doPullDate. initData
 * either replaces the shown list (refresh) or appends to it, and the pklist field backs both the
 * adapter and the row click lookup.
 */
package com.melrevo.kq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.AdapterPKsocre;
import cn.brivoto.kq.model.Pk_riliModel;
import cn.brivoto.kq.model.Pk_rilitimeModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 排名
 */
public class NewRankActivity extends Activity {
	public AdapterPKsocre adapter;
	private ListView list;
	private ImagerLoader loader = new ImagerLoader();
	private RelativeLayout ll_main;
	private TextView title,txt_my,txt_rank,tv_empty;
	private ImageView icon_name;
	List<Pk_rilitimeModel> rililist = new ArrayList<Pk_rilitimeModel>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_ph_bang);
		init();
		// The first load runs as a refresh, so the list is replaced and the empty view is set.
		initData(true,true);
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Replaced by each reply from the request.
	 */
	Pk_riliModel pkModel  = new Pk_riliModel();
	/**
	 * The list shown by the adapter and indexed by the row click handler; a refresh replaces it
	 * with the reply's own list object, and later appends add to that object.
	 */
	List<Pk_rilitimeModel> pklist = new ArrayList<Pk_rilitimeModel>();
	private String ma_match_id;
	/**
	 * 初始化控件
	 */
	private void init() {
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		ma_match_id = getIntent().getStringExtra("matchId");
		icon_name = (ImageView) findViewById(R.id.icon_name);
		txt_my = (TextView) findViewById(R.id.txt_my);
		txt_rank = (TextView) findViewById(R.id.txt_rank);
		title = (TextView) findViewById(R.id.title);
		list = (ListView) findViewById(R.id.list);
		ll_main = (RelativeLayout) findViewById(R.id.ll_main);
		ll_main.setBackgroundColor(getResources().getColor(R.color.white));
		adapter = new AdapterPKsocre(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The row position indexes pklist directly, which matches because pklist is the
				// list handed to the adapter.
				intent.putExtra("userId", pklist.get(position).getId());
				intent.setClass(NewRankActivity.this, PersonalActivity.class);
				startActivity(intent);
			}
		});
		icon_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The user's own icon opens the profile for the current player id.
				intent.putExtra("userId", AppConfig.getInstance().getPlayerId()+"");
				intent.setClass(NewRankActivity.this, PersonalActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * isRefresh chooses replacing versus appending; doPullDate's cache flag is always given false
	 * here, while isLazyLoad goes on to WebRequestUtil.
	 */
	private void initData(final boolean isRefresh,boolean isLazyLoad) {
		Type typeinfo =  new TypeToken<Pk_riliModel>() {}.getType();
		doPullDate(false,isLazyLoad, typeinfo, "2168", new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				pkModel = (Pk_riliModel) result;
				if (pkModel.getResult_code().equals("0")) {
					List<Pk_rilitimeModel> socrelist = pkModel.getRank_records();
					if (socrelist != null) {
						// Append path: with 10 rows shown and 5 received, 15 are handed to the
						// adapter with mode 1; 0 received shows a "no more data" toast and leaves
						// the adapter as it was.
						if (!isRefresh) {
							for (int i = 0; i < socrelist.size(); i++) {
								pklist.add(socrelist.get(i));
							}
							int itemsCount = (socrelist == null ? 0 : socrelist.size());
							if (itemsCount > 0) {
								adapter.setItem(pklist, 1);
							} else {
								Toast.makeText(NewRankActivity.this, "没有更多数据了.", Toast.LENGTH_SHORT).show();
							}
						} else {
							// Refresh path: the empty text and the list swap visibility by result
							// size, and the adapter gets mode 5.
							if (socrelist.size()>0) {
								tv_empty.setVisibility(View.GONE);
								list.setVisibility(View.VISIBLE);
							}else{
								tv_empty.setVisibility(View.VISIBLE);
								list.setVisibility(View.GONE);
							}
							pklist = socrelist;
							adapter.setItem(pklist, 5);
						}
					// The own-rank lines are updated only when rank_records is non-null, while the
					// icon is loaded whenever result_code is "0".
					txt_my.setText("当前排名："+pkModel.getMy_rank().getRank());
					txt_rank.setText("净赢积分："+pkModel.getMy_rank().getWinvalue()+"  奖励："+pkModel.getMy_rank().getReward_score());
					}
					loader.LoadImage(AppConfig.getInstance().getIcon(),icon_name);
				}else{
					Toast.makeText(NewRankActivity.this, pkModel.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail(Object result) {
				// A failed or broken request only hides the progress dialog; no message is shown
				// and the list stays as it was.
				CPorgressDialog.hideProgressDialog();
			}
			
			@Override
			public void onError() {
				CPorgressDialog.hideProgressDialog();
			}
		});
	
	}

	/**
	 * 网络请求信息
	 * 
	 * @param isCache
	 *            true为使用缓存，false为不使
	 * @param typeinfo
	 *            传入的数据类型
	 */
	private void doPullDate(boolean isCache,boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		// Sends action, platform "0", user id, app version and match_id; the action string is
		// parsed to an int to build the URL, so it must be numeric.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("match_id", ma_match_id));
		WebRequestUtil util = new WebRequestUtil(NewRankActivity.this);
		util.execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
