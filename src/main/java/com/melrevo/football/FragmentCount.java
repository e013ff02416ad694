/*
 * Shows a paged list of news items for the current match, fetched with action 2077 and rendered as
 * MatchNewsItemView rows in ll_main. onCreateView inflates once, detaches the cached view from any
 * old parent, and reloads page 1 on every call. refresh reloads page 1 and loadMore requests the
 * next page, both through initDate and doPullDate. The page counter, baseList and the children of
 * ll_main are kept in step: a successful refresh resets all three, and loading more appends to the
 * list and the rows. refreshNews relies on that alignment to mark an item as read in place.
 */
package com.melrevo.football;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.MatchNewsItemView;
import cn.brivoto.kq.model.MatchCountModel;
import cn.brivoto.kq.model.MatchNewsItemModel;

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
 * 比赛相关资讯列表，支持分页加载
 */
public class FragmentCount extends Fragment {
	private MatchCountModel countModel;
	private List<MatchNewsItemModel> countsList;
	private List<MatchNewsItemModel> baseList = new ArrayList<MatchNewsItemModel>();
	/**
	 * One-based number of the page most recently requested or loaded.
	 */
	private int page = 1;
	private LinearLayout ll_main;
	private TextView team1_name, team2_name, no_data;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.abc_match_count, container,
					false);
			initView(rootView);
		} else {
			// The cached view can still be attached to its previous container; returning it
			// without detaching it would make the framework throw because the child already has a
			// parent.
			ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(rootView);
			}
		}

		// This runs on every view creation, so coming back to the fragment reloads page 1 and
		// drops any pages appended earlier.
		initDate(true, true, null);
		return rootView;
	}

	private void initView(View rootView) {
		ll_main = (LinearLayout) rootView.findViewById(R.id.ll_main);
		team1_name = (TextView) rootView.findViewById(R.id.team1_name);
		team2_name = (TextView) rootView.findViewById(R.id.team2_name);
		no_data=(TextView) rootView.findViewById(R.id.no_data);
	}

	/**
	 * 点击后在本次列表中将相关新闻标记为已读
	 */
	public void refreshNews(String id){
		// Index i is used both for baseList and for the child rows of ll_main, so child i must be
		// the row for item i. Only unread items change: for example, a count of "5" becomes "6",
		// the title turns grey, and looked becomes "1", so a second call for the same id does
		// nothing.
		for(int i=0;i<baseList.size();i++){
			if(baseList.get(i).getId().equals(id)){
				if(baseList.get(i).getLooked().equals("0")){
					TextView txt_count=(TextView) ll_main.getChildAt(i).findViewById(R.id.txt_count);
					TextView text_title=(TextView) ll_main.getChildAt(i).findViewById(R.id.text_title);
					text_title.setTextColor(Color.parseColor("#B1B1B1"));
					txt_count.setText((Integer.parseInt(txt_count.getText().toString())+1)+"");//点击数+1
					baseList.get(i).setLooked("1");
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 重新获取数据
	 */
	public void refresh(final RefreshListener listener) {
		initDate(false, true, listener);
	}

	/**
	 * 加载更多数据
	 */
	public void loadMore(final RefreshListener listener) {
		// The page is advanced before the request and stepped back again if the request fails or
		// the page comes back empty, so page always points to the last page that had data.
		page = page + 1;
		initDate(false, false, listener);

	}

	public void initDate(final boolean isLazyLoad, final boolean isRefresh,
			final RefreshListener listener) {
		int page_Data = 0;
		// A refresh always asks for page 1; the page field is reset once it succeeds.
		if (isRefresh) {
			page_Data = 1;
		} else {
			// Loading more uses the page already advanced by loadMore.
			page_Data = page;
		}

		Type typeinfo = new TypeToken<MatchCountModel>() {
		}.getType();
		doPullDate(isLazyLoad,typeinfo, page_Data, "2077", new WebRequestUtilListener<Object>() {

			@Override
			public void onSucces(Object result) {
				countModel = (MatchCountModel) result;

				if (listener != null) {
					listener.onCompleted();
				}

				// page is reset only on success, so a failed refresh leaves the counter unchanged.
				if (isRefresh) {
					ll_main.removeAllViews();
					page = 1;
				}

				if (countModel.getResult_code().equals("0")) {
					countsList = countModel.getRecords();

					if (countsList != null) {

						// baseList is replaced only on a refresh; before any refresh has
						// succeeded, loading more adds to the initial empty list.
						if (!isRefresh) {
							// An empty load-more shows a toast if the fragment is still attached
							// and steps page back; for example, an empty page 3 returns page to 2,
							// so the next loadMore asks for page 3 again.
							if (countsList.size() < 1
									&& countsList.size() < 1) {
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT)
											.show();
								}
								page = page - 1;
							} else {
								for (int i = 0; i < countsList.size(); i++) {
									baseList.add(countsList.get(i));
								}
							}

						} else {
							// After this, baseList and countsList refer to the same list returned
							// by the model.
							baseList = countModel.getRecords();
							if(baseList.size()<1){
								no_data.setVisibility(View.VISIBLE);
								no_data.setText("比赛暂无相关资讯");		
							}else{
								no_data.setVisibility(View.GONE);
							}					
						}

						// Rows are appended for exactly the items in this response; an empty
						// load-more adds none.
						for (int i = 0; i < countsList.size(); i++) {
							MatchNewsItemView news=new MatchNewsItemView(getActivity());
							ll_main.addView(news.getView(countsList.get(i)));
						}
					}
				}
			}

			@Override
			public void onFail(Object result) {
				// A failed load-more undoes the increment made in loadMore; a failed refresh never
				// touched page.
				if (!isRefresh) {
					page = page - 1;
				}
				if (listener != null) {
					listener.onCompleted();
				}
			}

			@Override
			public void onError() {
				if (!isRefresh) {
					page = page - 1;
				}
				if (listener != null) {
					listener.onCompleted();
				}
			}
		});
	}

	private void doPullDate(boolean isLazyLoad,Type typeinfo, int page_Data, String action,
			WebRequestUtilListener<Object> listener) {

		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(getActivity())));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("u_page", page_Data + ""));
		// This request identifies the match with getMaMatchId under ma_match_id, rather than the
		// match id used for the room list.
		pair.add(new BasicNameValuePair("ma_match_id",((TeamActivityActivity)getActivity()).getMaMatchId()));
		// Match states "0" and "2" make the same call, passing isLazyLoad. Every other state uses
		// the overload that takes the action and the match id instead.
		if(((TeamActivityActivity)getActivity()).getMatchState().equals("0")){
			new WebRequestUtil(getActivity()).execute(isLazyLoad,
					AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair,
					listener);
		}else if(((TeamActivityActivity)getActivity()).getMatchState().equals("2")){
			new WebRequestUtil(getActivity()).execute(isLazyLoad,
					AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo,
					pair, listener);
		}else{
			new WebRequestUtil(getActivity()).execute(action,
					AppConfig.getInstance().makeUrl(Integer.parseInt(action)), ((TeamActivityActivity)getActivity()).getMatchId(), typeinfo,
					pair, listener);
		}

	}

}
