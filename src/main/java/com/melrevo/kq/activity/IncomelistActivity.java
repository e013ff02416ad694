/*
 * Shows a weekly leaderboard that is either the win board or the lose board, chosen by the "type"
 * intent extra. onCreate reads that extra, binds and wires the views, then requests action "2116"
 * once. The success callback stores four ranking lists and loads the top three avatars of each
 * into the matching image views. onClick reads those stored lists and the stored week end to open
 * a user profile, a board detail screen or the rules page. type must be set before init and
 * doPullDate run, since both compare it.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.OverallModel;
import cn.brivoto.kq.model.Pk_rilitimeModel;

import com.google.gson.reflect.TypeToken;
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

public class IncomelistActivity extends AgentActivity implements View.OnClickListener {
	private ImageView img_pk1, img_pk2, img_pk3, img_guess1, img_guess2, img_guess3, img_brag1, img_brag2, img_brag3, img_forecast1,
			img_forecast2, img_forecast3;
	private TextView txt_data, txt_forecast, txt_brag, txt_guess, txt_PK, title;
	private RelativeLayout imger_filter;
	/**
	 * "1" selects the win board (title 收益榜, category "win"); any other value selects the lose
	 * board. It is also forwarded unchanged as "type1" to the detail screens.
	 */
	private String type;
	private ImagerLoader loader = new ImagerLoader();
	OverallModel overall = new OverallModel();
	/**
	 * These lists start empty, so an avatar tap before the response arrives makes get(0) throw;
	 * the exception is caught and nothing opens.
	 */
	List<Pk_rilitimeModel> pk_socre = new ArrayList<Pk_rilitimeModel>();
	List<Pk_rilitimeModel> guess_socre = new ArrayList<Pk_rilitimeModel>();
	List<Pk_rilitimeModel> brag_socre = new ArrayList<Pk_rilitimeModel>();
	List<Pk_rilitimeModel> wager_socre = new ArrayList<Pk_rilitimeModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.abc_activity_income);
		// Read before init() and initData() because both call type.equals; without the extra, type
		// is null and init() throws a NullPointerException.
		type = this.getIntent().getStringExtra("type");
		init();
		initData(true);
	}

	public void back(View view) {
		this.finish();
	}

	public void init() {
		img_pk1 = (ImageView) this.findViewById(R.id.img_pk1);
		img_pk2 = (ImageView) this.findViewById(R.id.img_pk2);
		img_pk3 = (ImageView) this.findViewById(R.id.img_pk3);
		img_guess1 = (ImageView) this.findViewById(R.id.img_guess1);
		img_guess2 = (ImageView) this.findViewById(R.id.img_guess2);
		img_guess3 = (ImageView) this.findViewById(R.id.img_guess3);
		img_brag1 = (ImageView) this.findViewById(R.id.img_brag1);
		img_brag2 = (ImageView) this.findViewById(R.id.img_brag2);
		img_brag3 = (ImageView) this.findViewById(R.id.img_brag3);
		img_forecast1 = (ImageView) this.findViewById(R.id.img_forecast1);
		img_forecast2 = (ImageView) this.findViewById(R.id.img_forecast2);
		img_forecast3 = (ImageView) this.findViewById(R.id.img_forecast3);
		txt_data = (TextView) this.findViewById(R.id.txt_data);
		txt_forecast = (TextView) this.findViewById(R.id.txt_forecast);
		txt_brag = (TextView) this.findViewById(R.id.txt_brag);
		txt_guess = (TextView) this.findViewById(R.id.txt_guess);
		txt_PK = (TextView) this.findViewById(R.id.txt_PK);
		imger_filter = (RelativeLayout) this.findViewById(R.id.imger_filter);
		title = (TextView) this.findViewById(R.id.title);
		if (type.equals("1")) {
			title.setText("收益榜");
		} else {
			title.setText("衰神榜");
		}
		img_pk1.setOnClickListener(this);
		img_pk2.setOnClickListener(this);
		img_pk3.setOnClickListener(this);
		img_guess1.setOnClickListener(this);
		img_guess2.setOnClickListener(this);
		img_guess3.setOnClickListener(this);
		img_brag1.setOnClickListener(this);
		img_brag2.setOnClickListener(this);
		img_brag3.setOnClickListener(this);
		img_forecast1.setOnClickListener(this);
		img_forecast2.setOnClickListener(this);
		img_forecast3.setOnClickListener(this);
		txt_forecast.setOnClickListener(this);
		txt_brag.setOnClickListener(this);
		txt_guess.setOnClickListener(this);
		txt_PK.setOnClickListener(this);
		imger_filter.setOnClickListener(this);
	}

	/**
	 * isLazyLoad is passed straight through to WebRequestUtil.execute; the listener receives the
	 * response already parsed as OverallModel through typeinfo.
	 */
	private void initData(boolean isLazyLoad) {
		Type typeinfo = new TypeToken<OverallModel>() {
		}.getType();
		// The same action string is sent as the app_action parameter and parsed to an int to build
		// the request URL.
		doPullDate(false, isLazyLoad, typeinfo, "2116", new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				overall = (OverallModel) result;
				// Only result_code "0" updates the screen; any other code shows the server message
				// in a toast and keeps the previous lists.
				if (overall.getResult_code().equals("0")) {
					pk_socre = overall.getPk_socre();
					guess_socre = overall.getGuess_socre();
					brag_socre = overall.getBrag_socre();
					wager_socre = overall.getWager_socre();
					// The date label joins the week bounds, so a Monday value M and Sunday value S
					// display as "M~S".
					txt_data.setText(overall.getMonday() + "~" + overall.getSunday());
					if (pk_socre.size() != 0) {
						// The size check only skips empty lists. With two entries, icons 1 and 2
						// load, get(2) throws IndexOutOfBoundsException, the catch swallows it,
						// and the third image keeps whatever it showed before.
						try {
							loader.LoadImage(pk_socre.get(0).getIcon(), img_pk1);
							loader.LoadImage(pk_socre.get(1).getIcon(), img_pk2);
							loader.LoadImage(pk_socre.get(2).getIcon(), img_pk3);
						} catch (Exception e) {

						}
					}
					if (guess_socre.size() != 0) {
						try {
							loader.LoadImage(guess_socre.get(0).getIcon(), img_guess1);
							loader.LoadImage(guess_socre.get(1).getIcon(), img_guess2);
							loader.LoadImage(guess_socre.get(2).getIcon(), img_guess3);
						} catch (Exception e) {

						}
					}
					if (brag_socre.size() != 0) {
						try {
							loader.LoadImage(brag_socre.get(0).getIcon(), img_brag1);
							loader.LoadImage(brag_socre.get(1).getIcon(), img_brag2);
							loader.LoadImage(brag_socre.get(2).getIcon(), img_brag3);
						} catch (Exception e) {

						}
					}
					// The wager list feeds the forecast row, matching the txt_forecast detail link
					// below.
					if (wager_socre.size() != 0) {
						try {
							loader.LoadImage(wager_socre.get(0).getIcon(), img_forecast1);
							loader.LoadImage(wager_socre.get(1).getIcon(), img_forecast2);
							loader.LoadImage(wager_socre.get(2).getIcon(), img_forecast3);
						} catch (Exception e) {

						}
					}
				} else {
					Toast.makeText(IncomelistActivity.this, overall.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			// Failures and errors leave the screen unchanged and show nothing to the user.
			@Override
			public void onFail(Object result) {

			}

			@Override
			public void onError() {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// One intent per tap; each case sets its own target class and extras before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		// PK榜用户头像跳转个人资料
		case R.id.img_pk1:
			// Each avatar case reads the list entry at the image's position (img_pk1 reads index
			// 0). A rank with no entry throws inside the try, so nothing opens.
			try {
				intent.putExtra("userId", pk_socre.get(0).getId());
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.img_pk2:
			try {
				intent.putExtra("userId", pk_socre.get(1).getId());
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			} catch (Exception e) {

			}
			break;
		case R.id.img_pk3:
			try {
				intent.putExtra("userId", pk_socre.get(2).getId());
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		// PK榜跳转PK榜详情
		case R.id.txt_PK:
			// Detail cases differ only in "type": "0" PK, "1" guess, "2" brag, "3" forecast.
			// "sunday" passes the week end from the last loaded response.
			intent.setClass(this, PKsocreActivity.class);
			intent.putExtra("type1", type);
			intent.putExtra("type", "0");
			intent.putExtra("sunday", overall.getSunday());
			startActivity(intent);
			break;
		// 竞猜榜用户头像跳转个人资料
		case R.id.img_guess1:
			try {
				intent.putExtra("userId", guess_socre.get(0).getId());
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.img_guess2:
			try {
				intent.putExtra("userId", guess_socre.get(1).getId());
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			} catch (Exception e) {

			}
			break;
		case R.id.img_guess3:
			try {
				intent.putExtra("userId", guess_socre.get(2).getId());
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		// 竞猜榜跳转竞猜详情界面
		case R.id.txt_guess:
			intent.setClass(this, PKsocreActivity.class);
			intent.putExtra("type1", type);
			intent.putExtra("type", "1");
			intent.putExtra("sunday", overall.getSunday());
			startActivity(intent);
			break;
		// 弹幕榜用户头像跳转个人资料
		case R.id.img_brag1:
			try {
				intent.putExtra("userId", brag_socre.get(0).getId());
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.img_brag2:
			try {
				intent.putExtra("userId", brag_socre.get(1).getId());
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			} catch (Exception e) {

			}
			break;
		case R.id.img_brag3:
			try {
				intent.putExtra("userId", brag_socre.get(2).getId());
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		// 弹幕榜跳转弹幕详情界面
		case R.id.txt_brag:
			intent.setClass(this, PKsocreActivity.class);
			intent.putExtra("type1", type);
			intent.putExtra("type", "2");
			intent.putExtra("sunday", overall.getSunday());
			startActivity(intent);
			break;
		// 预测榜用户头像跳转个人资料界面
		case R.id.img_forecast1:
			try {
				intent.putExtra("userId", wager_socre.get(0).getId());
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.img_forecast2:
			try {
				intent.putExtra("userId", wager_socre.get(1).getId());
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			} catch (Exception e) {

			}
			break;
		case R.id.img_forecast3:
			try {
				intent.putExtra("userId", wager_socre.get(2).getId());
				intent.setClass(this, PersonalActivity.class);
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		// 预测榜跳转预测详情界面
		case R.id.txt_forecast:
			intent.setClass(this, PKsocreActivity.class);
			intent.putExtra("type1", type);
			intent.putExtra("type", "3");
			intent.putExtra("sunday", overall.getSunday());
			startActivity(intent);
			break;
		case R.id.imger_filter:
			// The rules button logs the same "pk_rule" event to both analytics agents before
			// opening the web page with type "7".
			MobclickAgent.onEvent(IncomelistActivity.this, "pk_rule");
			TCAgent.onEvent(this, "pk_rule");
			intent.putExtra("type", "7");
			intent.setClass(IncomelistActivity.this, WebsiteActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the form parameters shared by every request from this screen. The category switches
	 * between "win" and "lose" on the same type test used for the title.
	 */
	private void doPullDate(boolean isCache, boolean isLazyLoad, Type typeinfo, String action, WebRequestUtilListener<Object> listener) {

		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		// The player id is turned into a string by concatenating it with an empty string.
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		if (type.equals("1")) {
			pair.add(new BasicNameValuePair("category", "win"));
		} else {
			pair.add(new BasicNameValuePair("category", "lose"));
		}

		// A new WebRequestUtil is created for each request and gets this activity as its context.
		WebRequestUtil task = new WebRequestUtil(this);
		task.execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}
}
