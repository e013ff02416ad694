/*
 * Fetches a match's two team line-ups from the server and renders them as rows of starting and
 * substitute players, or as court graphics for the starters plus substitute rows. onCreateView
 * inflates the layout once and triggers a load. initDate builds a response callback and hands it
 * to doPullDate, which adds request parameters read from the host activity and chooses a
 * WebRequestUtil call by match state. On success the callback replaces the cached player lists,
 * clears the containers and rebuilds them. Refresh callers get onCompleted on success, failure and
 * error alike.
 */
package com.melrevo.football;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.MatchLineUpView;
import cn.brivoto.kq.activity.view.MatchPlayerView;
import cn.brivoto.kq.model.MatchGraphicsPlayer;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.MatchLineUpModel;
import cn.brivoto.kq.model.MatchPlayerModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.RefreshListener;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class FragmentLineUp extends Fragment {

	/**
	 * Cached across onCreateView calls so the inflated layout and the views found in initView
	 * survive when the fragment's view is recreated.
	 */
	private View rootView;
	private JSONArray records = new JSONArray();
	private JSONArray activitys = new JSONArray();
	/**
	 * Advanced by loadMore; initDate sends it only when isRefresh is false, otherwise page 1 is
	 * requested.
	 */
	private int page = 1;
	private String matchId = "";
	private LinearLayout team1_up_players;
	private LinearLayout team2_up_players;
	private LinearLayout team1_down_players;
	private LinearLayout team2_down_players;
	private LinearLayout ll_court_a;
	private LinearLayout ll_court_b;
	private MatchLineUpModel lineUpModel;

	private TextView team1_name;
	private TextView team2_name;
	private TextView no_data;
	private LinearLayout ll_main;

	private List<MatchPlayerModel> team1_up_list;
	private List<MatchPlayerModel> team2_up_list;
	private List<MatchPlayerModel> team1_down_list;
	private List<MatchPlayerModel> team2_down_list = new ArrayList<MatchPlayerModel>();

	private List<MatchGraphicsPlayer> team1_graphics_list;

	private List<MatchGraphicsPlayer> team2_graphics_list = new ArrayList<MatchGraphicsPlayer>();

	private String activitys_id;
	private Button create_comment;
	private Button create_tanmu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// First call inflates and looks up child views; later calls reuse the cached tree.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.abc_match_line_up, container,
					false);
			initView(rootView);
		} else {
			// A view can have only one parent, so the cached root is detached from its old
			// container before being returned, or the framework's addView would throw
			// IllegalStateException.
			ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(rootView);
			}
		}
		// Every view creation reloads the line-up with isLazyLoad true, whereas refresh passes
		// false; the flag is only forwarded to WebRequestUtil.execute.
		initDate(true, true, null);
		return rootView;
	}

	/**
	 * Reads from the rootView field, not the parameter, so it must run after rootView is assigned.
	 */
	private void initView(View rootView2) {
		ll_court_a = (LinearLayout) rootView.findViewById(R.id.ll_court_a);
		ll_court_b = (LinearLayout) rootView.findViewById(R.id.ll_court_b);
		ll_main = (LinearLayout) rootView.findViewById(R.id.ll_main);
		team1_name = (TextView) rootView.findViewById(R.id.team1_name);
		team2_name = (TextView) rootView.findViewById(R.id.team2_name);
		team1_up_players = (LinearLayout) rootView
				.findViewById(R.id.team1_up_players);
		team2_up_players = (LinearLayout) rootView
				.findViewById(R.id.team2_up_players);
		team1_down_players = (LinearLayout) rootView
				.findViewById(R.id.team1_down_players);
		team2_down_players = (LinearLayout) rootView
				.findViewById(R.id.team2_down_players);
		no_data = (TextView) rootView.findViewById(R.id.no_data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void refresh(final RefreshListener listener) {
		initDate(false, true, listener);
	}

	/**
	 * Reports completion at once without issuing a request.
	 */
	public void loadMore(final RefreshListener listener) {
		page++;
		if (listener != null) {
			listener.onCompleted();
		}
	}

	private void initDate(boolean isLazyLoad, boolean isRefresh,
			final RefreshListener listener) {
		// Example: isRefresh true gives 1; isRefresh false with page at 3 gives 3.
		int i1 = isRefresh ? 1 : page;
		// The anonymous TypeToken subclass captures MatchLineUpModel as a Type so the response can
		// be deserialized into that class.
		Type typeinfo = new TypeToken<MatchLineUpModel>() {
		}.getType();
		doPullDate(isLazyLoad, typeinfo, i1, "2070",
				new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						lineUpModel = (MatchLineUpModel) result;
						// The listener is told before any views are rebuilt, so a refresh
						// indicator stops even if the rebuilding below throws.
						if (listener != null) {
							listener.onCompleted();
						}
						// Courts are emptied in both branches so repeated responses do not stack
						// court graphics.
						ll_court_a.removeAllViews();
						ll_court_b.removeAllViews();
						// Any result_code other than "0" leaves the player rows from an earlier
						// response in place while the courts stay empty.
						if (lineUpModel.getResult_code().equals("0")) {
							// Graphics "0" selects plain player rows; any other value selects the
							// court graphics layout.
							if (lineUpModel.getGraphics().equals("0")) {
								ll_court_a.setVisibility(View.GONE);
								ll_court_b.setVisibility(View.GONE);
								team1_up_list = lineUpModel.getTeam1_records()
										.getTeam_up_players();
								team1_down_list = lineUpModel.getTeam1_records()
										.getTeam_down_players();
								team2_up_list = lineUpModel.getTeam2_records()
										.getTeam_up_players();
								team2_down_list = lineUpModel
										.getTeam2_records()
										.getTeam_down_players();
								MatchInfoModel match = lineUpModel.getMatch();

								// The empty message appears only when both teams have no starters;
								// if either team has one, the main layout is shown. Its text is
								// replaced only for match state "1" and otherwise keeps whatever
								// it already holds.
								if (team1_up_list.size() < 1
										&& team2_up_list.size() < 1) {
									no_data.setVisibility(View.VISIBLE);
									if (match.getState().equals("1")) {
										no_data.setText("暂无数据");
									}

									ll_main.setVisibility(View.GONE);
								} else {
									no_data.setVisibility(View.GONE);
									ll_main.setVisibility(View.VISIBLE);
								}
								// Cleared before refilling so a refresh does not append duplicate
								// rows.
								team1_up_players.removeAllViews();
								team1_down_players.removeAllViews();
								team2_up_players.removeAllViews();
								team2_down_players.removeAllViews();
								// One MatchLineUpView per player; the second getView argument is 1
								// for team-one rows and 2 for team-two rows.
								for (int i = 0; i < team1_up_list.size(); i++) {
									MatchLineUpView view = new MatchLineUpView(
											getActivity());
									team1_up_players.addView(view.getView(
											team1_up_list.get(i), 1));
								}
								for (int i = 0; i < team1_down_list.size(); i++) {
									MatchLineUpView view = new MatchLineUpView(
											getActivity());
									team1_down_players.addView(view.getView(
											team1_down_list.get(i), 1));
								}
								for (int i = 0; i < team2_up_list.size(); i++) {
									MatchLineUpView view = new MatchLineUpView(
											getActivity());
									team2_up_players.addView(view.getView(
											team2_up_list.get(i), 2));
								}
								for (int i = 0; i < team2_down_list.size(); i++) {
									MatchLineUpView view = new MatchLineUpView(
											getActivity());
									team2_down_players.addView(view.getView(
											team2_down_list.get(i), 2));
								}

								team1_name.setText(lineUpModel.getMatch()
										.getTeam1().getName());
								team2_name.setText(lineUpModel.getMatch()
										.getTeam2().getName());
							} else {
								// The starters' title is hidden because starters appear on the
								// courts instead.
								rootView.findViewById(R.id.tv_up_players_title)
										.setVisibility(View.GONE);
								team1_graphics_list = lineUpModel
										.getTeam1_records()
										.getTeam_graphics_players();
								team2_graphics_list = lineUpModel
										.getTeam2_records()
										.getTeam_graphics_players();
								team1_down_list = lineUpModel.getTeam1_records()
										.getTeam_down_players();
								team2_down_list = lineUpModel.getTeam2_records()
										.getTeam_down_players();

								// The records' getName and getGoalkeeper values are passed to
								// MatchPlayerView as its third and fourth constructor arguments.
								String team1_goalkeeper_name = lineUpModel
										.getTeam1_records().getName();
								String team2_goalkeeper_name = lineUpModel
										.getTeam2_records().getName();
								String team1_goalkeeper_number = lineUpModel
										.getTeam1_records().getGoalkeeper();
								String team2_goalkeeper_number = lineUpModel
										.getTeam2_records().getGoalkeeper();

								MatchInfoModel match = lineUpModel.getMatch();

								// Same empty rule as the list branch, applied to the graphics
								// lists.
								if (team1_graphics_list.size() < 1
										&& team2_graphics_list.size() < 1) {
									no_data.setVisibility(View.VISIBLE);
									if (match.getState().equals("1")) {
										no_data.setText("暂无数据");
									}
									ll_main.setVisibility(View.GONE);
								} else {
									no_data.setVisibility(View.GONE);
									ll_main.setVisibility(View.VISIBLE);
								}

								// The starter containers are cleared but not refilled here, so
								// rows left by an earlier list-mode response disappear.
								team1_up_players.removeAllViews();
								team1_down_players.removeAllViews();
								team2_up_players.removeAllViews();
								team2_down_players.removeAllViews();

								// Each team's graphics go into its own court: team one into
								// ll_court_a, team two into ll_court_b.
								MatchPlayerView team1_view = new MatchPlayerView(
										getActivity(), team1_graphics_list,
										team1_goalkeeper_name,
										team1_goalkeeper_number);
								ll_court_a.addView(team1_view.getView(1));
								MatchPlayerView team2_view = new MatchPlayerView(
										getActivity(), team2_graphics_list,
										team2_goalkeeper_name,
										team2_goalkeeper_number);
								ll_court_b.addView(team2_view.getView(2));
								for (int i = 0; i < team1_down_list.size(); i++) {
									MatchLineUpView view = new MatchLineUpView(
											getActivity());
									team1_down_players.addView(view.getView(
											team1_down_list.get(i), 1));
								}
								for (int i = 0; i < team2_down_list.size(); i++) {
									MatchLineUpView view = new MatchLineUpView(
											getActivity());
									team2_down_players.addView(view.getView(
											team2_down_list.get(i), 2));
								}

							}
						}

					}

					// Failure and error only notify the listener; the views keep their previous
					// content.
					@Override
					public void onFail(Object result) {
						if (listener != null) {
							listener.onCompleted();
						}
					}

					@Override
					public void onError() {
						if (listener != null) {
							listener.onCompleted();
						}
					}
				});
	}

	/**
	 * Builds the form parameters for the request; the host activity must be a
	 * TeamActivityActivity, otherwise the casts throw ClassCastException.
	 */
	private void doPullDate(boolean isLazyLoad, final Type typeinfo,
			final int page, final String action,
			final WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		// Appending "" turns the player id into the string the parameter needs.
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));// 用户id
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(getActivity())));
		pair.add(new BasicNameValuePair("ma_match_id",
				((TeamActivityActivity) getActivity()).getMaMatchId()));
		// match_id
		pair.add(new BasicNameValuePair("id",
				((TeamActivityActivity) getActivity()).getMatchId()));
		// States "0" and "2" use the execute overload that takes isLazyLoad; any other state uses
		// the overload that also takes the action and the match id but not isLazyLoad.
		if (((TeamActivityActivity) getActivity()).getMatchState().equals("0")) {
			// Integer.parseInt requires action to be a decimal string; anything else throws
			// NumberFormatException.
			new WebRequestUtil(getActivity()).execute(isLazyLoad, AppConfig
					.getInstance().makeUrl(Integer.parseInt(action)), typeinfo,
					pair, listener);
		} else if (((TeamActivityActivity) getActivity()).getMatchState()
				.equals("2")) {
			new WebRequestUtil(getActivity()).execute(isLazyLoad, AppConfig
					.getInstance().makeUrl(Integer.parseInt(action)), typeinfo,
					pair, listener);
		} else {
			new WebRequestUtil(getActivity())
					.execute(
							action,
							AppConfig.getInstance().makeUrl(
									Integer.parseInt(action)),
							((TeamActivityActivity) getActivity())
									.getMatchId(), typeinfo, pair, listener);
		}

	}
}
