/*
 * Shows a paged list of entries for one match, with a banner image above it, loaded from a web
 * endpoint. onCreate fetches the first page, refresh reloads page 1 and replaces every row, and
 * loadMore asks for the next page and appends rows. Each response is parsed into a
 * GuandianItemModel and handed to the hosting activity, which must be a TeamActivityActivity,
 * since it supplies the match id and team names. The page field is shared by every request and is
 * stepped back when a load-more brings nothing.
 */
package com.melrevo.football;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.adapter.AdapterGuandian;
import cn.brivoto.kq.model.GuandianDetailsModel;
import cn.brivoto.kq.model.GuandianItemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.ImagerLoader;
import com.talridex.util.RefreshListener;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.kq.activity.WebsiteActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragmentGuandian extends Fragment {
	LinearLayout list;
	private ImagerLoader loader = new ImagerLoader(true);
	/**
	 * Holds the records of the last refreshed page only; load-more rows are added to the layout
	 * but not to this list.
	 */
	private List<GuandianDetailsModel> guandianBaseList = new ArrayList<GuandianDetailsModel>();
	private View rootView;// 缓存Fragment view
	/**
	 * One-based page number, sent as u_page with each request.
	 */
	private int page;
	private GuandianItemModel guandianItemModel;
	private ImageView iv_guandian_icon;
	private int screenWidth;
	private int screenHeight = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused; when it is reused it must be detached from its old
		// parent first, because Android refuses to add a view that already has a parent.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.abc_match_guandian, container, false);
		} else {
			ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
			if (mViewGroup != null) {
				mViewGroup.removeView(rootView);
			}
		}
		iv_guandian_icon = (ImageView) rootView.findViewById(R.id.iv_guandian_icon);
		list = (LinearLayout) rootView.findViewById(R.id.list);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// The cast assumes the banner sits in a RelativeLayout; on a 1080-pixel-wide screen the
		// banner becomes 270 pixels tall.
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) iv_guandian_icon
				.getLayoutParams();
		// 横幅高度为屏幕宽度的四分之一
		linearParams.height = screenWidth / 4;
		linearParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

		iv_guandian_icon.setLayoutParams(linearParams);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first page is requested here, before onCreateView runs, while the success handler
		// writes to the banner and list views assigned there.
		firstInit();
	}

	public void refresh(RefreshListener listener) {
		page = 1;
		initDate(false, true, listener);
	};

	public void loadMore(RefreshListener listener) {
		// The page is raised before the request so the request carries the new number; the
		// handlers lower it again if nothing is appended.
		page += 1;
		initDate(false, false, listener);
		if (listener != null) {
			listener.onCompleted();
		}
	};

	public void firstInit() {
		page = 1;
		initDate(false, true, null);
	}

	public void initDate(boolean isLazyLoad, final boolean isRefresh,
			final RefreshListener listener) {
		// The TypeToken captures the model type so the request utility can deserialize the
		// response into a GuandianItemModel.
		Type typeinfo = new TypeToken<GuandianItemModel>() {
		}.getType();
		doPullDate(isLazyLoad, typeinfo, "2147", page,
				new WebRequestUtilListener<Object>() {
					@Override
					public void onSucces(Object resultData) {
						if (listener != null)
							listener.onCompleted();
						guandianItemModel = (GuandianItemModel) resultData;
						// A result code of "0" means success; any other code shows the server's
						// message instead.
						if (guandianItemModel.getResult_code().equals("0")) {
							// Banner image and click target are set only from the first page's
							// response.
							if(page==1){
								if(guandianItemModel.getBanner()!=null&&!guandianItemModel.getBanner().equals("")){
									loader.LoadImage(guandianItemModel.getBanner(), iv_guandian_icon);
								}
								else{
									// 没有横幅时把图片高度压到1像素
									RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) iv_guandian_icon
											.getLayoutParams();
									linearParams.height = 1;
									linearParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

									iv_guandian_icon.setLayoutParams(linearParams);
								}
								// The click handler reads the field when clicked, so it opens the
								// URL from whichever response arrived last.
								if(guandianItemModel.getUrl()!=null&&!guandianItemModel.getUrl().equals("")){
									iv_guandian_icon.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											Intent intent1 = new Intent(getActivity(),WebsiteActivity.class);
											intent1.putExtra("type", "9");
											intent1.putExtra("url", guandianItemModel.getUrl());
											startActivity(intent1);
										}
									});
								}
							}
							((TeamActivityActivity)getActivity()).setGuandianPrize(guandianItemModel,page);
							List<GuandianDetailsModel> guandianList = guandianItemModel.getRecords();
							if (guandianList != null) {
								// Refresh clears all rows and rebuilds them; load-more appends
								// below the existing ones.
								if (isRefresh) {
									guandianBaseList = guandianList;
									
									list.removeAllViews();
									for (int i = 0; i < guandianBaseList.size(); i++) {
										// Each record gets its own AdapterGuandian to build its
										// row, labelled with both team names from the activity.
										AdapterGuandian view = new AdapterGuandian(getActivity());
										list.addView(view.getView(guandianBaseList.get(i),((TeamActivityActivity)getActivity()).getTeam1_name(),((TeamActivityActivity)getActivity()).getTeam2_name()));
									}
									

								} else {
									int itemsCount = guandianList == null ? 0
											: guandianList.size();
									if (itemsCount > 0) {

										for (int i = 0; i < guandianList.size(); i++) {
											AdapterGuandian view = new AdapterGuandian(getActivity());
											list.addView(view.getView(guandianList.get(i),((TeamActivityActivity)getActivity()).getTeam1_name(),((TeamActivityActivity)getActivity()).getTeam2_name()));
										}
									

									} else {
										if (getActivity() != null) {
											Toast.makeText(getActivity(),
													"没有更多数据了.",
													Toast.LENGTH_SHORT).show();
										}
										// An empty page steps back so the next load-more asks for
										// the same page again: page 3 empty gives 2, then loadMore
										// asks for 3 once more.
										if (page > 1) {
											page--;
										}
									}
								}
							}
						} else if (getActivity() != null) {

							Toast.makeText(getActivity(),
									guandianItemModel.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(Object resultData) {
						if (listener != null)
							listener.onCompleted();
						// Only a load-more steps back; a refresh stays on page 1.
						if (!isRefresh && page > 1) {
							page--;
						}
					}

					@Override
					public void onError() {
						if (listener != null)
							listener.onCompleted();
						if (!isRefresh && page > 1) {
							page--;
						}
					}
				});
	}

	/**
	 * 初始化数据业务
	 */
	private void doPullDate(boolean isLazyLoad, final Type typeinfo,
			String action, int page,
			WebRequestUtilListener<Object> listener) {
		// Request parameters: action code, platform "0", app version, player id, match id and
		// page.
		ArrayList<NameValuePair> pair2 = new ArrayList<NameValuePair>();
		pair2.add(new BasicNameValuePair("app_action", action));
		pair2.add(new BasicNameValuePair("app_platform", "0"));
		pair2.add(new BasicNameValuePair("app_version", UpdataUtil
				.getAppVersion(getActivity())));
		pair2.add(new BasicNameValuePair("u_uid",
				AppConfig.getInstance().getPlayerId() + ""));
		pair2.add(new BasicNameValuePair("match_id", ((TeamActivityActivity)getActivity()).getMatchId()));
		pair2.add(new BasicNameValuePair("u_page", page+""));
		// The action string is also parsed as an integer to build the URL, so it must be numeric.
		new WebRequestUtil(getActivity()).execute(isLazyLoad, AppConfig
				.getInstance().makeUrl(Integer.parseInt(action)), typeinfo,
				pair2, listener);
	}

}
