/*
 * Renders one play card from a NewRoomItemModel. getView fills the header, then picks a renderer
 * by category that writes the content text and may add buttons to ll_btn. It then decides whether
 * to show the match, the like count and the link to the detail page, based on from and type. Each
 * button opens a DialogUtils confirm dialog whose confirm button calls join, which posts the
 * action and hides ll_btn on success. model and ll_btn are fields set by each getView call and
 * read when a button is tapped, so they refer to the card built most recently.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.BragDetailsModel;
import cn.brivoto.kq.model.GuandianDetailsModel;
import cn.brivoto.kq.model.GuessItemModel;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.NewRoomItemModel;
import cn.brivoto.kq.model.PKitemModel;
import cn.brivoto.kq.model.UserModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DialogUtils;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.football.PlayDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 玩法卡片 of the feeds: who launched which play (pk, guess = 时时猜, wager = 预测, viewpoint = 观点),
 * its match and terms, and the buttons to take part while it is open: take a PK (2075), answer a
 * 时时猜 (2122) or bet on a 预测 (2047). user_score is the viewer's points, shown when staking.
 * from "0" is a top-level feed and "1" a room or match feed, whose page already shows the match.
 * type "1" is a feed card that opens the play's detail page, "2" the card inside that page.
 */
public class NewPlayView {
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Both are compared with equals or passed on to dialogs, so from must not be null.
	 */
	private String user_score, from;
	private ImagerLoader loader = new ImagerLoader(true);
	private DialogUtils dialog;
	private NewRoomItemModel model;
	private LinearLayout ll_btn;

	public NewPlayView(Activity context, String user_score, String from) {
		this.context = context;
		this.user_score = user_score;
		this.from = from;
		inflater = context.getLayoutInflater();
		dialog = new DialogUtils(context);
	}

	public View getView(NewRoomItemModel model, String type) {
		return getView(model, type, false);
	}

