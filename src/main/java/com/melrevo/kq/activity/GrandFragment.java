/*
 * Shows a list of contests fetched from the server, under a header of five tabs. onCreateView runs
 * init to find the views and create the adapter, then initData(false) sends the request, then the
 * base class's initPop is called. doPullDate builds the request parameters (action, platform "0",
 * app version, page, type and player id) and hands them to WebRequestUtil together with the URL
 * made from the action number. When the reply has result code "0" and at least one record, the
 * records go into the adapter, which is then attached to the list; any other code shows the
 * server's message as a toast. The tabs only recolour the header text and cursors and never change
 * what is requested.
 */
package com.melrevo.kq.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.BaseFragment;
import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.GrandAdapter;
import cn.brivoto.kq.model.CompetitionModel;
import cn.brivoto.kq.model.GrandCompetitionModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 大战赛界面
 * 
 */
public class GrandFragment extends BaseFragment {
	public static final int REQUEST_CODE_CREATE_PK = 22;
	private GrandAdapter adapter;
	private ListView listView;
	/**
	 * Sent as u_page; nothing here changes it, so every request asks for page 1.
	 */
	private int page = 1;
	private Fragment[] fragments;
	private ImageView  cursor1;
	private ImageView  cursor2, cursor3,cursor4,cursor5;
	private int position = 0;
	/**
	 * Starts as an empty model so the field is never null before the first reply; a successful
	 * reply replaces it.
	 */
	private GrandCompetitionModel competitioModel = new GrandCompetitionModel();
	/**
	 * Sent as the "type" parameter; the local Type variable in initData has the same name but does
	 * not change this field, which is what doPullDate reads.
	 */
	private String type = "1";
	
	
	private TextView[] mTabs;
	private TextView match1;
	private TextView match2;
	private TextView match3;
	private TextView match4;
	private TextView match5;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.abc_fragment_grand, null);
		init(v);
		initData(false);
		initPop(v,null);
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void init(View v) {
		match1 = (TextView) v.findViewById(R.id.match1);
		match2 = (TextView) v.findViewById(R.id.match2);
		match3 = (TextView) v.findViewById(R.id.match3);
		match4 = (TextView) v.findViewById(R.id.match4);
		match5 = (TextView) v.findViewById(R.id.match5);
		
		cursor1 = (ImageView) v.findViewById(R.id.cursor1);
		cursor2 = (ImageView) v.findViewById(R.id.cursor2);
		cursor3 = (ImageView) v.findViewById(R.id.cursor3);
		cursor4 = (ImageView) v.findViewById(R.id.cursor4);
		cursor5 = (ImageView) v.findViewById(R.id.cursor5);
		
		mTabs = new TextView[5];
        mTabs[0] = match1;
        mTabs[1] = match2;
        mTabs[2] = match3;
        mTabs[3] = match4;
        mTabs[4] = match5;
        // Only the first tab is given the selected state here; txListener changes colours but
        // never the selected state.
        mTabs[0].setSelected(true);
	    match1.setOnClickListener(new txListener(0));
	    match2.setOnClickListener(new txListener(1));
	    match3.setOnClickListener(new txListener(2));
	    match4.setOnClickListener(new txListener(3));
	    match5.setOnClickListener(new txListener(4));
				
	    listView = (ListView) v.findViewById(R.id.match_list);
	    // The adapter is attached to listView once the first page arrived (its list is null before).
	    adapter = new GrandAdapter(getActivity());
	}


	
	/**
	 * The contests (2073 without odd_type), parsed as GrandCompetitionModel. IsLazyLoad is passed
	 * on as hasDataBind.
	 */
	public void initData(boolean IsLazyLoad){
		// Gson type token that tells the request to parse the reply into a GrandCompetitionModel,
		// which onSucces then casts back.
		Type type = new TypeToken<GrandCompetitionModel>() {
		}.getType();

		// The action string is both sent as app_action and parsed with Integer.parseInt for
		// makeUrl, so it must hold only digits or a NumberFormatException is thrown.
		doPullDate(IsLazyLoad, type, "2073", new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {

						competitioModel = (GrandCompetitionModel) result;

						// Only the result code "0" counts as success; any other code reports the
						// server's message instead of touching the list.
						if (competitioModel.getResult_code().equals("0")) {
							List<CompetitionModel> competitioList = competitioModel.getRecords();
							if (competitioList != null) {
								// An empty record list leaves the adapter and list as they were,
								// so an empty reply never replaces shown contests.
								if(competitioList !=null ?competitioList.size() > 0 : false){
									adapter.setItem(competitioList);
									listView.setAdapter(adapter);
								}
							}
						}else if (getActivity() != null){
							Toast.makeText(getActivity(), competitioModel.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					// Left empty: a failed or broken request neither changes the list nor tells
					// the user.
					@Override
					public void onFail(Object result) {
					}

					@Override
					public void onError() {
					}
				});

	
	}
	
	/**
	 * 初始化全部比赛数据
	 * 
	 * @param hasDataBind
	 * @param typeinfo
	 * @param action
	 * @param listener
	 */
	private void doPullDate(boolean hasDataBind, Type typeinfo, String action, WebRequestUtilListener<Object> listener) {
		// Six pairs are always sent in this order; page and type come from the fields, so callers
		// change them before calling to alter the request.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(getActivity())));
		// The int is turned into text by concatenation, so page 1 is sent as "1".
		pair.add(new BasicNameValuePair("u_page", page + ""));
		pair.add(new BasicNameValuePair("type", type));
		// Whatever getPlayerId returns is turned into text by string concatenation before it is
		// sent as u_uid.
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId() + ""));

		// A new WebRequestUtil is made for each call; hasDataBind, the URL, the parse type, the
		// pairs and the listener are passed straight through.
		WebRequestUtil request = new WebRequestUtil(getActivity());
		request.execute(hasDataBind,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);
	
	}
	
	public class txListener implements View.OnClickListener{
		private int index = 0;
		
		public txListener(int index){
			this.index = index;
		}
		
		@Override
		public void onClick(View v) {

			// Each case paints the chosen tab's text and cursor orange, the other four texts dark
			// grey and the other four cursors top_bar_normal_bg; for example, index 2 turns match3
			// and cursor3 orange. No request is sent.
			switch(this.index){
			case 0:
				match1.setTextColor(getActivity().getResources().getColor(R.color.orange));
				match2.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match3.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match4.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match5.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				cursor1.setBackgroundResource(R.color.orange);
				cursor2.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor3.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor4.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor5.setBackgroundResource(R.color.top_bar_normal_bg);
				break;
			case 1:
				match1.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match2.setTextColor(getActivity().getResources().getColor(R.color.orange));
				match3.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match4.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match5.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				cursor1.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor2.setBackgroundResource(R.color.orange);
				cursor3.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor4.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor5.setBackgroundResource(R.color.top_bar_normal_bg);
				break;
			case 2:
				match1.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match2.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match3.setTextColor(getActivity().getResources().getColor(R.color.orange));
				match4.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match5.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				cursor1.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor2.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor3.setBackgroundResource(R.color.orange);
				cursor4.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor5.setBackgroundResource(R.color.top_bar_normal_bg);
				break;
			case 3:
				match1.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match2.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match3.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match4.setTextColor(getActivity().getResources().getColor(R.color.orange));
				match5.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				cursor1.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor2.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor3.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor4.setBackgroundResource(R.color.orange);
				cursor5.setBackgroundResource(R.color.top_bar_normal_bg);
				break;
			case 4:
				match1.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match2.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match3.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match4.setTextColor(getActivity().getResources().getColor(R.color.kq_text_dark_gray));
				match5.setTextColor(getActivity().getResources().getColor(R.color.orange));
				cursor1.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor2.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor3.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor4.setBackgroundResource(R.color.top_bar_normal_bg);
				cursor5.setBackgroundResource(R.color.orange);
				break;
			}
		
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts "grand" page tracking in both agents; onPause ends it.
		MobclickAgent.onPageStart("grand");
		TCAgent.onPageStart(getActivity(), "grand");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("grand");
		TCAgent.onPageEnd(getActivity(), "grand");
	}
}
