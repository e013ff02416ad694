/*
 * Shows user search results, each with an avatar, a nickname and a follow button whose background
 * reflects the follow_me and follow_other flags. A tap sends action "2016" when follow_other is
 * "0" and "2017" otherwise, via doPullDate to the URL AppConfig builds for 2025. A result_code of
 * "0" flips the row's follow_other flag in place, shows a toast and redraws. Any other code toasts
 * the server message. The host activity is marked RESULT_OK only after a follow succeeds.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.RoomitemModel;

import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;
import com.talridex.util.ImagerLoader;
import com.talridex.util.WebRequestUtil;
import com.melrevo.football.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdapterSearchfriends extends BaseAdapter {

	private OneHolder oneHolder;
	private List<RoomitemModel> records = new ArrayList<RoomitemModel>();
	/**
	 * These fields are overwritten by every bound row, so they hold the values of the last row
	 * drawn, not of any particular one.
	 */
	String follow_me = "", follow_other;
	String id = "";
	private Activity context = null;
	ImagerLoader loader = new ImagerLoader();
	private LayoutInflater inflater;

	public AdapterSearchfriends(Activity context) {
		this.context = context;
		this.inflater = context.getLayoutInflater();
	}

	/**
	 * setItem(添加Item行)
	 * 
	 * @param records
	 */
	public void setItem(List<RoomitemModel> records) {
		// A null list is ignored and the previous records stay.
		if (records != null) {
			this.records = records;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		oneHolder = new OneHolder();
		if (view == null) {
			view = inflater.inflate(R.layout.concern_item, null);
			oneHolder.name = (TextView) view.findViewById(R.id.txt_name);
			oneHolder.logo = (ImageView) view
					.findViewById(R.id.abc_fragment_nearby__listview__iv_faceimg);
			oneHolder.txt_attention = (ImageButton) view
					.findViewById(R.id.txt_attention);
			view.setTag(oneHolder);
		} else {
			oneHolder = (OneHolder) view.getTag();
		}
		// Any exception while binding, such as a missing flag, is printed, and the row is returned
		// partly bound.
		try {

			id = records.get(position).getId();
			loader.LoadImage(records.get(position).getIcon(), oneHolder.logo);
			oneHolder.name.setText(records.get(position).getNickname());

			follow_me = records.get(position).getFollow_me();
			follow_other = records.get(position).getFollow_other();
			// follow_other "1" with follow_me "0" shows the followed state, both "1" shows the
			// mutual state, and every other combination shows the normal button.
			if (follow_me.equals("0") && follow_other.equals("1")) {
				oneHolder.txt_attention
						.setBackgroundResource(R.drawable.btn_attention_over);
			} else if (follow_me.equals("1") && follow_other.equals("1")) {
				oneHolder.txt_attention
						.setBackgroundResource(R.drawable.btn_attention_mutual);
			} else {
				oneHolder.txt_attention
						.setBackgroundResource(R.drawable.btn_attention_normal);
			}

			// A new listener replaces the one left from an earlier row; it captures the final
			// position, so a tap acts on the row now bound.
			oneHolder.txt_attention.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String action = "";
					try {
						// The action is chosen from the flag at tap time, not at bind time.
						if (records.get(position).getFollow_other().equals("0")) {
							action = "2016";
						} else {
							action = "2017";
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					doPullDate(position, action, new MCHttpCallBack() {
						@Override
						public void onSuccess(MCHttpResp resp) {
							super.onSuccess(resp);
							try {
								String resultCode = resp.getJson()
										.getString("result_code");
								// Only a result_code of "0" counts as success; otherwise the
								// response's message field is shown.
								if ("0".equals(resultCode)) {
									try {
										if (records.get(position)
												.getFollow_other()
												.equals("0")) {
											// A duration of 0 is Toast.LENGTH_SHORT.
											Toast.makeText(context, "关注成功", 0)
													.show();
											// This changes the model object inside the list handed
											// to setItem, so the caller's list sees the new flag.
											records.get(position)
													.setFollow_other("1");
											// Unfollowing does not set a result on the activity.
											context.setResult(Activity.RESULT_OK);
										} else {
											Toast.makeText(context, "取消关注成功",
													0).show();
											records.get(position)
													.setFollow_other("0");
										}

										// The redraw recomputes the button background from the
										// flipped flag; follow_me is left unchanged.
										notifyDataSetChanged();
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									Toast.makeText(context,
											resp.getJson().getString("message"),
											0).show();

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(MCHttpResp resp) {
							super.onError(resp);
							Toast.makeText(context, resp.getErrorMessage(), 0)
									.show();
						}
					});
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Sends a form with the action, platform "0", the current player id and the target user's id
	 * to the URL built for 2025, passing the callback to the request.
	 */
	private void doPullDate(int position, String action, MCHttpCallBack listen) {
		try {
			ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
			pair.add(new BasicNameValuePair("app_action", action));
			pair.add(new BasicNameValuePair("app_platform", "0"));
			pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
					.getPlayerId() + ""));
			pair.add(new BasicNameValuePair("u_user_id", records.get(position)
					.getId()));
			new WebRequestUtil(context)
					.execute(false, AppConfig.getInstance().makeUrl(
							Integer.parseInt("2025")), pair, listen);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches the avatar, name and follow button of one inflated row.
	 */
	class OneHolder {

		private ImageView logo;
		private TextView name;
		private ImageButton txt_attention;
	}
}
