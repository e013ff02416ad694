/*
 * Fetches the user's friend records (action "2092") and lists the phone contacts that are not yet
 * friends. The success callback fills phoneMap with mobile-to-nickname pairs. It subtracts those
 * numbers from the contact map held statically by AddFrienfsActivity and adds one FriendView row
 * to lin_friend for each remaining contact. That static map and AddFrienfsActivity.s_phone must
 * already be filled before this screen loads.
 */
package com.melrevo.kq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.FriendView;
import cn.brivoto.kq.model.FriendsModel;
import cn.brivoto.kq.model.FriendslistModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AddFrienfsActivity;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MailActivity extends AgentActivity {
	private LinearLayout lin_friend;
	private TextView title;
	/**
	 * Mobile number to nickname. A number that appears twice keeps the last nickname.
	 */
	Map<String, String> phoneMap = new HashMap<String, String>();
	FriendslistModel friend = new FriendslistModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.abc_activity_mail);
		init();
	}

	public void back(View view) {
		this.finish();
	}

	private void init() {
		title = (TextView) this.findViewById(R.id.title);
		lin_friend = (LinearLayout) this.findViewById(R.id.lin_friend);
		initData();

	}

	/**
	 * 将好友数据进行分离 获取出（手机通讯录-已添加） = 未添加的数据
	 * 
	 * @param localPhones
	 *            手机通讯录
	 * @param addedPhones
	 *            已添加的好友
	 * @return 返回相减后的集合
	 */
	private List<String> parseInvitePhones(List<String> localPhones, List<String> addedPhones) {
		// Null and empty inputs are treated the same way. The result is null, not an empty list,
		// when there are no local numbers.
		if (localPhones == null || localPhones.size() == 0) {
			return null;
		} else if (addedPhones == null || addedPhones.size() == 0) {
			// Returns the caller's own list, not a copy, when nothing is added yet.
			return localPhones;
		}

		// Keying a map by number collapses duplicates, so ["1","1","2"] minus ["2"] gives ["1"].
		// The result order follows the HashMap, not the input.
		Map<String, String> phones = new HashMap<String, String>();
		for (String phone : localPhones) {
			phones.put(phone, phone);
		}

		// 获取未添加的手机联系人
		for (String addedPhone : addedPhones) {
			if (phones.containsKey(addedPhone)) {
				phones.remove(addedPhone);
			}
		}

		if (phones.size() == 0) {
			return null;
		}

		List<String> result = new ArrayList<String>();

		for (Iterator<String> iterator = phones.keySet().iterator(); iterator.hasNext();) {
			result.add(iterator.next());
		}
		return result;
	}

	/**
	 * Map form of the subtraction: it removes every number key found in addedPhones and keeps the
	 * name of each remaining key.
	 */
	private Map<String, String> parseInvitePhones(Map<String, String> localPhones, Map<String, String> addedPhones) {
		if (localPhones == null || localPhones.size() == 0) {
			return null;
		} else if (addedPhones == null || addedPhones.size() == 0) {
			// As in the list form, returns the caller's own map when there is nothing to subtract.
			return localPhones;
		}

		// Copies before removing so that the caller's map is not changed.
		Map<String, String> phones = new HashMap<String, String>();
		for (String phone : localPhones.keySet()) {
			phones.put(phone, localPhones.get(phone));
		}

		// 获取未添加的手机联系人
		for (String addedPhone : addedPhones.keySet()) {
			if (phones.containsKey(addedPhone)) {
				phones.remove(addedPhone);
			}
		}

		// Unlike the list form, returns an empty map, not null, when every number was already
		// added.
		return phones;
	}

	/**
	 * 获取通讯录
	 */
	private void initData() {
		Type typeinfo = new TypeToken<FriendslistModel>() {
		}.getType();

		doPullDate(false, typeinfo, "2092", 0, new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				friend = (FriendslistModel) result;
				if (friend.getResult_code().equals("0")) {
					List<FriendsModel> phone_records = friend.getPhone_records();
					if (phone_records.size() != 0) {
						for (int j = 0; j < phone_records.size(); j++) {
							// Example: records (a, "A") and (b, "B") give phoneMap {a=A, b=B}.
							phoneMap.put(phone_records.get(j).getMobile_phone(), phone_records.get(j).getNickname());
						}
						// With local contacts {a=Ann, c=Cy} and the example above, only {c=Cy}
						// remains to invite.
						Map<String, String> invitePhone = parseInvitePhones(AddFrienfsActivity.phoneMap, phoneMap);
						List<String> Phone = new ArrayList<String>();
						List<String> phones = new ArrayList<String>();
						// Names and numbers are filled in the same pass, so index i of Phone and
						// index i of phones always refer to one contact.
						for (Iterator<Map.Entry<String, String>> it = invitePhone.entrySet().iterator(); it.hasNext();) {
							Map.Entry<String, String> entry = it.next();
							Phone.add(entry.getValue());
							phones.add(entry.getKey());
						}
						for (int i = 0; i < Phone.size(); i++) {
							lin_friend.addView(new FriendView(MailActivity.this).getView(Phone.get(i), phones.get(i)));

						}
					} else {
						// An empty phone_records list shows a hint to enable contact access, and
						// no rows are added.
						Toast.makeText(MailActivity.this, "无法获取手机通讯录，请检查安全设置并开启", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(MailActivity.this, friend.getMessage(), Toast.LENGTH_SHORT).show();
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

	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action, int page, WebRequestUtilListener<Object> listener) {

		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		// Only action "2092" gets the version, city, key and all_option parameters; other actions
		// send just the three shared ones.
		if (action.equals("2092")) {
			pair.add(new BasicNameValuePair("app_version", "50"));
			pair.add(new BasicNameValuePair("city", AppConfig.getInstance().getCity()));
			pair.add(new BasicNameValuePair("key", AddFrienfsActivity.s_phone));
			pair.add(new BasicNameValuePair("all_option", "1"));
		}

		WebRequestUtil task = new WebRequestUtil(this);
		task.execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}
}
