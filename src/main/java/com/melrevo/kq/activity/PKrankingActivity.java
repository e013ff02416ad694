/*
 * Runs a weekly PK ranking screen: two podiums of up to three players each, the user's own rank
 * for each podium, a week picker, and links to player pages and full lists. onCreate binds the
 * views, then initData requests action "2103" for the list of weeks. When that succeeds, it takes
 * the first week as weekdate and chains action "2116" to fill both podiums for that week.
 * Confirming a week in the picker dialog stores the wheel index in pickedWeek, updates weekdate
 * and calls initRank, which repeats the "2116" request. Every request goes through doPullDate,
 * which reads weekdate, so weekdate has to be set before any "2116" call.
 */
package com.melrevo.kq.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.AdapterPKrili;
import cn.brivoto.kq.model.Pk_riliModel;
import cn.brivoto.kq.model.Pk_rilitimeModel;

import com.google.gson.reflect.TypeToken;
import com.lee.wheel.widget.TosAdapterView;
import com.lee.wheel.widget.WheelTextView;
import com.lee.wheel.widget.WheelView;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is its own click listener for the podium images, both ranking panels, the rules
 * panel and the week row; onClick dispatches on the view id.
 */
public class PKrankingActivity extends AgentActivity implements View.OnClickListener {

	/**
	 * Loads the icon URLs from the podium entries into the six podium ImageViews.
	 */
	private ImagerLoader loader = new ImagerLoader();

	private RelativeLayout integral_ranking, wins_ranking;// 排行布局
	private LinearLayout line_rile;// 日历布局
	private RelativeLayout rel_guize;// 规则布局
	/**
	 * Static, so it is shared by every instance of the activity; each init() call rebinds it to
	 * the label in the current layout.
	 */
	public static TextView txt_weekly;// 时间
	private TextView integral_mine, wins_mine;// 我的排名
	private ImageView integral_runnerup, integral_champion, integral_third;// 积分前三
	private ImageView wins_runnerup, wins_champion, wins_third;// 胜利场次前三
	private TextView third_name_win,champion_name_win,runnerup_name_win;//胜利场次
	private TextView third_name,champion_name,runnerup_name;//积分
	private Dialog dialog;
	private WheelView wheel;
	/**
	 * The week string sent as "weekdate" with action "2116", also passed to WebRequestUtil when
	 * caching and sent to PKsocreActivity as "sunday".
	 */
	private String weekdate;// 日期
	private AdapterPKrili adapter;

	/**
	 * Holds each week string from the "2103" response in server order, and is passed as the "list"
	 * extra to PKsocreActivity; entries are added only in initData.
	 */
	ArrayList<String> records = new ArrayList<String>();

	/**
	 * Replaced by each parsed response; its fields are read right away in the same callback.
	 */
	Pk_riliModel pkModel = new Pk_riliModel();
	/**
	 * Weeks from the "2103" response; it backs the wheel adapter, so a wheel position is also an
	 * index into this list.
	 */
	List<Pk_rilitimeModel> list = new ArrayList<Pk_rilitimeModel>();//日历
	/**
	 * Podium entries from getRecords_socre; the click handlers read indexes 0 to 2 after checking
	 * the size.
	 */
	List<Pk_rilitimeModel> socre_list = new ArrayList<Pk_rilitimeModel>();//积分
	List<Pk_rilitimeModel> number_list = new ArrayList<Pk_rilitimeModel>();//胜利场次
	
