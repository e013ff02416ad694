/*
 * Lets the user pick one home team for a fan club from a grid, then moves on to creating the club.
 * init shows a progress dialog and fetches the team list through doPullDate with action "2102".
 * The result is stored in myTeamModel and, when the code is "0", handed to GridAdapter. Tapping a
 * team sets that team's state to 1 and every other team's to 0, so Next can find the pick by its
 * non-zero state and start CreatMyFansHouseActivity with the team's icon and id. An extra last
 * cell hands off to ConcernedActivity instead, and a RESULT_OK from a started screen is passed up
 * before this one closes.
 */
package com.melrevo.kq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.AgentActivity;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.MyTeamModel;
import cn.brivoto.kq.model.TournamentModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.CPorgressDialog;
import com.talridex.util.ImagerLoader;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChooseFansTeamActivity extends AgentActivity {
	private GridView userGridview;
	private GridAdapter adapter;
	private TextView txt_play;
	private MyTeamModel myTeamModel;
	/**
	 * Request code used for both screens this activity starts; ConcernedActivity also checks for
	 * the literal 21 in its results.
	 */
	public static final int REQUEST_CODE_CREATE_HOURSE = 21;
	/**
	 * Set in Next as soon as any team is found with a non-zero state.
	 */
	private boolean isTeamChoosed = false; //判断主队是否被选择的标志
	private String chooseTeamIcon;
	private String chooseTeamId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_choose_layout);
		adapter = new GridAdapter(this);
		userGridview = (GridView) findViewById(R.id.grid);
		userGridview.setAdapter(adapter);
		userGridview.setFocusable(false);
		userGridview.setFocusableInTouchMode(false);
		userGridview.setSelector(new ColorDrawable(0));
		 init();
	}
	public void FansRoom(View view){
		
	}
	public void Next (View view){
		// If the list has not loaded or the load failed, there is nothing to choose from, so the
		// same prompt as for no selection is shown.
		if(myTeamModel == null || myTeamModel.getRecords_teams() == null)
		{
			Toast.makeText(this, "请选择球迷会的主队", Toast.LENGTH_SHORT).show();
			return;
		}
		// Scans every team, and the last one with a non-zero state wins; the grid's click handler
		// keeps at most one team at state 1.
		for(int i = 0; i< myTeamModel.getRecords_teams().size();i++)
		{
			if(myTeamModel.getRecords_teams().get(i).getState()!=0)
			{
				isTeamChoosed = true;
				chooseTeamIcon = myTeamModel.getRecords_teams().get(i).getIcon();
				chooseTeamId = myTeamModel.getRecords_teams().get(i).getTeamid();
			}
			
		}
		if(!isTeamChoosed)
		{
			Toast.makeText(this, "请选择球迷会的主队", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The chosen team's icon and id go to the next screen as the extras "icon" and "id",
			// and its outcome comes back in onActivityResult.
			startActivityForResult(new Intent(this,CreatMyFansHouseActivity.class).putExtra("icon", chooseTeamIcon).putExtra("id", chooseTeamId),REQUEST_CODE_CREATE_HOURSE);
		}
	}
	public void NormalRoom (View view){
		
	}
	private void init() {
		CPorgressDialog.showProgressDialog(this);
		// The anonymous TypeToken subclass captures MyTeamModel as the type WebRequestUtil builds
		// the result as before handing it to onSucces.
		Type typeinfo = new TypeToken<MyTeamModel>() {
		}.getType();
		doPullDate(false,typeinfo,"2102",new WebRequestUtilListener<Object>() {
			@Override
			public void onSucces(Object result) {
				CPorgressDialog.hideProgressDialog();
				myTeamModel = (MyTeamModel) result;
				// "0" is the success code; any other code shows the server's message and leaves
				// the grid as it was.
				if (myTeamModel.getResult_code().equals("0")) {
					
					adapter.SetItme(myTeamModel.getRecords_teams());
				} else
					Toast.makeText(ChooseFansTeamActivity.this, myTeamModel.getMessage(), Toast.LENGTH_SHORT).show();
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
	public void back (View view){
		finish();
	}
	private class GridAdapter extends BaseAdapter {
		private Context mContext;
		private List<TournamentModel> list = new ArrayList<TournamentModel>();
		ImagerLoader loader = new ImagerLoader();

		public GridAdapter(Context mContext) {
			this.mContext = mContext;

		}

		/**
		 * A null list is ignored, so list stays the non-null list it was given at construction or
		 * last set.
		 */
		public void SetItme(List<TournamentModel> list) {
			if (list != null) {
				this.list = list;
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// The grid has one cell more than there are teams, for the extra "其他" entry. With 3
			// teams the count is 4: positions 0 to 2 are teams and 3 is "其他". An empty list still
			// shows that one cell.
			return list == null ? 0 : (list.size() + 1);
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.abc_grid_team, null);
				holder = new ViewHolder();
				holder.image_selected = (ImageView)convertView.findViewById(R.id.image_selected);
				holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
				holder.textView = (TextView) convertView.findViewById(R.id.text);
				holder.line_icon = (LinearLayout) convertView.findViewById(R.id.line_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Views are recycled, so each branch sets visibility, background and click listener
			// itself instead of relying on what the reused view last showed.
			if (position == list.size()) {
				holder.textView.setText("其他");
				holder.image_selected.setVisibility(View.GONE);
				holder.line_icon.setBackgroundResource(R.drawable.image_qiudui_beijing);
				holder.imageView.setImageResource(R.drawable.btn_change_zhudui);
				holder.line_icon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sets this screen's result to RESULT_OK, opens the team-following screen
						// in mode "3" and finishes this screen.
						ChooseFansTeamActivity.this.setResult(Activity.RESULT_OK);
						((Activity) mContext).startActivityForResult(
								new Intent(mContext,
										ConcernedActivity.class).putExtra(
										"type", "3"), REQUEST_CODE_CREATE_HOURSE);
						((Activity) mContext).finish();
						
					}
				});
			} else if(position < list.size()) {
				holder.textView.setText(list.get(position).getName());
				loader.LoadImage(list.get(position).getIcon(),
						holder.imageView);
				if(list.get(position).getState() == 0)
				{
					holder.image_selected.setVisibility(View.GONE);
					holder.line_icon.setBackgroundResource(R.drawable.image_qiudui_beijing);
					
					//选择按钮的点击响应
					holder.line_icon.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Clears every team before marking the tapped one, which keeps a
							// single selection. The refresh then redraws the tapped cell as
							// selected.
							for(int i = 0;i<list.size();i++)
							{
								list.get(i).setState(0);
							}
							list.get(position).setState(1);
							notifyDataSetChanged();
							
						}
					});
				}
				else
				{
					holder.image_selected.setVisibility(View.VISIBLE);
					holder.line_icon.setBackgroundResource(R.drawable.image_qiudui_beijing_xuanzhong);
					// With the listener removed, tapping an already selected team does nothing.
					holder.line_icon.setOnClickListener(null);
					//目前是不支持取消主队选择
				}
				
			}
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView imageView,image_selected;
		TextView textView;
		LinearLayout line_icon;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any RESULT_OK from a started screen ends this one too and forwards RESULT_OK to
		// whichever screen opened it.
		if(resultCode == Activity.RESULT_OK)
		{
			ChooseFansTeamActivity.this.setResult(Activity.RESULT_OK);
			Log.d("KAG_APP", "ChooseFansTeamActivity_onActivityResult");
			finish();
		}
	}

	private void doPullDate(boolean isLazyLoad, Type typeinfo, String URL,
			WebRequestUtilListener<Object> listener) {

		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		
		// The action code also keys the URL: makeUrl receives it parsed as an int. It must be a
		// numeric string such as "2102", or parseInt throws NumberFormatException.
		pair.add(new BasicNameValuePair("app_action", URL));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(this)));
		// Appending "" turns the player id into a string whatever its type.
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		new WebRequestUtil(this).execute(isLazyLoad,
				AppConfig.getInstance().makeUrl(Integer.parseInt(URL)), typeinfo,
				pair, listener);
	}
}
