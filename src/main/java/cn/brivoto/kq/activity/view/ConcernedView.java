/*
 * Shows a grid of teams fetched for tc_id and keeps the host ConcernedActivity's followed-team
 * state in step with it: its ids, lists, count, bottom bar and adapter. onCreateView builds the
 * GridAdapter and calls initData, which posts action "2099" through doPullDate. On success the
 * team list from the response feeds the adapter, and every team marked attention "1" is merged
 * into the host's ids and lists. GridAdapter then handles taps in one of two modes, picked by the
 * host's type. In "3" it picks one team and opens CreatMyFansHouseActivity; otherwise it follows a
 * team while the host's count stays under 5. init lets the host unfollow a team from outside.
 */
package cn.brivoto.kq.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.ConcernedModel;
import cn.brivoto.kq.model.TournamentModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.kq.activity.ConcernedActivity;
import com.melrevo.kq.activity.CreatMyFansHouseActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public  class ConcernedView  extends  Fragment{

	
	
	private LayoutInflater inflater;
	/**
	 * Starts empty and is replaced by the server list. The adapter is given this same list object,
	 * so attention flags changed by taps in the adapter are the ones init later reads and resets.
	 */
	List<TournamentModel> records =new ArrayList<TournamentModel>();
	@SuppressWarnings("deprecation")
	private Activity context;
	private GridAdapter adapter;
	/**
	 * Overwritten by each parsed response; only its result code, message and team list are read.
	 */
	private ConcernedModel match =new ConcernedModel();
	private GridView userGridview;
	/**
	 * Sent as the "tc_id" request parameter.
	 */
	String tc_id;
	
	
	/**
	 * Every callback casts context to ConcernedActivity, so the host must be one, or the first
	 * cast throws ClassCastException.
	 */
	@SuppressLint("ValidFragment")
	public ConcernedView(Activity context,String tc_id) {
		this.context=context;
		this.tc_id=tc_id;
		inflater=context.getLayoutInflater();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.abc_list_team, container, false);
		userGridview=(GridView) view.findViewById(R.id.grid);
		// The adapter has to exist before initData, because the success callback hands the records
		// to it.
		adapter = new GridAdapter(context);
		   initData();
		userGridview.setAdapter(adapter);
		userGridview.setFocusable(false); 
		userGridview.setFocusableInTouchMode(false);
		// A transparent selector hides the grid's press highlight; selection is shown by each
		// tile's background instead.
		userGridview.setSelector(new ColorDrawable(0));
		return view;
		
	}

	/**
	 * 拉取数据
	 */
	@SuppressWarnings("unchecked")
	private void initData() {
		// Gson TypeToken so WebRequestUtil can parse the response into a ConcernedModel.
		Type typeinfo = new TypeToken<ConcernedModel>() {
		}.getType();
		doPullDate(false, typeinfo,"2099", new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				match=(ConcernedModel) result;
			   // Result code "0" means success; anything else only toasts the server message and
			   // leaves the grid as it was.
			   if(match.getResult_code().equals("0")){
			    records=match.getRecords_teams();
			    adapter.SetItme(records);
			    
			    // A followed team that is already in ids is skipped; the teams after it are still
			    // added.
			    boolean found = false;
			    // Example: with host ids [A] and records A(attention 1), B(1), C(0), A is found
			    // and skipped, B's id and icon are appended, and C is ignored. count rises by 1
			    // unless type is "3".
			    for(int i=0;i<records.size();i++){
				    	if(records.get(i).getAttention().equals("1")){
				    		for (int j = 0; j < ((ConcernedActivity)context).ids.size(); j++) {
								if(records.get(i).getTeamid().equals(((ConcernedActivity)context).ids.get(j))){
									found = true;
									break;
								}
							}
				    		if(found){
				    			// found is reset here so the next followed team starts unmarked.
				    			found = false;
				    			continue;
				    		}
		    		((ConcernedActivity)context).ids.add(records.get(i).getTeamid());
					((ConcernedActivity)context).lists.add(records.get(i).getIcon());
					
					// In type "3" the bottom bar stays hidden, and the continue also skips the
					// count increment, so count only tracks follows outside that mode.
					if (((ConcernedActivity)context).type.equals("3")) {
						((ConcernedActivity)context).line_bottom.setVisibility(View.GONE);
						continue;
					}else{
						if(((ConcernedActivity)context).ids.size()!=0 && ((ConcernedActivity)context).lists.size()!=0){
							((ConcernedActivity)context).line_bottom.setVisibility(View.VISIBLE);
							((ConcernedActivity)context).adapter.SetItme(((ConcernedActivity)context).ids, ((ConcernedActivity)context).lists); 
						}else{
							((ConcernedActivity)context).line_bottom.setVisibility(View.GONE);
						}
					}
					((ConcernedActivity)context).count=((ConcernedActivity)context).count+1;
					}
			    }	  
			}else{
				Toast.makeText(context, match.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			}

			@Override
			public void onFail(Object result) {
				// Failure and error only close the progress dialog; records, the host's lists and
				// count keep their prior values.
				CPorgressDialog.hideProgressDialog();
			}

			@Override
			public void onError() {
				CPorgressDialog.hideProgressDialog();
			}

		});
	}
	
	
	/**
	 * Unfollows the team whose id equals str. The id is removed from the host's ids (first equal
	 * entry), and the record goes back to attention "0" so its tile is clickable again. The host's
	 * lists and count are not changed here.
	 */
	public void init(String str){
		for(int i=0;i<records.size();i++){
			if(str.equals(records.get(i).getTeamid())){
					((ConcernedActivity)context).ids.remove(str);
					records.get(i).setAttention("0");
			}
		}
		// Reassigning the same list and notifying forces the grid to rebind the tile with its new
		// flag.
		adapter.SetItme(records);
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 拉取数据
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			WebRequestUtilListener<Object> listener) {
		// Builds the POST pairs: action, platform "0", the player id from AppConfig, tc_id and the
		// installed app version.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("tc_id", tc_id));
		String versionTemp = UpdataUtil.getAppVersion(context);
		pair.add(new BasicNameValuePair("app_version", versionTemp));
		WebRequestUtil requestUtil = new WebRequestUtil(context);
		// The action string is also parsed to pick the URL, so it must be numeric or
		// Integer.parseInt throws NumberFormatException.
		requestUtil.execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(action)),
				typeinfo, pair, listener);
	}
	
	
	
	
	
	/**
	 * Binds the team list to grid tiles and wires each tile's tap by the host's mode; followed or
	 * chosen tiles get no listener.
	 */
	private class GridAdapter extends BaseAdapter {

		private List<TournamentModel> list = new ArrayList<TournamentModel>();
		private Context mContext;
		ImagerLoader loader = new ImagerLoader();
		private String chooseTeamIcon;
		private String chooseTeamId;

		public GridAdapter(Context context) {
			this.mContext = context;
		}

		/**
		 * A null list is ignored, keeping the current items.
		 */
		public void SetItme(List<TournamentModel> list) {
			if (list != null) {
				this.list = list;
				notifyDataSetChanged();
			}

		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Tiles are recycled: a new view is inflated, and its children cached in a ViewHolder,
			// only when none is passed in.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.abc_grid_team, null);
				holder = new ViewHolder();
				holder.image_selected = (ImageView) convertView.findViewById(R.id.image_selected);
				holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
				holder.textView = (TextView) convertView.findViewById(R.id.text);
				holder.line_icon=(LinearLayout) convertView.findViewById(R.id.line_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView.setText(list.get(position).getName());
			loader.LoadImage(list.get(position).getIcon(), holder.imageView);
			
			// Type "3" is single-choice mode driven by each record's state: 1 for the chosen team,
			// 0 otherwise.
			if(((ConcernedActivity) context).type.equals("3")){
				if(list.get(position).getState() == 0){
					holder.image_selected.setVisibility(View.GONE);
					holder.line_icon.setBackgroundResource(R.drawable.image_qiudui_beijing);
					holder.line_icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears every state and marks only the tapped team, so the scan below
							// finds exactly one nonzero state and reads its icon and id.
							for (int i = 0; i < list.size(); i++) {
								list.get(i).setState(0);
							}
							list.get(position).setState(1);
							notifyDataSetChanged();
							for (int i = 0; i < list.size(); i++) {
								if(list.get(i).getState() != 0){
									chooseTeamIcon = list.get(i).getIcon();
									chooseTeamId = list.get(i).getTeamid();
								}
							}
							// Request code 21, with the chosen icon and id as extras; the host is
							// finished right after.
							startActivityForResult(new Intent(context, CreatMyFansHouseActivity.class).
									putExtra("icon",chooseTeamIcon).putExtra("id",chooseTeamId), 21);
							context.finish();
						}
					});
				}else{
					holder.image_selected.setVisibility(View.VISIBLE);
					holder.line_icon.setBackgroundResource(R.drawable.image_qiudui_beijing_xuanzhong);
					// Clearing the listener matters because a recycled view would otherwise keep
					// the listener of the tile it last showed.
					holder.line_icon.setOnClickListener(null);
					holder.line_icon.setClickable(false);
				}
			}else{
				if(list.get(position).getAttention().equals("0")){
					holder.image_selected.setVisibility(View.GONE);
					holder.line_icon.setBackgroundResource(R.drawable.image_qiudui_beijing);
					
					// Final copy so the click listener can reach this tile's views.
					final ViewHolder holder_attention=holder;
					
					holder.line_icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Rechecked on tap because the record may have been followed since the
							// listener was set.
							if(list.get(position).getAttention().equals("0")){
								MobclickAgent.onEvent(context, "attention_team");
								TCAgent.onEvent(context, "attention_team");
								// Follow limit: at count 4 the follow is allowed and count becomes
								// 5. At 5, or at a negative count, the tap is refused, count is
								// set to 5, and a toast says at most five teams can be followed.
								if(((ConcernedActivity)context).count < 5 && ((ConcernedActivity)context).count >= 0){
								holder_attention.line_icon.setBackgroundResource(R.drawable.image_qiudui_beijing_xuanzhong);
								holder_attention.image_selected.setVisibility(View.VISIBLE);
								list.get(position).setAttention("1");
								((ConcernedActivity)context).Concerned(list.get(position).getTeamid(), list.get(position).getIcon(),null);
								((ConcernedActivity)context).count= ((ConcernedActivity)context).count + 1;
								}else{
									((ConcernedActivity)context).count= 5;
									Toast.makeText(context, "最多只能关注5只球队，请取消一支再关注。", Toast.LENGTH_SHORT).show();
								}
							}
							// Rebinding moves a newly followed tile to the branch that removes its
							// listener.
							notifyDataSetChanged();
						}
					});	
				}else{
					holder.image_selected.setVisibility(View.VISIBLE);
					holder.line_icon.setBackgroundResource(R.drawable.image_qiudui_beijing_xuanzhong);
					holder.line_icon.setOnClickListener(null);
					holder.line_icon.setClickable(false);
				}
			}

			return convertView;
		}
	}

	/**
	 * Caches a tile's child views so getView skips findViewById on recycled tiles.
	 */
	private static class ViewHolder {
		ImageView image_selected;
		ImageView imageView;
		TextView textView;
		LinearLayout line_icon;
	}



	}
