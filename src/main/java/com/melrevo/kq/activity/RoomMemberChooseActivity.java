/*
 * Pages through the users the player follows with action 2182 into friends, which FriendAdapter
 * draws. A refresh resets page to 1 and clears the list; load more raises page and lowers it again
 * when the page comes back empty or the request fails. members comes from the intent and filters
 * every page. In multi mode taps toggle ids in chosen and sure joins them; in single mode a tap
 * returns at once.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.FriendsModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrevo.football.AppConfig;
import com.talridex.util.DateUtil;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.maxwin.view.XListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择好友 from the users the player follows (2182), paged. With "isSingle" (challenge a friend to a
 * PK) a tap returns result 20 with that friend's "id" and "icon". Otherwise (invite to the room
 * "roomId") friends already in it ("memberId", comma separated) are left out, several can be
 * ticked, and 确定 returns RESULT_OK with their ids, comma separated, as "id".
 */
public class RoomMemberChooseActivity extends AgentActivity {
	private boolean isSingle;
	/**
	 * Ids already in the room, from memberId split on commas: "3,7" gives {3, 7}, and duplicates
	 * collapse.
	 */
	private Set<String> members = new LinkedHashSet<String>();
	/**
	 * Ticked ids in the order first ticked; sure writes them in this order.
	 */
	private Set<String> chosen = new LinkedHashSet<String>();
	private List<FriendsModel> friends = new ArrayList<FriendsModel>();
	private XListView list;
	private TextView tv_empty;
	/**
	 * Page of the latest request, starting at 1.
	 */
	private int page = 1;
	private FriendAdapter adapter = new FriendAdapter();
	private ImagerLoader loader = new ImagerLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_activity_member_choose);
		isSingle = getIntent().getBooleanExtra("isSingle", false);
		String memberId = getIntent().getStringExtra("memberId");
		if (memberId != null) members.addAll(Arrays.asList(memberId.split(",")));
		// In single mode a tap finishes the screen, so the 确定 button is hidden.
		if (isSingle) findViewById(R.id.txt_finish).setVisibility(View.GONE);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		list = (XListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				load(true);
			}

			@Override
			public void onLoadMore() {
				page++;
				load(false);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list's pull header is row 0
				int index = position - list.getHeaderViewsCount();
				// Taps on rows outside the friends, such as the pull header or the footer, give an
				// index out of range and are ignored.
				if (index < 0 || index >= friends.size()) return;
				FriendsModel friend = friends.get(index);
				if (isSingle) {
					setResult(20, new Intent().putExtra("id", friend.getId()).putExtra("icon", friend.getIcon()));
					finish();
				} else {
					// remove returns false when the id is absent, so the first tap adds it and the
					// second tap removes it.
					if (!chosen.remove(friend.getId())) chosen.add(friend.getId());
					adapter.notifyDataSetChanged();
				}
			}
		});
		load(true);
	}

	public void back(View view) {
		finish();
	}

	/** 确定: the ticked friends' ids. */
	public void sure(View view) {
		if (chosen.isEmpty()) {
			Toast.makeText(this, "请选择好友", Toast.LENGTH_SHORT).show();
			return;
		}
		StringBuilder ids = new StringBuilder();
		// Ids are joined with a comma before every id but the first; chosen {12, 5} gives "12,5".
		for (String id : chosen) ids.append(ids.length() > 0 ? "," : "").append(id);
		setResult(RESULT_OK, new Intent().putExtra("id", ids.toString()));
		finish();
	}

	private void load(final boolean isRefresh) {
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2182"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_viewer", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("u_page", page + ""));
		// The first argument is true only for a refresh of page 1, never for load more.
		new WebRequestUtil(this).execute(isRefresh && page == 1, AppConfig.getInstance().makeUrl(2182), pair, new MCHttpCallBack() {
			@Override
			public void onSuccess(MCHttpResp resp) {
				super.onSuccess(resp);
				// The pull indicators are stopped before parsing, so they also stop on a non-zero
				// code or a parse error.
				onFinishLoad();
				try {
					if (!resp.getJson().getString("result_code").equals("0")) {
						Toast.makeText(RoomMemberChooseActivity.this, resp.getJson().getString("message"), Toast.LENGTH_SHORT).show();
						return;
					}
					List<FriendsModel> got = new Gson().fromJson(resp.getJson().getJSONArray("records").toString(),
							new TypeToken<List<FriendsModel>>() {
							}.getType());
					if (isRefresh) friends.clear();
					// An empty load-more page steps page back, so the next load more asks for the
					// same page again; an empty page 3 leaves page at 2.
					if (!isRefresh && got.size() == 0) {
						Toast.makeText(RoomMemberChooseActivity.this, "没有更多数据了.", Toast.LENGTH_SHORT).show();
						if (page > 1) page--;
					}
					// Members are filtered page by page, so a page may add fewer rows than it
					// returned.
					for (FriendsModel f : got) {
						if (!members.contains(f.getId())) friends.add(f);
					}
					adapter.notifyDataSetChanged();
					tv_empty.setVisibility(friends.size() > 0 ? View.GONE : View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(MCHttpResp resp) {
				super.onError(resp);
				onFinishLoad();
				// A failed load more undoes its page++ so a retry asks for the same page.
				if (!isRefresh && page > 1) page--;
			}
		});
	}

	private void onFinishLoad() {
		list.stopRefresh();
		list.stopLoadMore();
		list.setRefreshTime(DateUtil.date2String());
	}

	private class FriendAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Rows are reused, so each bind resets the avatar, the name and the checkbox to keep
			// no earlier friend's state.
			if (view == null) view = getLayoutInflater().inflate(R.layout.abc_member_choose_item, null);
			FriendsModel f = friends.get(position);
			loader.LoadImage(f.getIcon(), (ImageView) view.findViewById(R.id.iv_avatar));
			((TextView) view.findViewById(R.id.tv_name)).setText(f.getNickname());
			CheckBox box = (CheckBox) view.findViewById(R.id.checkbox);
			// Checked state lives in chosen, not in the view, and the checkbox is hidden in single
			// mode.
			box.setVisibility(isSingle ? View.GONE : View.VISIBLE);
			box.setChecked(chosen.contains(f.getId()));
			return view;
		}
	}
}
