/*
 * Builds the followed-matches block. getView inflates the layout, keeps its list container and
 * empty hint in fields, and starts the 2181 request, returning the view before the answer arrives.
 * On a result code "0" the container is emptied and then either refilled with one
 * Recommend_matchView row per record or replaced by the empty hint. Any other code shows the
 * server's message and leaves the block as it was.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchInfoModel;
import cn.brivoto.kq.model.MatchitmeModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 关注的比赛: the matches the user follows (action 2181), one Recommend_matchView row each; a row
 * opens the match.
 */
public class MatchImportView {
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Set by getView; each call points these fields at the newest inflated view.
	 */
	private LinearLayout ll_main;
	private TextView tv_empty;

	public MatchImportView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	/**
	 * isLazyLoad is handed to WebRequestUtil as its loading-indicator flag.
	 */
	public View getView(boolean isLazyLoad) {
		View view = inflater.inflate(R.layout.abc_match_import, null);
		ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		// The answer writes through the fields. If getView is called twice before an answer
		// arrives, both answers fill only the newest view.
		initData(isLazyLoad);
		return view;
	}

	private void initData(boolean isLazyLoad) {
		Type typeinfo = new TypeToken<MatchitmeModel>() {
		}.getType();
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2181"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		new WebRequestUtil(context).execute(isLazyLoad, AppConfig.getInstance().makeUrl(2181), typeinfo, pair,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object result) {
						MatchitmeModel model = (MatchitmeModel) result;
						if (model.getResult_code().equals("0")) {
							List<MatchInfoModel> records = model.getRecords();
							// Emptied first, so a repeated answer does not double the rows.
							ll_main.removeAllViews();
							if (records == null || records.size() == 0) {
								tv_empty.setVisibility(View.VISIBLE);
							} else {
								tv_empty.setVisibility(View.GONE);
								for (int i = 0; i < records.size(); i++) {
									// Each row gets a new Recommend_matchView built on the same
									// activity.
									ll_main.addView(new Recommend_matchView(context).getView(records.get(i)));
								}
							}
						} else {
							Toast.makeText(context, model.getMessage(), Toast.LENGTH_SHORT).show();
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
}