	/**
	 * isHot marks the recommended plays at the top of the home feed.
	 */
	public View getView(final NewRoomItemModel model, String type, boolean isHot) {
		// Kept for the listeners, which read categoryid and the support and against rates from it
		// at tap time.
		this.model = model;
		View view = inflater.inflate(R.layout.new_play_view, null);
		loader.LoadImage(model.getIcon(), (ImageView) view.findViewById(R.id.img_icon));
		((TextView) view.findViewById(R.id.txt_name)).setText(model.getName());
		((TextView) view.findViewById(R.id.txt_time)).setText(formatTime(model.getCreate_time(), "M-d HH:mm"));
		view.findViewById(R.id.tv_label).setVisibility(isHot ? View.VISIBLE : View.GONE);
		TextView txt_type = (TextView) view.findViewById(R.id.txt_type);
		TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
		ll_btn = (LinearLayout) view.findViewById(R.id.ll_btn);
		// The detail page's style code is pk 0, guess 1, wager 2 and viewpoint 3. A category whose
		// payload is null matches no branch, keeps style 0 and leaves the content empty.
		int style = 0;
		if (model.getCategory().equals("pk") && model.getPk() != null) {
			txt_type.setText("发起了PK");
			showPk(model.getPk(), txt_content);
		} else if (model.getCategory().equals("guess") && model.getGuess() != null) {
			style = 1;
			txt_type.setText("发起了时时猜");
			showGuess(model.getGuess(), txt_content);
		} else if (model.getCategory().equals("wager") && model.getWager() != null) {
			style = 2;
			txt_type.setText("发起了预测");
			showWager(model.getWager(), txt_content);
		} else if (model.getCategory().equals("viewpoint") && model.getViewpoint() != null) {
			style = 3;
			txt_type.setText("发表了观点");
			GuandianDetailsModel viewpoint = model.getViewpoint();
			txt_content.setText("预测比分 " + viewpoint.getScore() + "\n" + viewpoint.getInfo());
		}
		// Only the pk, guess and wager renderers add buttons. A closed play, or a viewpoint,
		// leaves the row empty, and the row is then hidden.
		if (ll_btn.getChildCount() == 0) {
			ll_btn.setVisibility(View.GONE);
		}
		MatchInfoModel match = model.getMatch();
		// The match is shown in top-level feeds (from "0") and on the detail-page card (type "2").
		// A match without team1 is hidden.
		if (match != null && match.getTeam1() != null && (from.equals("0") || type.equals("2"))) {
			showMatch(view, match);
		} else {
			view.findViewById(R.id.lin_match).setVisibility(View.GONE);
		}
		// A count of null or "0" shows "无人点赞"; "5" shows "5人点赞".
		if (type.equals("1")) {
			((TextView) view.findViewById(R.id.tv_like)).setText(
					"0".equals(model.getCount_like()) || model.getCount_like() == null ? "无人点赞" : model.getCount_like() + "人点赞");
			// A final copy is needed so the anonymous listener can capture the style.
			final int detailStyle = style;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, PlayDetailsActivity.class)
							.putExtra("style", detailStyle).putExtra("id", model.getCategoryid()));
				}
			});
		} else {
			view.findViewById(R.id.tv_like).setVisibility(View.GONE);
		}
		return view;
	}

	private void showMatch(View view, MatchInfoModel match) {
		loader.LoadImage(match.getTeam1().getIcon(), (ImageView) view.findViewById(R.id.team_icon1));
		loader.LoadImage(match.getTeam2().getIcon(), (ImageView) view.findViewById(R.id.team_icon2));
		((TextView) view.findViewById(R.id.team_name1)).setText(match.getTeam1().getName());
		((TextView) view.findViewById(R.id.team_name2)).setText(match.getTeam2().getName());
		// State "0" is not started; live and finished matches show the score.
		((TextView) view.findViewById(R.id.txt_score)).setText("0".equals(match.getState()) ? "vs"
				: match.getTeam1().getScore() + ":" + match.getTeam2().getScore());
		((TextView) view.findViewById(R.id.match_name)).setText(match.getName() + "  " + formatTime(match.getTime(), "M月d日 HH:mm"));
	}

	/**
	 * A PK offers its open side while its state is "0".
	 */
	private void showPk(final PKitemModel pk, TextView txt_content) {
		// With oddtype "3W" the two rates are labelled as home and away win. Any other oddtype
		// labels them 大球 and 小球 and adds the 基准 goal line.
		boolean win = "3W".equals(pk.getOddtype());
		String text = (win ? "主胜 " : "大球 ") + pk.getTeam1_rant() + "  /  " + (win ? "客胜 " : "小球 ") + pk.getTeam2_rant();
		if (!win) {
			text += "  基准" + pk.getCriterion_Point() + "球";
		}
		text += "\n奖金：" + pk.getWin_point() + "积分   " + seat(pk.getTeam1_win()) + " VS " + seat(pk.getTeam2_win());
		txt_content.setText(text);
		// The PK is open while either side has no named user, which is exactly when seat returns
		// the 待接盘 placeholder.
		boolean open = "待接盘".equals(seat(pk.getTeam1_win())) || "待接盘".equals(seat(pk.getTeam2_win()));
		if ("0".equals(pk.getState()) && open) {
			addButton("接盘（" + pk.getAccept_brag() + "积分）", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The stake is accept_brag and the prize is win_point; the dialog also shows
					// the viewer's points.
					dialog.newShishicai(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtils.dismiss();
							ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
							pair.add(new BasicNameValuePair("pk_id", model.getCategoryid()));
							join("2075", pair, "接盘成功");
						}
					}, "pk", pk.getAccept_brag(), pk.getWin_point(), user_score);
				}
			});
		}
	}

	private String seat(UserModel user) {
		// A null user, null name or empty name all count as an open seat.
		return user == null || user.getName() == null || user.getName().equals("") ? "待接盘" : user.getName();
	}

	/**
	 * A 时时猜 is answered with yes (support 1) or no (support 2) while its state is "0" and the
	 * viewer has not joined; the estimate uses the item's support/against rate.
	 */
	private void showGuess(final BragDetailsModel guess, TextView txt_content) {
		// A null records_user counts as 0 joined; with 3 joined and userMax 10 the text ends
		// "（3/10）".
		int joined = guess.getRecords_user() == null ? 0 : guess.getRecords_user().size();
		txt_content.setText("第" + guess.getPeriodoftime() + "分钟是否有" + guess.getType() + "\n每人投注" + guess.getUser_bet()
				+ "积分，已有" + joined + "人参与（" + joined + "/" + guess.getUserMax() + "）");
		if ("0".equals(guess.getState()) && !"1".equals(guess.getIsaccept())) {
			// i 1 is "有" and sends support 1; i 2 is "没有" and sends support 2. Each pass captures
			// its own final support and rate.
			for (int i = 1; i <= 2; i++) {
				final String support = i + "";
				// The rates come from the feed item model, not from the guess itself.
				final String rate = i == 1 ? model.getRate_support() : model.getRate_against();
				addButton(i == 1 ? "有" : "没有", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.newShishicai(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogUtils.dismiss();
								ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
								pair.add(new BasicNameValuePair("rg_id", model.getCategoryid()));
								pair.add(new BasicNameValuePair("support", support));
								pair.add(new BasicNameValuePair("belive", ""));
								join("2122", pair, "参与成功");
							}
						}, "guess", guess.getUser_bet(), estimate(guess.getUser_bet(), rate), user_score);
					}
				});
			}
		}
	}

	/**
	 * A 预测 takes bets on home win (u_type 0), draw (2) or away win (1) while its state is "0".
	 */
	private void showWager(final GuessItemModel wager, TextView txt_content) {
		txt_content.setText("主胜 " + wager.getTeam1WinRate() + "   平局 " + wager.getNoneWinRate() + "   客胜 " + wager.getTeam2WinRate());
		// A closed wager still shows its three rates but gets no buttons.
		if (!"0".equals(wager.getState())) {
			return;
		}
		// Each row holds u_type, label, rate, max deposit, max win and default. The buttons appear
		// as home, draw, away, while u_type runs 0, 2, 1.
		String[][] options = {
				{ "0", "主胜", wager.getTeam1WinRate(), wager.getMax_team1_deposit(), wager.getMax_team1_win(), wager.getMax_team1_default() },
				{ "2", "平局", wager.getNoneWinRate(), wager.getMax_none_deposit(), wager.getMax_none_win(), wager.getMax_none_default() },
				{ "1", "客胜", wager.getTeam2WinRate(), wager.getMax_team2_deposit(), wager.getMax_team2_win(), wager.getMax_team2_default() } };
		for (final String[] option : options) {
			addButton(option[1] + " " + option[2], new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.newGuess(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An empty amount keeps the dialog open, since dismiss is not reached,
							// and shows a toast. Other text is sent as typed.
							String bet = dialog.getGuessEdit();
							if (bet == null || bet.equals("")) {
								Toast.makeText(context, "投注不能为空", Toast.LENGTH_SHORT).show();
								return;
							}
							DialogUtils.dismiss();
							ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
							pair.add(new BasicNameValuePair("u_wager_id", model.getCategoryid()));
							pair.add(new BasicNameValuePair("u_type", option[0]));
							pair.add(new BasicNameValuePair("u_bet_score", bet));
							join("2047", pair, "投注成功");
						}
					}, option[3], option[4], user_score, option[5], option[2], option[1]);
				}
			});
		}
	}

	/**
	 * Guests cannot take part, so their taps are ignored.
	 */
	private void addButton(String text, final View.OnClickListener listener) {
		// Inflating against ll_btn with attachToRoot false gives the button the row's layout
		// params. The button is added only at the end of the method.
		TextView btn = (TextView) inflater.inflate(R.layout.new_play_button, ll_btn, false);
		btn.setText(text);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!new DemoHXSDKHelper().isCustomer(context)) {
					listener.onClick(v);
				}
			}
		});
		ll_btn.addView(btn);
	}

	/**
	 * Sends a take-part request; on success the buttons go away, since the viewer has joined.
	 */
	private void join(String action, ArrayList<NameValuePair> pair, final String success) {
		// The common parameters are appended to the caller's own list, after the play-specific
		// ones.
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		new WebRequestUtil(context).execute(true, AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				new TypeToken<BaseModel>() {
				}.getType(), pair, new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						BaseModel base = (BaseModel) result;
						if (base.getResult_code().equals("0")) {
							Toast.makeText(context, success, Toast.LENGTH_SHORT).show();
							// Hides the button row of the card stored in ll_btn, that is, the one
							// built last.
							ll_btn.setVisibility(View.GONE);
						} else {
							Toast.makeText(context, base.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					// A failed or errored request shows nothing and leaves the buttons in place,
					// so the user can tap again.
					@Override
					public void onFail(Object result) {
					}

					@Override
					public void onError() {
					}
				});
	}

	/**
	 * A bet of "10" at rate "1.85" gives 18.5, cut to "18". A null or non-numeric bet or rate
	 * returns the bet unchanged.
	 */
	private static String estimate(String bet, String rate) {
		try {
			return (int) (Double.parseDouble(bet) * Double.parseDouble(rate)) + "";
		} catch (Exception e) {
			return bet;
		}
	}

	/**
	 * Parses the server format and reformats it. With "M-d HH:mm", 09:05 on the 7th of month 3
	 * becomes "3-7 09:05". A null time gives "", and an unparsable one is returned as is.
	 */
	private static String formatTime(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
		} catch (Exception e) {
			return time == null ? "" : time;
		}
	}
}
