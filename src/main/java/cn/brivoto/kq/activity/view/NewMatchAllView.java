/*
 * Shows match categories as tabs over a pager. getView inflates the layout, creates the adapter,
 * binds the pager to the TabPageIndicator, then calls init to request the category list. On
 * success, each record adds a title to name and a NewMatchView to mfragment, and both the adapter
 * and the indicator are notified so the tabs appear. The adapter reads these two shared lists
 * directly, so they must grow together.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MatchClassificationModel;
import cn.brivoto.kq.model.MatchitmeModel;
import cn.brivoto.kq.model.MatchlistModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.viewpagerindicator.TabPageIndicator;

import de.hdodenhof.circleimageview.ChildViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewMatchAllView {
	private TabPageIndicator indicator;
	private ChildViewPager pager;
	private LayoutInflater inflater;
	private MatchClassificationModel match = new MatchClassificationModel();
	private int method;
	private MatchlistModel list = new MatchlistModel();
	private List<MatchitmeModel> itme = new ArrayList<MatchitmeModel>();
	private String club_name, id;
	/**
	 * Parallel to name: the title at index i labels the fragment at index i, and getCount uses the
	 * size of name.
	 */
	private final List<Fragment> mfragment = new ArrayList<Fragment>();
	private List<String> name = new ArrayList<String>();
	private FragmentPagerAdapter pageradapter;
	private Activity context;
	/**
	 * roomId, type, method and style are passed to every NewMatchView created in init.
	 */
	private String roomId = "";
	private int type = 0;
	private int style;

	public NewMatchAllView(Activity context, String RoomId, int type, int style) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	/**
	 * Returns the inflated layout with the pager and indicator set up, and starts loading categories.
	 */
	public View getView() {
		View view = inflater.inflate(R.layout.abc_match_newall_item, null);
		// Requires the activity to be a FragmentActivity, or the cast throws. The adapter must
		// exist before initPager hands it to the pager.
		pageradapter = new TabPageIndicatorAdapter(
				((FragmentActivity) context).getSupportFragmentManager());
		initPager(view);
		// Runs after initPager because its success callback notifies the pager adapter and the
		// indicator, which must already be set.
		init();
		return view;
	}

	@SuppressWarnings("deprecation")
	private void init() {
		Type typeinfo = new TypeToken<MatchClassificationModel>() {
		}.getType();
		doPullDate(false, typeinfo, "2091",
				new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						match = (MatchClassificationModel) result;
						if (match.getResult_code().equals("0")) {
							List<MatchitmeModel> itme = match.getRecords();
							// An empty record list adds no tabs, and duplicate names give
							// duplicate tabs.
							for (int i = 0; i < itme.size(); i++) {
								club_name = itme.get(i).getName();
								id = itme.get(i).getId();
								name.add(club_name);
								mfragment.add(new NewMatchView(context, id,
										roomId, type, method, style));
							}
							// Both calls are needed: the adapter recounts its pages, and the
							// indicator rebuilds its tab strip from the titles.
							pageradapter.notifyDataSetChanged();
							indicator.notifyDataSetChanged();

						} else {
							Toast.makeText(context, match.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(Object result) {
						// Clears any progress dialog still shown, so a failed load does not leave
						// a spinner on screen.
						CPorgressDialog.hideProgressDialog();
					}

					@Override
					public void onError() {
						CPorgressDialog.hideProgressDialog();
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void initPager(View v) {
		pager = (ChildViewPager) v.findViewById(R.id.pager);
		indicator = (TabPageIndicator) v.findViewById(R.id.indicator);
		pager.setAdapter(pageradapter);
		indicator.setViewPager(pager);
		// Keeps up to nine pages on each side of the current one alive, so switching tabs does not
		// rebuild those NewMatchView pages.
		pager.setOffscreenPageLimit(9);
	}

	

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks for each position once, then reuses the fragment it
			// attached, so later changes to this list don't replace tabs already created.
			return mfragment.get(position);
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
			return name.size();
		}

	}

	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		// Only the common parameters are sent; the category request needs no id.
		List<NameValuePair> pair = new ArrayList<NameValuePair>();

		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform",
				"0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance()
				.getPlayerId()
				+ ""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(context)));
		new WebRequestUtil(context).execute(isLazyLoad, AppConfig.getInstance()
				.makeUrl(Integer.parseInt(action)), typeinfo, pair, listener);
	}
}
