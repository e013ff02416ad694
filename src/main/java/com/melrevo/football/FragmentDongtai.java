/*
 * Shows a paged feed of play entries for one match, fetched from server action "2156" and drawn as
 * rows in a vertical container. The first view creation loads page 1, refresh reloads page 1 and
 * replaces the rows, and loadMore asks for the next page and appends to the rows. The page
 * counter, the empty flag and the last response are shared by these paths. The host activity must
 * be a TeamActivityActivity, which supplies the match id and shows or hides the empty state.
 */
package com.melrevo.football;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.NewPlayView;
import cn.brivoto.kq.model.NewRoomItemModel;
import cn.brivoto.kq.model.NewRoomModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.RefreshListener;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.kq.activity.NewRankActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragmentDongtai extends Fragment {
	private LinearLayout ll_dongtai;
	private NewRoomModel model;
	/**
	 * Holds only the latest response's records; each successful load replaces it.
	 */
	private List<NewRoomItemModel> records_playCollect = new ArrayList<NewRoomItemModel>();
	private View rootView;
	/**
	 * One-based page sent as u_page. loadMore raises it before the request, and a failed or empty
	 * load lowers it again, so a retry asks for the same page: with page 2 shown, a failed load of
	 * 3 leaves page at 2.
	 */
	private int page = 1;
	/**
	 * Only refresh responses set this; isShowEmpty replays it to the host.
	 */
	private boolean isEmpty = false;
	public LinearLayout ll_top;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.abc_match_dongtai, container,
					false);
			initView();
			// Only the first view creation fetches; a kept view already holds every loaded page.
			initData(false, true, null);

		} else {
			// A View can have only one parent, so the kept root is detached before the new
			// container adds it.
			ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(rootView);
			}
		}
		return rootView;
	}

	public void refresh(final RefreshListener listener) {
		// Reset before the request so it sends u_page=1; isRefresh then makes the response replace
		// the rows.
		page = 1;
		initData(true, true, listener);
	}

	public void loadMore(final RefreshListener listener) {
		page++;
		initData(false, false, listener);
	}

	/**
	 * The cast throws if the host is not a TeamActivityActivity.
	 */
	public void isShowEmpty() {
		if (!isEmpty) {
			((TeamActivityActivity) getActivity()).hideEmpty();
		} else {
			((TeamActivityActivity) getActivity()).showEmpty();
		}
	}

	/**
	 * isLazyLoad goes straight to WebRequestUtil.execute. isRefresh chooses replacing or appending
	 * and whether a failure undoes the page step. The listener is completed on fail, success and
	 * error.
	 */
	private void initData(boolean isLazyLoad, final boolean isRefresh,
			final RefreshListener listener) {
		Type typeinfo = new TypeToken<NewRoomModel>() {
		}.getType();
		doPullDate(isLazyLoad, typeinfo, "2156", page,
				new WebRequestUtilListener<Object>() {

					@Override
					public void onFail(Object objError) {
						// Refresh keeps page at 1; only loadMore's increment is undone.
						if (!isRefresh) {
							page--;
						}
						if (listener != null) {
							listener.onCompleted();
						}
					}

					@Override
					public void onSucces(Object objSuccess) {
						model = (NewRoomModel) objSuccess;
						// The listener is completed before the rows are drawn, even for a non-zero
						// result code.
						if (listener != null) {
							listener.onCompleted();
						}
						// Code "0" is success; any other code shows the server's message instead.
						if (model.getResult_code().equals("0")) {
							// An ifsigle value of "1" shows the ranking header.
							if (model.getMatch().getIfsigle().equals("1")) {
								ll_top.setVisibility(View.VISIBLE);
							} else {
								ll_top.setVisibility(View.GONE);
							}
							records_playCollect = model
									.getRecords_playCollect();
							if (isRefresh) {
								// Clearing first makes refresh replace the rows rather than add a
								// second copy.
								ll_dongtai.removeAllViews();
							}
							if (records_playCollect != null
									&& !records_playCollect.equals("")) {
								if (!isRefresh) {
									// An empty loadMore page shows a no-more-data toast and undoes
									// the page step.
									if (records_playCollect.size() < 1) {
										if (getActivity() != null) {
											Toast.makeText(getActivity(),
													"没有更多数据了", Toast.LENGTH_SHORT)
													.show();
										}
										page--;

									} else {
										for (int i = 0; i < records_playCollect
												.size(); i++) {
											// Entries of category "brag" are skipped. Each other
											// entry gets its own NewPlayView built with the user's
											// score.
											if (!records_playCollect.get(i)
													.getCategory()
													.equals("brag")) {
												NewPlayView play = new NewPlayView(
														getActivity(), model
																.getUser_score(),
														"1");
												ll_dongtai
														.addView(play
																.getView(
																		records_playCollect
																				.get(i),
																		"1"));
											}
										}
									}
								} else {
									// The count includes "brag" records, which are never drawn.
									if (records_playCollect.size() > 0) {
										((TeamActivityActivity) getActivity())
												.hideEmpty();
										isEmpty = false;
									} else {
										((TeamActivityActivity) getActivity())
												.showEmpty();
										isEmpty = true;
									}
									for (int i = 0; i < records_playCollect
											.size(); i++) {
										if (!records_playCollect.get(i)
												.getCategory().equals("brag")) {
											NewPlayView play = new NewPlayView(
													getActivity(), model
															.getUser_score(),
													"1");
											ll_dongtai
													.addView(play
															.getView(
																	records_playCollect
																			.get(i),
																	"1"));
										}
									}
								}
							}
						} else if (getActivity() != null) {
							// The toast is shown only while the fragment is attached.
							Toast.makeText(getActivity(), model.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError() {
						// Same rollback as onFail.
						if (!isRefresh) {
							page--;
						}
						if (listener != null) {
							listener.onCompleted();
						}
					}
				});
	}

	/**
	 * The action string is sent as app_action and also parsed to an int for makeUrl, so it must be
	 * numeric.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			int page, WebRequestUtilListener<Object> listener) {
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		// Platform is always sent as 0.
		pair.add(new BasicNameValuePair("app_platform", 0 + ""));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_page", page + ""));
		pair.add(new BasicNameValuePair("app_version",
				UpdataUtil.getAppVersion(getActivity())));
		pair.add(new BasicNameValuePair("match_id", 
				((TeamActivityActivity) getActivity()).getMaMatchId()));
		WebRequestUtil request = new WebRequestUtil(getActivity());
		// The response is parsed into typeinfo and passed to the listener.
		request.execute(isLazyLoad, AppConfig.getInstance().makeUrl(
				Integer.parseInt(action)), typeinfo, pair, listener);
	}

	private void initView() {
		ll_dongtai = (LinearLayout) rootView.findViewById(R.id.ll_dongtai);
		ll_top = (LinearLayout) rootView.findViewById(R.id.ll_top);
		// A header click logs "match_ranking" to both analytics services, then opens
		// NewRankActivity with the match id.
		ll_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "match_ranking");
				TCAgent.onEvent(getActivity(), "match_ranking");
				Intent intent = new Intent();
				intent.setClass(getActivity(), NewRankActivity.class);
				intent.putExtra("matchId", ((TeamActivityActivity) getActivity())
						.getMaMatchId());
				startActivity(intent);
			}
		});
	}
}
