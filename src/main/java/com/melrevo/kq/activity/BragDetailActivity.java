/*
 * Displays one wager, passed in the launching Intent as a serialized BragDetailsModel together
 * with id, userId and title strings. onCreate reads these extras, picks the screen title from the
 * model's from field, creates the result dialog and share helper, binds views in init and fills
 * them in initData. init has to run before initData, since initData writes into the bound fields.
 * initData shows the creator, question, stake or outcome and one row per participant, may pop up a
 * result dialog, and makes the title link open the match screen; doPullDate builds the common
 * request parameters for WebRequestUtil.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.TrueView;
import cn.brivoto.kq.model.BragDetailsModel;
import cn.brivoto.kq.model.UserModel;

import com.talridex.util.BragDialogResultUtils;
import com.talridex.util.ImagerLoader;
import com.talridex.util.ShareUtils;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.football.TeamActivityActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BragDetailActivity extends AgentActivity implements
		View.OnClickListener {
	private TextView txt_result, txt_name, txt;
	private TextView txt_question;
	private TextView txt_bet;
	private TextView txt_time;
	private String state1;
	private String state = "";
	private ImageView iv_person;
	private ShareUtils shareUtil;
	private ImageView my_win;
	LinearLayout lay_txt;
	LinearLayout lay1;
	String brag_id;
	private TextView text;
	String title;
	BragDialogResultUtils dialog;
	private String create_time;
	private JSONObject brag;
	private String id;
	ImagerLoader loader = new ImagerLoader();
	String win_state;
	private JSONArray members = new JSONArray();
	Calendar calendar = null;
	String user_id = "";
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_bragdetail);
		id = getIntent().getStringExtra("id");
		userId = getIntent().getStringExtra("userId");
		title = getIntent().getStringExtra("title");
		// The model from the extras replaces the empty default and is dereferenced immediately
		// below and throughout initData, so the launcher has to supply it.
		bragDetailsModel = (BragDetailsModel) getIntent().getSerializableExtra("detailModel");

		// Only a from value of exactly brag selects the brag title; any other value, including an
		// empty string, selects the guessing-game title.
		if (bragDetailsModel.getFrom().equals("brag")) {
			((TextView)findViewById(R.id.title)).setText("吹牛");
		}else{
			((TextView)findViewById(R.id.title)).setText("时时猜");
		}
		dialog = new BragDialogResultUtils(this);
		shareUtil = new ShareUtils(this);
		init();
		initData(true);
	}

	public void back(View v) {
		finish();
	}

	private void init() {
		txt_result = (TextView) findViewById(R.id.txt_result);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt = (TextView) findViewById(R.id.txt);
		txt_question = (TextView) findViewById(R.id.txt_question);
		txt_bet = (TextView) findViewById(R.id.txt_bet);
		iv_person = (ImageView) findViewById(R.id.abc_fragment_person__iv_person);
		my_win = (ImageView) findViewById(R.id.my_win);
		lay_txt = (LinearLayout) findViewById(R.id.lay_txt);
		lay1 = (LinearLayout) findViewById(R.id.lay1);
		text = (TextView) findViewById(R.id.text);

	}

	/**
	 * Starts as an empty instance but is overwritten in onCreate before initData reads it.
	 */
	private BragDetailsModel bragDetailsModel = new BragDetailsModel();

	/**
	 * All displayed values come from bragDetailsModel; the two game kinds differ only in the
	 * question wording and the participant-count wording.
	 */
	public void initData(boolean isMe) {
		loader.LoadImage(bragDetailsModel.getCreateicon(), iv_person);
		txt_name.setText(bragDetailsModel.getCreatename()+"第"+bragDetailsModel.getCreate_match_time()+"分钟发起");
		if (bragDetailsModel.getFrom().equals("brag")) {
			txt_question.setText("下一个"+bragDetailsModel.getType()+"的是"+bragDetailsModel.getWinteam());
		}else{
			txt_question.setText("第"+bragDetailsModel.getPeriodoftime()+"分钟是否有"+bragDetailsModel.getType());
		}

		// State 0 (not started) shows only the stake. Any other state shows the result message
		// and, for result win, lose or draw, the points won, lost or returned, with lose and draw
		// shown in dark grey; any other result leaves the bet text unchanged.
		if (bragDetailsModel.getState().equals("0")) { // 未开始
				txt_bet.setText("保证金：" + bragDetailsModel.getBet() + "积分");
		} else {
				txt_result.setText("结果：" + bragDetailsModel.getResult_message());
				if (bragDetailsModel.getResult().equals("win")) { //赢
					txt_bet.setText("赢了：" + bragDetailsModel.getResult_bet() + "积分");
				} else if (bragDetailsModel.getResult().equals("lose")) {//负
					txt_bet.setText("痛失：" + bragDetailsModel.getResult_bet() + "积分");
					txt_bet.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				}else if (bragDetailsModel.getResult().equals("draw")) {
					txt_bet.setText("返还：" + bragDetailsModel.getResult_bet() + "积分");
					txt_bet.setTextColor(getResources().getColor(R.color.kq_text_dark_gray));
				}
				
				// The result dialog opens only while the user's read flag is 0: for user type 1
				// (creator) only in brag mode, for type 2 (participant) in either mode; other user
				// types get no dialog.
				if(bragDetailsModel.getUserinfo().getUsertype().equals("1")){ //发起
					if(bragDetailsModel.getFrom().equals("brag")){
						if(bragDetailsModel.getUserinfo().getRead().equals("0")){
							dialog.showDialog(bragDetailsModel);
						}
					}
				}else if(bragDetailsModel.getUserinfo().getUsertype().equals("2")){ //参与
					if(bragDetailsModel.getUserinfo().getRead().equals("0")){
						dialog.showDialog(bragDetailsModel);
					}
				}
		}

		// title跳转
		text.setText(title + ">>");
		// ma_id and ma_match_id are read and parsed when the link is tapped, so Integer.parseInt
		// throws NumberFormatException then if either is not a decimal integer; chatType 3 and
		// request code 22 go along with the match screen launch.
		text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BragDetailActivity.this,
						TeamActivityActivity.class);
				intent.putExtra("match_id", Integer.parseInt(bragDetailsModel.getMa_id()));
				intent.putExtra("ma_match_id", Integer.parseInt(bragDetailsModel.getMa_match_id()));
				intent.putExtra("chatType", 3);
				startActivityForResult(intent, 22);
			}
		});

		if (bragDetailsModel.getFrom().equals("brag")) {
			// The record count appears twice, once as a total and once against getUserMax; for
			// example 3 records and a maximum of 10 produce 已有3人挑战（3/10）.
			txt.setText("已有"+bragDetailsModel.getRecords_user().size()+"人挑战（"+bragDetailsModel.getRecords_user().size()+"/"+bragDetailsModel.getUserMax()+"）");
		}else{
			txt.setText("已有"+bragDetailsModel.getRecords_user().size()+"人参与（"+bragDetailsModel.getRecords_user().size()+"/"+bragDetailsModel.getUserMax()+"）");
		}
		
		
		// Clearing first keeps a repeated initData call from stacking duplicate rows; each record
		// becomes one TrueView whose row depends on the game kind and state.
		lay1.removeAllViews();
		for (int i = 0; i < bragDetailsModel.getRecords_user().size(); i++) {
			TrueView view = new TrueView(this, ((UserModel) bragDetailsModel.getRecords_user().get(i)).getName());
			lay1.addView(view.getView((UserModel) bragDetailsModel.getRecords_user().get(i), bragDetailsModel.getFrom(), bragDetailsModel.getState()));
		}

	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Every request carries the action code, platform 0, the app version and the current player
	 * id. The same action string also selects the URL through makeUrl, so it must be numeric.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			int type, WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));

		new WebRequestUtil(this).execute(isLazyLoad, AppConfig.getInstance()
				.makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}

}
