/*
 * Shows a paged topic list with pull-to-refresh and load-more, filled from server action 2079, and
 * opens TopicDetailActivity for a tapped row. The list listener resets or advances page,
 * doPullDate sends it with each request, and initData's callbacks undo the advance when a fetch
 * fails, errors, is rejected or brings no rows. topicList backs both the adapter and the click
 * lookup.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.brivoto.kq.BaseFragment;
import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.TopicAdapter;
import cn.brivoto.kq.model.TopicListModel;
import cn.brivoto.kq.model.TopicitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DateUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TopicFragment extends BaseFragment{
	private XListView list;
	private TopicAdapter adapter;
	// 第几页
	private int page = 1;

	// topicModel生成对象
	private TopicListModel topicModel = new TopicListModel();
	private List<TopicitemModel> topicList = new ArrayList<TopicitemModel>();
	public static final int REQUEST_CODE_CREATE_PK = 22;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.abc_activity_topic, null);
		init(v);

		initPop(v, null);

		return v;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first fetch passes isRefresh true, so its records replace topicList, and it is the
		// only call here with isLazyLoad true.
		initData(true, true);
	}

	// 完成刷新
	private void onFinishLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(DateUtil.date2String());
	}

	// 初始化
	private void init(View v) {

		list = (XListView) v.findViewById(R.id.pk_ListView);
		adapter = new TopicAdapter(getActivity());

		list.setAdapter(adapter);
		list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);

		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh goes back to page 1 and passes isRefresh true, so the reply replaces the
				// list instead of appending to it.
				page = 1;
				initData(true, false);
			}

			@Override
			public void onLoadMore() {
				// page is advanced before the request so doPullDate sends the next page; e.g. if
				// page 3 comes back empty it drops back to 2, and the next pull asks for 3 again.
				page++;
				initData(false, false);
			}
		});

		// item点击事件
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(getActivity(), "topic_look");
				TCAgent.onEvent(getActivity(), "topic_look");
				if (topicModel != null) {
					Intent intent = new Intent(getActivity(),
							TopicDetailActivity.class);
					// position also counts the header row XListView puts above the data, so
					// position 1 is topicList index 0.
					intent.putExtra("p_id", topicList.get(position - 1).getId());
					getActivity().startActivityForResult(intent, 0);
				}
			}
		});
	}

	// 获取网络数据
	public void initData(final boolean isRefresh, boolean isLazyLoad) {

		Type typeinfo = new TypeToken<TopicListModel>() {
		}.getType();

		doPullDate(isLazyLoad, typeinfo, "2079",
				new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						topicModel = (TopicListModel) result;
						onFinishLoad();
						// Only result code "0" counts as success; any other code shows the
						// server's message and undoes the page step.
						if (topicModel.getResult_code().equals("0")) {
							List<TopicitemModel> addList = topicModel
									.getRecords();
							if (addList != null && !addList.equals("")) {

								// Load-more appends the batch and hands the grown list to the
								// adapter; an empty batch leaves the adapter alone, shows a
								// no-more-data toast and undoes the page step. A null record list
								// changes neither the list nor page.
								if (!isRefresh) {
									for (int i = 0; i < addList.size(); i++) {
										topicList.add(addList.get(i));

									}
									int itemsCount = (addList == null) ? 0
											: addList.size();
									if (itemsCount > 0) {
										adapter.setItem(topicList);
									} else {
										if (getActivity() != null) {
											Toast.makeText(getActivity(),
													"没有更多数据了.", Toast.LENGTH_SHORT)
													.show();
										}
										if (page > 1) {
											page--;
										}
									}

								} else {
									// On refresh the returned list object itself becomes
									// topicList, so later load-more rows are appended to it.
									topicList = addList;
									adapter.setItem(topicList);
								}

							}
						} else {
							if (getActivity() != null) {
								Toast.makeText(getActivity(),
										topicModel.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
							if (page > 1) {
								page--;
							}
						}

					}

					// Failure and error stop the refresh and load-more indicators and roll back the
					// page the same way.
					@Override
					public void onFail(Object result) {
						onFinishLoad();
						if (page > 1) {
							page--;
						}
					}

					@Override
					public void onError() {
						onFinishLoad();
						if (page > 1) {
							page--;
						}
					}
				});

	}

	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		// 参数
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		// The action number, platform "0", app version, page and player id go as form pairs, and
		// the URL comes from AppConfig for the same action parsed to an int, so action must be
		// numeric.
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(getActivity())));
		pair.add(new BasicNameValuePair("u_page", page + ""));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));
		new WebRequestUtil(getActivity()).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause, which ends the same "topic" page in both analytics SDKs.
		MobclickAgent.onPageStart("topic");
		TCAgent.onPageStart(getActivity(), "topic");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("topic");
		TCAgent.onPageEnd(getActivity(), "topic");
	}
}
