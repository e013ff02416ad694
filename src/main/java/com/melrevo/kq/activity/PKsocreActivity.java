/*
 * Shows a weekly leaderboard whose title and win or lose panel depend on the "type" and "type1"
 * intent extras. On create it requests the list of selectable weeks (action 2103) into records,
 * then requests the board itself (action 2117). Both requests go through doPullDate, which adds
 * the week, type and category parameters only for the board action. The first board request sends
 * the "sunday" extra as the week; once a board has loaded, rank becomes "2" and later requests
 * send the week picked on the wheel dialog instead. Tapping a row, or the user's own avatar, opens
 * PersonalActivity for that user.
 */
package com.melrevo.kq.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.AdapterPKrili;
import cn.brivoto.kq.adapter.AdapterPKsocre;
import cn.brivoto.kq.model.Pk_riliModel;
import cn.brivoto.kq.model.Pk_rilitimeModel;

import com.google.gson.reflect.TypeToken;
import com.lee.wheel.widget.TosAdapterView;
import com.lee.wheel.widget.WheelTextView;
import com.lee.wheel.widget.WheelView;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PKsocreActivity extends Activity {

	private TextView txt_weekly, txt_my, txt_rank;
	private ListView list;
	private String string = "";
	private String type = "";
	private AdapterPKrili adapter_rili;
	private ImageView icon_name;
	/**
	 * Empty until the first board loads and then "2"; doPullDate uses it to choose between the
	 * sunday extra and the picked weekdate.
	 */
	private String rank = "";
	private TextView title;
	private String mysocrerank = "-1", mynumberrank = "-1", mywinsocre = "-1",
			mywinnumber = "-1";
	private ImagerLoader loader = new ImagerLoader();
	/**
	 * Week labels from action 2103 in server order; wheel positions index straight into this list.
	 */
	private List<String> records = new ArrayList<String>();
	List<Pk_rilitimeModel> rililist = new ArrayList<Pk_rilitimeModel>();
	Pk_riliModel pkModel = new Pk_riliModel();
	/**
	 * Rows currently handed to the adapter, so a tapped list position maps to the same user.
	 */
	List<Pk_rilitimeModel> pklist = new ArrayList<Pk_rilitimeModel>();
	private Dialog dialog;
	private WheelView wheel;
	private LinearLayout line_rile;
	/**
	 * -1 means no week has been picked yet, so the wheel opens at position 0.
	 */
	private int pickedWeek;
	private String weekdate;
	private String date;
	private String sunday;
	private RelativeLayout rel_win, rel_lose, rel_button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_pk_socre);
		// loadWeeks only queues the week-list request, and init reads the intent extras that
		// initData's request parameters depend on, so init must run before initData.
		loadWeeks();
		init();

		initData(true, true);
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Requests the selectable weeks without lazy loading and appends each record's weekdate to
	 * records; the failure and error callbacks do nothing.
	 */
	private void loadWeeks() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		date = simpleDateFormat.format(curDate);
		Type typeinfo = new TypeToken<Pk_riliModel>() {
		}.getType();
		doPullDate(false, false, typeinfo, "2103",
				new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						pkModel = (Pk_riliModel) result;
						if (pkModel.getResult_code().equals("0")) {
							// Resetting the pick makes the wheel open at the first entry of the
							// loaded list.
							pickedWeek = -1;
							rililist = pkModel.getRecords();
							for (int i = 0; i < rililist.size(); i++) {
								records.add(rililist.get(i).getWeekdate());
							}
						} else {
							Toast.makeText(PKsocreActivity.this,
									pkModel.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFail(Object result) {
					}

					@Override
					public void onError() {
					}
				});
	}

	/**
	 * Reads the intent extras and wires the views; "type" and "type1" are compared with equals
	 * directly, so callers must supply both.
	 */
	private void init() {
		findViewById(R.id.ll_top).setBackgroundColor(
				getResources().getColor(R.color.white));
		type = getIntent().getStringExtra("type");
		type1 = getIntent().getStringExtra("type1");
		sunday = getIntent().getStringExtra("sunday");
		pickedWeek = -1;

		icon_name = (ImageView) findViewById(R.id.icon_name);
		txt_weekly = (TextView) findViewById(R.id.txt_weekly);
		txt_my = (TextView) findViewById(R.id.txt_my);
		txt_rank = (TextView) findViewById(R.id.txt_rank);
		title = (TextView) findViewById(R.id.title);
		list = (ListView) findViewById(R.id.list);
		line_rile = (LinearLayout) findViewById(R.id.line_rile);
		rel_win = (RelativeLayout) findViewById(R.id.rel_win);
		rel_lose = (RelativeLayout) findViewById(R.id.rel_lose);
		rel_button = (RelativeLayout) findViewById(R.id.rel_button);
		rel_button.setBackgroundColor(getResources().getColor(R.color.white));
		// Any type other than "0", "1" or "2" falls through to the last title.
		if (type.equals("0")) {
			title.setText("PK榜");
		} else if (type.equals("1")) {
			title.setText("时时猜榜");
		} else if (type.equals("2")) {
			title.setText("吹牛榜");
		} else {
			title.setText("预测榜");
		}
		// A type1 of "1" shows the win panel; any other value shows the lose panel and hides
		// rel_button, matching the "lose" category that doPullDate sends.
		if (type1.equals("1")) {
			rel_win.setVisibility(View.VISIBLE);
			rel_lose.setVisibility(View.GONE);
		} else {
			rel_win.setVisibility(View.GONE);
			rel_lose.setVisibility(View.VISIBLE);
			rel_button.setVisibility(View.GONE);
		}
		adapter = new AdapterPKsocre(this);
		list.setAdapter(adapter);
		line_rile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWeekPicker();
			}

		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The position indexes pklist, the same list last passed to the adapter.
				intent.putExtra("userId", pklist.get(position).getId());
				intent.setClass(PKsocreActivity.this, PersonalActivity.class);
				startActivity(intent);
			}

		});
		icon_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("userId", AppConfig.getInstance().getPlayerId() + "");
				intent.setClass(PKsocreActivity.this, PersonalActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Requests the board (action 2117). With isRefresh set the returned rows replace pklist;
	 * otherwise they are appended, and an empty page shows a no-more-data toast. Both calls in
	 * this class pass true.
	 */
	private void initData(boolean isRefresh, boolean isLazyLoad) {
		Type typeinfo = new TypeToken<Pk_riliModel>() {
		}.getType();
		doPullDate(false, isLazyLoad, typeinfo, "2117",
				new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						pkModel = (Pk_riliModel) result;
						if (pkModel.getResult_code().equals("0")) {
							// From this point doPullDate sends the picked weekdate rather than the
							// sunday extra.
							rank = "2";
							List<Pk_rilitimeModel> socrelist = pkModel
									.getSocre();
							// A null score list leaves the rows and header texts unchanged, but
							// the avatar below still loads.
							if (socrelist != null) {
								if (!isRefresh) {
									for (int i = 0; i < socrelist.size(); i++) {
										pklist.add(socrelist.get(i));
									}
									int itemsCount = socrelist == null ? 0
											: socrelist.size();
									if (itemsCount > 0) {
										adapter.setItem(pklist, 1);
									} else {
										Toast.makeText(PKsocreActivity.this,
												"没有更多数据了.", Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									pklist = socrelist;
									adapter.setItem(pklist, 1);
								}
								txt_rank.setText("净赢积分：" + pkModel.getMywinsocre()
										+ "  胜场/总场次："
										+ pkModel.getMypartakecount());
								txt_my.setText("当前排名：" + pkModel.getMysocrerank());
								txt_weekly.setText(pkModel.getMonday() + "~"
										+ pkModel.getSunday());
								mysocrerank = pkModel.getMysocrerank();
								mywinsocre = pkModel.getMywinsocre();

							}
							loader.LoadImage(
									AppConfig.getInstance().getIcon(),
									icon_name);
						} else {
							Toast.makeText(PKsocreActivity.this,
									pkModel.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFail(Object result) {
						// Failure and error only hide the progress dialog; the current rows stay
						// on screen.
						CPorgressDialog.hideProgressDialog();
					}

					@Override
					public void onError() {
						CPorgressDialog.hideProgressDialog();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a fresh week dialog each time it opens and fills the wheel from records.
	 */
	private void showWeekPicker() {
		RelativeLayout playerlayout = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.abc_pk_rili_pop, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PKsocreActivity.this);

		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The layout is set on the window after show() because AlertDialog installs its own
		// content when first shown.
		dialog.getWindow().setContentView(playerlayout);
		playerlayout.findViewById(R.id.rl_main).setBackgroundColor(
				getResources().getColor(R.color.white));
		Button btnOK = (Button) playerlayout.findViewById(R.id.btn_sure);
		// Both buttons share one listener, which tells them apart by view id.
		btnOK.setOnClickListener(new PopupWinBtnOnclick());
		Button btnCancel = (Button) playerlayout.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new PopupWinBtnOnclick());

		wheel = (WheelView) playerlayout.findViewById(R.id.wheel);
		adapter_rili = new AdapterPKrili(this, 2);
		wheel.setAdapter(adapter_rili);
		adapter_rili.setItem1(records);
		wheel.setOnItemSelectedListener(mListener);
		// Reopens at the last picked position, or at 0 if none has been picked.
		if (pickedWeek == -1) {
			wheel.setSelection(0, true);
		} else {
			wheel.setSelection(pickedWeek, true);
		}

	}

	/**
	 * OK closes the dialog and reloads the board for the picked week; cancel only closes it, but
	 * weekdate and pickedWeek keep whatever the wheel last selected.
	 */
	public class PopupWinBtnOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_sure:
				dialog.dismiss();
				initData(true, true);
				break;
			case R.id.btn_cancel:
				dialog.dismiss();
				break;
			}
		}
	}

	public AdapterPKsocre adapter;
	private String type1;

	/**
	 * Enlarges the centred wheel item to 30 and shrinks its direct neighbours to 25, then records
	 * the selected week. The view's tag is read as its child index, and the bounds checks skip a
	 * neighbour past either end; for example, with 3 children and tag 2 only child 1 is shrunk.
	 */
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			((WheelTextView) view).setTextSize(30f);
			int firstVisPos = Integer.parseInt(view.getTag().toString());
			int count = parent.getChildCount();
			if (firstVisPos < count - 1) {
				WheelTextView textView = (WheelTextView) parent
						.getChildAt(firstVisPos + 1);
				textView.setTextSize(25f);
			}
			if (firstVisPos > 0) {
				WheelTextView textView = (WheelTextView) parent
						.getChildAt(firstVisPos - 1);
				textView.setTextSize(25f);
			}
			// Both values come from the wheel position, so they stay in step with the order of
			// records.
			weekdate = records.get(wheel.getSelectedItemPosition());
			pickedWeek = wheel.getSelectedItemPosition();

		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
		}
	};

	/**
	 * Builds the form parameters shared by every request (action, platform "0", user id, app
	 * version) and runs the request against the URL that AppConfig makes from the numeric action.
	 */
	private void doPullDate(boolean isCache, boolean isLazyLoad, Type typeinfo,
			String action, WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();

		pair.add(new BasicNameValuePair("app_action", action)); // 功能号，必选参数
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()
				+ ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));

		// For 2103 the request carries only the common parameters.
		if (action.equals("2117")) {
			if (rank.equals("2")) {
				pair.add(new BasicNameValuePair("weekdate", weekdate));
			} else {
				pair.add(new BasicNameValuePair("weekdate", sunday));
			}
			pair.add(new BasicNameValuePair("type", type));
			if (type1.equals("1")) {
				pair.add(new BasicNameValuePair("category", "win"));
			} else {
				pair.add(new BasicNameValuePair("category", "lose"));
			}
		}

		new WebRequestUtil(this).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);

	}

}
