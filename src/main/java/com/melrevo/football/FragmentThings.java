package com.melrevo.football;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.MatchLiveView;
import cn.brivoto.kq.activity.view.MatchThingsItemView;
import cn.brivoto.kq.model.MatchOnBoardModel;
import cn.brivoto.kq.model.MatchThingModel;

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

/**
 * 实况: the live events of a match inside a TeamActivityActivity. Action 2184 answers with the
 * match events (goals, cards, substitutions; one row per event on the home or away side) and the
 * text commentary; the whole list is read again on every refresh, there are no pages.
 */
public class FragmentThings extends Fragment {
	private View rootView;
	private LinearLayout ll_match_events;
	private LinearLayout ll_match_live;
	private TextView tv_events_title, tv_live_title, tv_things_empty;
	/**
	 * The latest 2184 reply, kept after the lists are drawn.
	 */
	private MatchOnBoardModel model;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across view re-creation, so it is detached from its old parent first.
		if (rootView == null) {
			// Inflated only once, so the view fields found here stay valid each time the view is
			// reused.
			rootView = inflater.inflate(R.layout.abc_match_things, container, false);
			ll_match_events = (LinearLayout) rootView.findViewById(R.id.ll_match_events);
			ll_match_live = (LinearLayout) rootView.findViewById(R.id.ll_match_live);
			tv_events_title = (TextView) rootView.findViewById(R.id.tv_events_title);
			tv_live_title = (TextView) rootView.findViewById(R.id.tv_live_title);
			tv_things_empty = (TextView) rootView.findViewById(R.id.tv_things_empty);
		} else {
			ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(rootView);
			}
		}
		// Every onCreateView asks for 2184 again, including when the pager brings this page back.
		initData(false, null);
		return rootView;
	}

	public void refresh(RefreshListener listener) {
		initData(false, listener);
	}

	/** The events come as one list, so there is nothing more to load. */
	public void loadMore(RefreshListener listener) {
		if (listener != null) {
			listener.onCompleted();
		}
	}

	private void initData(boolean isLazyLoad, final RefreshListener listener) {
		Type typeinfo = new TypeToken<MatchOnBoardModel>() {
		}.getType();
		doPullDate(isLazyLoad, typeinfo, "2184", new WebRequestUtilListener<Object>() {

			@Override
			public void onSucces(Object result) {
				// The pull is ended before the activity check, so the indicator stops even when
				// the fragment has been detached.
				if (listener != null) {
					listener.onCompleted();
				}
				// Once detached there is no activity for the views or the toast, so the reply is
				// dropped.
				if (getActivity() == null) {
					return;
				}
				model = (MatchOnBoardModel) result;
				if (model.getResult_code().equals("0")) {
					showEvents(model.getEvents());
					showLive(model.getRecords());
					// The notice shows only when neither list ended up with a row; a commentary
					// row that failed to build does not count.
					boolean empty = ll_match_events.getChildCount() == 0
							&& ll_match_live.getChildCount() == 0;
					tv_things_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
				} else {
					Toast.makeText(getActivity(), model.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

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

	/** Goals, cards and substitutions in match order; the first row has no line above it. */
	private void showEvents(List<MatchThingModel> events) {
		ll_match_events.removeAllViews();
		if (events != null) {
			// One item builder serves every row. The position passed is 1-based, so the first
			// event gets 1.
			MatchThingsItemView item = new MatchThingsItemView(getActivity());
			for (int i = 0; i < events.size(); i++) {
				ll_match_events.addView(item.getView(events.get(i), i + 1));
			}
		}
		tv_events_title.setVisibility(ll_match_events.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/** The text commentary, in the order the server sends it. */
	private void showLive(List<MatchThingModel> records) {
		ll_match_live.removeAllViews();
		if (records != null && records.size() > 0) {
			MatchLiveView live = new MatchLiveView(getActivity());
			for (int i = 0; i < records.size(); i++) {
				// A record that fails to build is skipped, and the rest are still shown.
				try {
					ll_match_live.addView(live.getView(records.get(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		tv_live_title.setVisibility(ll_match_live.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(getActivity())));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		// The host must be a TeamActivityActivity; any other activity throws ClassCastException
		// here.
		pair.add(new BasicNameValuePair("match_id", ((TeamActivityActivity) getActivity()).getMatchId()));
		pair.add(new BasicNameValuePair("ma_match_id", ((TeamActivityActivity) getActivity()).getMaMatchId()));
		new WebRequestUtil(getActivity()).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}
}