	/**
	 * Stays 0 until the first week list loads, becomes -1 there, and afterwards holds the last
	 * confirmed wheel position so showWeekPicker can restore it.
	 */
	private int pickedWeek;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_pk_ranking_list);
		
		// init must run before initData, because the request callbacks write into the views that
		// init binds.
		init();
		initData(true);
	}

	/**
	 * Takes a View so it can serve as a click handler; it just closes the screen.
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * Looks up every view this screen uses and registers this activity on the clickable ones; a
	 * repeat call rebinds the same views and listeners.
	 */
	public void init() {

		integral_ranking = (RelativeLayout) findViewById(R.id.integral_ranking);
		rel_guize = (RelativeLayout) findViewById(R.id.rel_guize);
		line_rile = (LinearLayout) findViewById(R.id.line_rile);
		wins_ranking = (RelativeLayout) findViewById(R.id.wins_ranking);

		txt_weekly = (TextView) findViewById(R.id.txt_weekly);

		integral_mine = (TextView) findViewById(R.id.integral_mine);
		wins_mine = (TextView) findViewById(R.id.wins_mine);

		integral_runnerup = (ImageView) findViewById(R.id.integral_runnerup);
		integral_champion = (ImageView) findViewById(R.id.integral_champion);
		integral_third = (ImageView) findViewById(R.id.integral_third);

		wins_runnerup = (ImageView) findViewById(R.id.wins_runnerup);
		wins_champion = (ImageView) findViewById(R.id.wins_champion);
		wins_third = (ImageView) findViewById(R.id.wins_third);
		
		
		third_name_win = (TextView) findViewById(R.id.third_name_win);
		champion_name_win = (TextView) findViewById(R.id.champion_name_win);
		runnerup_name_win = (TextView) findViewById(R.id.runnerup_name_win);
		
		third_name = (TextView) findViewById(R.id.third_name);
		champion_name = (TextView) findViewById(R.id.champion_name);
		runnerup_name = (TextView) findViewById(R.id.runnerup_name);
		
		
		line_rile.setOnClickListener(this);
		integral_runnerup.setOnClickListener(this);
		wins_third.setOnClickListener(this);
		wins_champion.setOnClickListener(this);
		wins_runnerup.setOnClickListener(this);
		integral_third.setOnClickListener(this);
		integral_champion.setOnClickListener(this);

		integral_ranking.setOnClickListener(this);
		wins_ranking.setOnClickListener(this);
		rel_guize.setOnClickListener(this);
	}

	/**
	 * Two-step load: weeks first, then the rankings for the first week, with the second request
	 * started only from inside the first one's success callback.
	 */
	private void initData(boolean isLazyLoad) {
		// Captures the generic type so the response parses into Pk_riliModel; the same type serves
		// both requests.
		final Type typeinfo = new TypeToken<Pk_riliModel>() {
		}.getType();
		// The week list is requested with isCache false, so doPullDate uses the execute overload
		// that takes isLazyLoad and no weekdate.
		doPullDate(false, isLazyLoad, typeinfo, "2103",
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						pkModel = (Pk_riliModel) result;
						// Only result code "0" continues; any other code shows the server's
						// message in a toast and loads no rankings.
						if (pkModel.getResult_code().equals("0")) {
							// -1 tells showWeekPicker that no week has been picked from the wheel yet, so
							// the wheel opens on the first entry.
							pickedWeek=-1;//自定义标识,表示此时为程序运行时加载,
							list = pkModel.getRecords();
							for (int i = 0; i < list.size(); i++) {
								records.add(list.get(i).getWeekdate());
							}
							// The first week becomes the default before the next request, because
							// doPullDate adds weekdate to every "2116" call.
							weekdate = list.get(0).getWeekdate();
							doPullDate(true, isLazyLoad, typeinfo, "2116",
									new WebRequestUtilListener<Object>() {
										@Override
										public void onSucces(Object result) {
											pkModel = (Pk_riliModel) result;
											if (pkModel.getResult_code()
													.equals("0")) {
												socre_list = pkModel.getRecords_socre();
												number_list = pkModel.getRecords_number();
												// A null list skips the whole block, so the score
												// podium keeps whatever it showed before.
												if (socre_list != null) {
													// All slots are made visible first, so a slot hidden
													// by an earlier, shorter list shows again.
													integral_champion.setVisibility(View.VISIBLE);
													integral_runnerup.setVisibility(View.VISIBLE);
													integral_third.setVisibility(View.VISIBLE);
													
													champion_name.setVisibility(View.VISIBLE);
													runnerup_name.setVisibility(View.VISIBLE);
													third_name.setVisibility(View.VISIBLE);
													
													// Example: with 2 entries, the champion and
													// runner-up slots get entries 0 and 1, and the third
													// slot and its name are hidden.
													if (socre_list.size()==1) {
														loader.LoadImage(socre_list.get(0).getIcon(),integral_champion);
														champion_name.setText(socre_list.get(0).getName());
														
														integral_runnerup.setVisibility(View.GONE);
														integral_third.setVisibility(View.GONE);
														
														runnerup_name.setVisibility(View.GONE);
														third_name.setVisibility(View.GONE);
													}else if (socre_list.size()==2) {
														loader.LoadImage(socre_list.get(0).getIcon(),integral_champion);
														loader.LoadImage(socre_list.get(1).getIcon(),integral_runnerup);
														champion_name.setText(socre_list.get(0).getName());
														runnerup_name.setText(socre_list.get(1).getName());
														
														integral_third.setVisibility(View.GONE);
														third_name.setVisibility(View.GONE);
													}else if (socre_list.size()==3) {
														loader.LoadImage(socre_list.get(0).getIcon(),integral_champion);
														loader.LoadImage(socre_list.get(1).getIcon(),integral_runnerup);
														loader.LoadImage(socre_list.get(2).getIcon(),integral_third);
														
														champion_name.setText(socre_list.get(0).getName());
														runnerup_name.setText(socre_list.get(1).getName());
														third_name.setText(socre_list.get(2).getName());
													}else {
														integral_champion.setVisibility(View.GONE);
														integral_runnerup.setVisibility(View.GONE);
														integral_third.setVisibility(View.GONE);
														
														champion_name.setVisibility(View.GONE);
														runnerup_name.setVisibility(View.GONE);
														third_name.setVisibility(View.GONE);
													}
												}
												// The wins podium follows the same rules, using
												// number_list.
												if (number_list !=null) {
													wins_champion.setVisibility(View.VISIBLE);
													wins_runnerup.setVisibility(View.VISIBLE);
													wins_third.setVisibility(View.VISIBLE);
													
													champion_name_win.setVisibility(View.VISIBLE);
													runnerup_name_win.setVisibility(View.VISIBLE);
													third_name_win.setVisibility(View.VISIBLE);

													if (number_list.size()==1) {
														loader.LoadImage(number_list.get(0).getIcon(),wins_champion);
														wins_runnerup.setVisibility(View.GONE);
														wins_third.setVisibility(View.GONE);
														champion_name_win.setText(number_list.get(0).getName());
														runnerup_name_win.setVisibility(View.GONE);
														third_name_win.setVisibility(View.GONE);
													}else if (number_list.size()==2) {
														loader.LoadImage(number_list.get(0).getIcon(),wins_champion);
														loader.LoadImage(number_list.get(1).getIcon(),wins_runnerup);
														wins_third.setVisibility(View.GONE);
														third_name_win.setVisibility(View.GONE);
														champion_name_win.setText(number_list.get(0).getName());
														runnerup_name_win.setText(number_list.get(1).getName());
													}else if (number_list.size()==3) {
														loader.LoadImage(number_list.get(0).getIcon(),wins_champion);
														loader.LoadImage(number_list.get(1).getIcon(),wins_runnerup);
														loader.LoadImage(number_list.get(2).getIcon(),wins_third);
														champion_name_win.setText(number_list.get(0).getName());
														runnerup_name_win.setText(number_list.get(1).getName());
														third_name_win.setText(number_list.get(2).getName());
													}else {
														wins_champion.setVisibility(View.GONE);
														wins_runnerup.setVisibility(View.GONE);
														wins_third.setVisibility(View.GONE);

														champion_name_win.setVisibility(View.GONE);
														runnerup_name_win.setVisibility(View.GONE);
														third_name_win.setVisibility(View.GONE);
													}
												}
												// The rank values are joined onto the label text as
												// the model returns them.
												integral_mine.setText("我的排名：" + pkModel.getMysocrerank());
												wins_mine.setText("我的排名："+ pkModel.getMynumberrank());
												// The week label is set only after the rankings
												// arrive, so it shows the week those rankings belong
												// to.
												txt_weekly.setText(weekdate);
											} else {
												Toast.makeText(
														PKrankingActivity.this,
														pkModel.getMessage(),
														Toast.LENGTH_SHORT)
														.show();
											}
										}

										// Failures and errors in either request do nothing, so the
										// screen stays as it was and no message is shown.
										@Override
										public void onFail(Object msg) {
										}

										@Override
										public void onError() {

										}

									});
						} else {
							Toast.makeText(PKrankingActivity.this,
									pkModel.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFail(Object msg) {
					}

					@Override
					public void onError() {

					}
				});
	}

	//  日历选择刷新
	public void initRank(boolean isLazyLoad) {
		// Refresh after a week is picked: it repeats only the "2116" half of initData, using the
		// weekdate the confirm button just set.
		final Type typeinfo = new TypeToken<Pk_riliModel>() {
		}.getType();
		// isCache is true here, so doPullDate passes weekdate to the WebRequestUtil overload that
		// takes it.
		doPullDate(true, isLazyLoad, typeinfo, "2116",
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						pkModel = (Pk_riliModel) result;
						if (pkModel.getResult_code().equals("0")) {
							socre_list = pkModel.getRecords_socre();
							number_list = pkModel.getRecords_number();
							// Same podium rules as initData: reset to visible, fill 1 to 3 slots,
							// or hide all slots for any other size; null leaves the views as they
							// are.
							if (socre_list != null) {
								integral_champion.setVisibility(View.VISIBLE);
								integral_runnerup.setVisibility(View.VISIBLE);
								integral_third.setVisibility(View.VISIBLE);
								
								champion_name.setVisibility(View.VISIBLE);
								runnerup_name.setVisibility(View.VISIBLE);
								third_name.setVisibility(View.VISIBLE);
								
								if (socre_list.size()==1) {
									loader.LoadImage(socre_list.get(0).getIcon(),integral_champion);
									champion_name.setText(socre_list.get(0).getName());
									
									integral_runnerup.setVisibility(View.GONE);
									integral_third.setVisibility(View.GONE);
									
									runnerup_name.setVisibility(View.GONE);
									third_name.setVisibility(View.GONE);
								}else if (socre_list.size()==2) {
									loader.LoadImage(socre_list.get(0).getIcon(),integral_champion);
									loader.LoadImage(socre_list.get(1).getIcon(),integral_runnerup);
									champion_name.setText(socre_list.get(0).getName());
									runnerup_name.setText(socre_list.get(1).getName());
									
									integral_third.setVisibility(View.GONE);
									third_name.setVisibility(View.GONE);
								}else if (socre_list.size()==3) {
									loader.LoadImage(socre_list.get(0).getIcon(),integral_champion);
									loader.LoadImage(socre_list.get(1).getIcon(),integral_runnerup);
									loader.LoadImage(socre_list.get(2).getIcon(),integral_third);
									
									champion_name.setText(socre_list.get(0).getName());
									runnerup_name.setText(socre_list.get(1).getName());
									third_name.setText(socre_list.get(2).getName());
								}else {
									integral_champion.setVisibility(View.GONE);
									integral_runnerup.setVisibility(View.GONE);
									integral_third.setVisibility(View.GONE);
									
									champion_name.setVisibility(View.GONE);
									runnerup_name.setVisibility(View.GONE);
									third_name.setVisibility(View.GONE);
								}
							}
							// The wins podium refreshes the same way from number_list.
							if (number_list !=null) {
								wins_champion.setVisibility(View.VISIBLE);
								wins_runnerup.setVisibility(View.VISIBLE);
								wins_third.setVisibility(View.VISIBLE);
								
								champion_name_win.setVisibility(View.VISIBLE);
								runnerup_name_win.setVisibility(View.VISIBLE);
								third_name_win.setVisibility(View.VISIBLE);
								
								if (number_list.size()==1) {
									loader.LoadImage(number_list.get(0).getIcon(),wins_champion);
									wins_runnerup.setVisibility(View.GONE);
									wins_third.setVisibility(View.GONE);
									champion_name_win.setText(number_list.get(0).getName());
									runnerup_name_win.setVisibility(View.GONE);
									third_name_win.setVisibility(View.GONE);
								}else if (number_list.size()==2) {
									loader.LoadImage(number_list.get(0).getIcon(),wins_champion);
									loader.LoadImage(number_list.get(1).getIcon(),wins_runnerup);
									wins_third.setVisibility(View.GONE);
									third_name_win.setVisibility(View.GONE);
									champion_name_win.setText(number_list.get(0).getName());
									runnerup_name_win.setText(number_list.get(1).getName());
								}else if (number_list.size()==3) {
									loader.LoadImage(number_list.get(0).getIcon(),wins_champion);
									loader.LoadImage(number_list.get(1).getIcon(),wins_runnerup);
									loader.LoadImage(number_list.get(2).getIcon(),wins_third);
									champion_name_win.setText(number_list.get(0).getName());
									runnerup_name_win.setText(number_list.get(1).getName());
									third_name_win.setText(number_list.get(2).getName());
								}else {
									wins_champion.setVisibility(View.GONE);
									wins_runnerup.setVisibility(View.GONE);
									wins_third.setVisibility(View.GONE);
									
									champion_name_win.setVisibility(View.GONE);
									runnerup_name_win.setVisibility(View.GONE);
									third_name_win.setVisibility(View.GONE);
								}
							}
							// This refresh labels the rank "我的当前排名：", while the first load uses
							// "我的排名：".
							integral_mine.setText("我的当前排名："+pkModel.getMysocrerank());
							wins_mine.setText("我的当前排名："+pkModel.getMynumberrank());
						} else {
							Toast.makeText(PKrankingActivity.this,
									pkModel.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFail(Object msg) {
						
					}

					@Override
					public void onError() {
						
					}
				});
	}

	@Override
	public void onClick(View v) {
		// One Intent per click; it is started only in the branches that open another screen.
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.rel_guize:
			MobclickAgent.onEvent(this, "pk_rule");
			TCAgent.onEvent(this, "pk_rule");
			// Opens WebsiteActivity with type "7" for the rules page.
			intent.putExtra("type", "7");
			intent.setClass(this, WebsiteActivity.class);
			startActivity(intent);
			break;
		// Logs the date-picker event to both analytics services, then opens the week dialog.
		case R.id.line_rile:
			MobclickAgent.onEvent(this, "pk_date");
			TCAgent.onEvent(this, "pk_date");
			showWeekPicker();
			break;
		case R.id.integral_runnerup:
			// The runner-up needs at least two entries; a tap on a slot with no entry is ignored.
			if (socre_list == null || socre_list.size() < 2) break;
			intent.putExtra("userId", socre_list.get(1).getId());
			intent.setClass(this, PersonalActivity.class);
			startActivity(intent);
			break;
		case R.id.integral_champion:
			if (socre_list == null || socre_list.size() < 1) break;
			intent.putExtra("userId", socre_list.get(0).getId());
			intent.setClass(this, PersonalActivity.class);
			startActivity(intent);
			break;
		case R.id.integral_third:
			if (socre_list == null || socre_list.size() < 3) break;
			intent.putExtra("userId", socre_list.get(2).getId());
			intent.setClass(this, PersonalActivity.class);
			startActivity(intent);
			break;

		// The ranking screen receives the chosen week, every calendar week, type "0" (the PK board)
		// and type1 "1" (its winners); it has no separate wins board, so both open the same one.
		case R.id.integral_ranking:
			MobclickAgent.onEvent(this, "pk_more1");
			TCAgent.onEvent(this, "pk_more1");
			intent.setClass(this, PKsocreActivity.class);
			// Passes the chosen week as "sunday" and the full week list, so the next screen can
			// show and switch weeks.
			intent.putExtra("sunday",weekdate);
			intent.putStringArrayListExtra("list", records);
			intent.putExtra("type", "0");
			intent.putExtra("type1", "1");
			startActivity(intent);
			break;

		case R.id.wins_runnerup:
			// The wins podium slots use the same size checks, with number_list.
			if (number_list == null || number_list.size() < 2) break;
			intent.putExtra("userId", number_list.get(1).getId());
			intent.setClass(this, PersonalActivity.class);
			startActivity(intent);
			break;
		case R.id.wins_champion:
			if (number_list == null || number_list.size() < 1) break;
			intent.putExtra("userId", number_list.get(0).getId());
			intent.setClass(this, PersonalActivity.class);
			startActivity(intent);
			break;
		case R.id.wins_third:
			if (number_list == null || number_list.size() < 3) break;
			intent.putExtra("userId", number_list.get(2).getId());
			intent.setClass(this, PersonalActivity.class);
			startActivity(intent);
			break;

		// Sends the same extras as the integral panel, under its own analytics event.
		case R.id.wins_ranking:
			MobclickAgent.onEvent(this, "pk_more2");
			TCAgent.onEvent(this, "pk_more2");
			intent.setClass(this, PKsocreActivity.class);
			intent.putExtra("type", "0");
			intent.putExtra("type1", "1");
			intent.putExtra("sunday",weekdate);
			intent.putStringArrayListExtra("list", records);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	// 显示日期弹窗
	private void showWeekPicker() {
		// Inflated with no parent because the dialog window becomes its container below.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.abc_pk_rili_pop, null);//加载弹窗布局

		dialog = new AlertDialog.Builder(this).create();
		// The back key does not close the dialog, but a touch outside it does.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Window mWindow = dialog.getWindow();
		// The window content is replaced after show(), so the custom week layout is drawn in place
		// of the dialog's default view.
		mWindow.setContentView(layout);
		Button btnOK = (Button) layout.findViewById(R.id.btn_sure);
		btnOK.setOnClickListener(new PopupWinBtnOnclick());
		Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new PopupWinBtnOnclick());
		
		wheel = (WheelView) layout.findViewById(R.id.wheel);
		
		
		// The adapter is given list itself, so wheel position n is list entry n, which the confirm
		// button depends on.
		adapter = new AdapterPKrili(this, 1);
		wheel.setAdapter(adapter);
		adapter.setItem(list);
		wheel.setOnItemSelectedListener(mListener);
		// -1 opens on the first week; otherwise the last confirmed position is selected again, for
		// example 3 after the fourth week was confirmed.
		if (pickedWeek==-1) {//判断是否为应用初次加载，默认选中第一个
			wheel.setSelection(0,true);
		}else {
			wheel.setSelection(pickedWeek,true);
		}
		
		
	}

	// 选择日期
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		// Enlarges the selected wheel text to size 30 and sets the neighbours on each side to 25,
		// so only the centre item stands out.
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			// 设置放大效果
			WheelTextView tv = (WheelTextView) view;
			tv.setTextSize(30);
			// 将选中上限左右两边的项目设置为原始大小
			int pos = Integer.parseInt(view.getTag().toString());
			int count = parent.getChildCount();
			if (pos < count - 1) {
				WheelTextView tvv = (WheelTextView) parent.getChildAt(pos + 1);
				tvv.setTextSize(25);
			}
			if (pos > 0) {
				WheelTextView tvv = (WheelTextView) parent.getChildAt(pos - 1);
				tvv.setTextSize(25);
			}
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
		}
	};
	
	/**
	 * Handles both dialog buttons; it reads wheel and dialog, so it works only after
	 * showWeekPicker has set them.
	 */
	public class PopupWinBtnOnclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_sure:
				dialog.dismiss();
				// A position of -1 means nothing is selected; weekdate and pickedWeek then keep
				// their earlier values, and the refresh repeats the previous week.
				if (wheel.getSelectedItemPosition() >= 0) {
					weekdate = list.get(wheel.getSelectedItemPosition()).getWeekdate();
					pickedWeek = wheel.getSelectedItemPosition();
				}
				// The label and the request both use the week selected on the wheel when
				// confirm is pressed.
				txt_weekly.setText(weekdate);
				// Rebinds the views and listeners before the refresh; no data is cleared.
				init();
				// Starts the "2116" request for the new weekdate; the podiums update only when it
				// succeeds.
				initRank(true); //日期选择完后根据日期请求数据
				break;
			case R.id.btn_cancel:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}

	// 组装请求参数并发起请求，isCache 为 true 时按日期缓存
	private void doPullDate(boolean isCache, boolean isLazyLoad,Type typeinfo,String action,WebRequestUtilListener<Object> listener){
		// Every request carries the action, platform "0", the app version and the player id as the
		// user id.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action",action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		// Only "2116" sends weekdate; "2103" does not depend on a week.
		if (action.equals("2116")) {
			pair.add(new BasicNameValuePair("weekdate", weekdate));
		}
		// isCache picks the WebRequestUtil overload: true passes the action and weekdate, false
		// passes isLazyLoad instead.
		if (isCache) {
			// The action string is parsed to an int for makeUrl, so it must stay numeric, as
			// "2103" and "2116" are.
			new WebRequestUtil(this).execute(action,AppConfig.getInstance().makeUrl(Integer.parseInt(action)),weekdate, typeinfo, pair,listener);
		}else {
			new WebRequestUtil(this).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
		}
	}


}
