/*
 * Shows a grid of label names taken from a RoomLabelsModel and reports which of them the user has
 * selected. One LabelsAdapter, made in the constructor, holds the names and the selection for
 * every view this object inflates. setChoiceItem only stores a label string, and getView later
 * hands it to the adapter, so it must be called first to take effect.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.LabelsAdapter;
import cn.brivoto.kq.model.RoomLabelsModel;

import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyselfTagsView {
	private String label = "";
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Made once and shared by every getView call, so taps from any inflated grid change the same
	 * state that getChoosedItem reads.
	 */
	private LabelsAdapter adapterChoose;
	private GridView grid2;
	private List<String> list;

	public MyselfTagsView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
		adapterChoose = new LabelsAdapter(context, 3);
	}

	public boolean[] getChoosedItem() {
		return adapterChoose.getChice();
	}

	/**
	 * Only stores the value. It reaches the adapter on the next getView, so a call after getView
	 * has no effect on the grid already shown.
	 */
	public void setChoiceItem(String label) {
		this.label = label;

	}

	public View getView(final RoomLabelsModel model) {
		View view = inflater.inflate(R.layout.abc_myself_message_tags_item,
				null);

		list = new ArrayList<String>();

		grid2 = (GridView) view.findViewById(R.id.grid2); // 类型

		grid2.setAdapter(adapterChoose);
		grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The tapped position goes to the adapter, which keeps the per-item choice state
				// that getChoosedItem returns.
				adapterChoose.chiceState(position);

			}
		});
		// Names are copied in record order, so grid position i matches record i. The list is
		// rebuilt on each call, so earlier names never remain.
		for (int i = 0; i < model.getRecords().size(); i++) {
			list.add(model.getRecords().get(i).getName());

		}
		adapterChoose.setItems(list);
		// Applies the label stored by setChoiceItem, or the initial empty string if it was never
		// called.
		adapterChoose.setLabelsChoice(label);
		return view;

	}

	/**
	 * Sends the action, platform "0", the app version and the player id as form pairs. The URL
	 * comes from the action parsed as an int, so a non-numeric action throws
	 * NumberFormatException.
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {

		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));

		new WebRequestUtil(context).execute(isLazyLoad, AppConfig
				.getInstance().makeUrl(Integer.parseInt(action)), typeinfo,
				pair, listener);

	}

	public static void logi(String msg) {
		Log.i("TAG", " " + msg);
	}
}
