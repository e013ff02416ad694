/*
 * Builds one tab per tournament for the team-following screen. onCreate requests action "2098". On
 * code "0", each tournament's name goes into name, and a ConcernedView page built from its tc_id
 * goes into fragment at the same index; the pager and indicator are then told to refresh.
 * onCreateView wires TabPageIndicatorAdapter, which reads those two lists, to the ViewPager and
 * TabPageIndicator. ConcernedActivity reads fragment directly to reach every page.
 */
package com.melrevo.kq.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.ConcernedView;
import cn.brivoto.kq.model.ConcernedModel;
import cn.brivoto.kq.model.TournamentModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ConcernedFragment extends Fragment {
	private View view;
	private ViewPager pager;
	FragmentPagerAdapter pageradapter;
	TabPageIndicator indicator;
	private RelativeLayout rl_microblogging, rel_website;
	private TextView txt_version;
	private String id, club_name;
	Context context;
	ConcernedView concernedview;
	/**
	 * Page i here belongs to the tab titled name.get(i); the two lists grow together in onSucces.
	 */
	List<ConcernedView> fragment = new ArrayList<ConcernedView>();
	private List<String> name = new ArrayList<String>();
	private ConcernedModel match = new ConcernedModel();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Type typeinfo = new TypeToken<ConcernedModel>() {
		}.getType();
		// The request starts before the view exists, and onSucces then uses pageradapter and
		// indicator, which onCreateView sets.
		doPullDate(false, typeinfo, "2098", new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				match = (ConcernedModel) result;
				// Any code other than "0" shows the server's message and leaves the pager without
				// tabs.
				if (match.getResult_code().equals("0")) {
					List<TournamentModel> records = match.getRecords_tournament();
					for (int i = 0; i < records.size(); i++) {
						club_name = records.get(i).getName();
						id = records.get(i).getTc_id();
						name.add(club_name);
						// getItem returns ConcernedView as a Fragment, so each page is a fragment
						// tied to one tournament by its tc_id.
						concernedview = new ConcernedView(getActivity(), id);
						fragment.add(concernedview);
					}
					pageradapter.notifyDataSetChanged();
					indicator.notifyDataSetChanged();
				} else
					Toast.makeText(context, match.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFail(Object result) {
				CPorgressDialog.hideProgressDialog();
			}

			@Override
			public void onError() {
				CPorgressDialog.hideProgressDialog();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.abc_concerned_team, null);
		context = getActivity();
		init(view);
		return view;
	}

	private void init(View v) {
		// Uses the child fragment manager because the pages are nested inside this fragment.
		pageradapter = new TabPageIndicatorAdapter(getChildFragmentManager());
		pager = (ViewPager) v.findViewById(R.id.pager);
		indicator = (TabPageIndicator) v.findViewById(R.id.indicator);
		pager.setAdapter(pageradapter);
		indicator.setViewPager(pager);
		// Keeps up to 9 pages on each side of the current one alive, instead of the ViewPager
		// default of 1, so their state survives tab switches.
		pager.setOffscreenPageLimit(9);
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			return fragment.get(position);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return name.get(position);
		}

		@Override
		public int getCount() {
			// The count comes from name, so a tab appears once its title has been added alongside
			// its page.
			return name.size();
		}
	}

	private void doPullDate(boolean isLazyLoad, Type typeinfo, String URL,
			WebRequestUtilListener<Object> listener) {

		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", URL));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId() + ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(getActivity())));
		// The action code is parsed to an int for makeUrl, so it must be numeric.
		new WebRequestUtil(getActivity()).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(URL)), typeinfo,
				pair, listener);
	}

}
