/*
 * Shows a list of avatar photos in a grid and, in edit mode, lets the user add a photo, set one as
 * the header or delete one. setMembers installs the list and, when editing with fewer than eight
 * photos, appends a shared placeholder entry that getView draws as the add tile. Tapping a photo
 * records its id, icon and position through setPhoto and opens a dialog. The dialog's buttons go
 * to PopupNoWinBtnOnclick, which sends a request through doPullDate with that recorded id and, on
 * success, edits members and calls setMembers again to rebuild the grid. An id of "0" marks the
 * photo currently used as the header.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.model.BaseModel;
import cn.brivoto.kq.model.PhotoChangeModel;
import cn.brivoto.kq.model.RoomitemModel;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.DialogUtils;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.football.EditfileActivity;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GridPhotoAdapter extends ArrayAdapter<String> {
	/**
	 * Read by getCount and getView. setMembers stores the caller's list itself and then adds or
	 * removes photoItem in it, so the caller's list changes too.
	 */
	private List<RoomitemModel> members = new ArrayList<RoomitemModel>();
	private String targetId;
	private String icon;
	private int oldIndex = 0;
	private boolean isEdit = false;
	public boolean isInDeleteMode;
	private Activity context;
	private int res;
	/**
	 * Placeholder entry that stands for the add tile; it is only appended as the last element, and
	 * canAddPhoto records whether it is currently in members.
	 */
	private RoomitemModel photoItem;
	private BaseModel model = new BaseModel();
	private PhotoChangeModel changeModel = new PhotoChangeModel();
	/**
	 * Position of the photo last tapped, set by setPhoto and used by the dialog callbacks to pick
	 * which entry to mark or remove.
	 */
	private int index;
	private boolean canAddPhoto = false;// 是否可以继续添加头像
	DialogUtils dialog;


	/**
	 * The layout id is kept in res and inflated for each new cell; what is shown comes from
	 * members, since getCount counts that list.
	 */
	public GridPhotoAdapter(Activity context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.context = context;
		res = textViewResourceId;
		isInDeleteMode = false;
		photoItem = new RoomitemModel();
		dialog = new DialogUtils(context);
	}

	/**
	 * 设置成员的头像
	 * 
	 * @param members
	 *            头像列表
	 * @param isEdit
	 *            是否可以编辑
	 */
	public void setMembers(List<RoomitemModel> members, boolean isEdit) {
		this.members = members;
		this.isEdit = isEdit;
		oldIndex = 0;
		// The placeholder is taken out first so it is never counted as a photo or added twice when
		// the list is rebuilt after a change.
		if (canAddPhoto) {
			members.remove(photoItem);
		}
		// Example: 3 photos in edit mode give 4 entries with the add tile last; 8 photos give 8
		// entries and no add tile.
		if (isEdit) {
			if (members.size() < 8) {
				members.add(photoItem);
				canAddPhoto = true;
			} else
				canAddPhoto = false;
		}
		// Result code 200 is set on the host activity on every call, including the rebuilds after
		// a set or delete.
		context.setResult(200);
		notifyDataSetChanged();
	}

	/**
	 * 获取当前选中的头像id
	 */
	private String getPhotoId() {
		return targetId;
	}

	/**
	 * 设置id和头像名称
	 * 
	 * @param id
	 *            头像id
	 * @param icon
	 *            icon名称
	 */
	private void setPhoto(String id, String icon, int index) {
		targetId = id;
		this.icon = icon;
		this.index = index;
	}

	public int getCount() {
		return members.size();
	}

	/**
	 * Joins all ids with commas, e.g. ids 5 and 7 build ",5,7" and return "5,7"; needs at least
	 * one entry, since substring(1) of an empty string throws. The placeholder entry is included
	 * whenever it is in the list.
	 */
	public String getMemberId() {
		String id = "";
		for (int i = 0; i < members.size(); i++) {
			id += "," + members.get(i).getId();
		}
		return id.substring(1);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(res, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.badgeDeleteView = (ImageView) convertView
					.findViewById(R.id.badge_delete);
			holder.tv_header = (TextView) convertView
					.findViewById(R.id.tv_header);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LinearLayout button = (LinearLayout) convertView
				.findViewById(R.id.button_avatar);
		// The last cell in edit mode is the add tile only while canAddPhoto is true; with eight
		// photos it is drawn as an ordinary photo.
		if (isEdit && position == members.size() - 1) {
			if (canAddPhoto) {
				holder.imageView.setImageResource(R.drawable.icon_addphoto);
				holder.tv_header.setVisibility(View.GONE);
				holder.imageView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						// The picker opens only when the host activity is an EditfileActivity; for
						// any other activity the tap does nothing.
						if (context instanceof EditfileActivity) {
							
							((EditfileActivity) context).openPhotoPop();
						} else if (context instanceof EditfileActivity){
							((EditfileActivity) context).openPhotoPop();
						}
					}
				});
				
			} else {
				// tv_header marks the current header photo and is shown only on the entry whose id
				// is "0"; alpha 180 of 255 makes its background partly see-through.
				holder.tv_header.getBackground().setAlpha(180);
				if (members.get(position).getId().equals("0")) {
					holder.tv_header.setVisibility(View.VISIBLE);
				} else
					holder.tv_header.setVisibility(View.GONE);

				Picasso.with(context).load(members.get(position).getIcon()).placeholder(R.drawable.ic_my_empty).into(holder.imageView);

				if (isEdit)
					holder.imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// setPhoto must run before the dialog opens, because the request reads
							// targetId and the callbacks read index once a dialog button is
							// clicked. The boolean tells the dialog whether this photo is already
							// the header.
							setPhoto(members.get(position).getId(), members
									.get(position).getIcon(), position);
							dialog.showPhotoDialog(new PopupNoWinBtnOnclick(), members
									.get(position).getId().equals("0") ? true : false);
						}
					});
			}
		} else {

			// Same drawing as above, used for every cell except the add-tile position in edit
			// mode.
			holder.tv_header.getBackground().setAlpha(180);
			if (members.get(position).getId().equals("0")) {
				holder.tv_header.setVisibility(View.VISIBLE);
			} else
				holder.tv_header.setVisibility(View.GONE);

			Picasso.with(context).load(members.get(position).getIcon()).placeholder(R.drawable.ic_my_empty).into(holder.imageView);

			if (isEdit)
				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setPhoto(members.get(position).getId(), members.get(
								position).getIcon(), position);
						dialog.showPhotoDialog(new PopupNoWinBtnOnclick(), members
								.get(position).getId().equals("0") ? true : false);
					}
				});
		}

		return convertView;
	}
	
	/**
	 * 设置头像,删除头像两个点击事件实现类
	 */
	private class PopupNoWinBtnOnclick implements View.OnClickListener {

		/**
		 * Dispatches on the clicked view id: ll_setheader sends action "2139" and ll_delete sends
		 * "2140", both with the id stored by setPhoto; any other id does nothing.
		 */
		@Override
		public void onClick(View v) {
			Type typeinfo = new TypeToken<PhotoChangeModel>() {}.getType();
			new DemoHXSDKHelper();
			
			switch (v.getId()) {
			case R.id.ll_setheader:
				doPullDate(false, typeinfo, "2139", new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						// On success the old header entry (id "0") takes the icon id returned by
						// the server and the tapped entry becomes "0", moving the header marker;
						// the null check skips entries without an id.
						changeModel = (PhotoChangeModel) result;
						if (changeModel.getResult_code().equals("0")) {
							Toast.makeText(context, "头像设置成功", Toast.LENGTH_SHORT).show();
							for (int i = 0; i < members.size(); i++) {

								if (members.get(i).getId() != null && members.get(i).getId().equals("0")) {
									members.get(i).setId(changeModel.getIcon_id());
								}
							}
							members.get(index).setId("0");
							// Rebuilding through setMembers removes and re-adds the placeholder,
							// so it stays last.
							setMembers(members,true);
						} else {
							Toast.makeText(context, changeModel.getMessage(), Toast.LENGTH_SHORT)
								.show();
						}
					}

					@Override
					public void onFail(Object result) {

					}

					@Override
					public void onError() {

					}
				});
				// The dialog closes as soon as the request is started, before any reply arrives.
				DialogUtils.dismiss();
				break;
			case R.id.ll_delete:
				doPullDate(false, typeinfo, "2140", new WebRequestUtilListener<Object>() {

					@Override
					public void onSucces(Object result) {
						model = (BaseModel) result;
						if (model.getResult_code().equals("0")) {
							Toast.makeText(context, "头像删除成功", Toast.LENGTH_SHORT).show();
							// Removing by the stored index and then rebuilding brings the add tile
							// back once the count drops below eight: 8 photos minus one give 7
							// plus the tile.
							members.remove(index);
							setMembers(members,true);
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
				DialogUtils.dismiss();
				break;
			default:
				break;
			}
			
		}

	}
	
	/**
	 * 设置或删除头像的请求
	 */
	private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
			final WebRequestUtilListener<Object> listener) {
		// The action string is both a form field and, parsed as an int, the key for makeUrl, so it
		// must be numeric. isLazyLoad and the result type go unchanged to WebRequestUtil.execute.
		ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", action));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context)));
		pair.add(new BasicNameValuePair("u_icon_id", getPhotoId()));
		new WebRequestUtil(context).execute(isLazyLoad, AppConfig
				.getInstance().makeUrl(Integer.parseInt(action)), typeinfo,
				pair, listener);
	}

	/**
	 * Holds the views looked up once per inflated cell, so recycled cells skip findViewById.
	 */
	private static class ViewHolder {
		ImageView imageView;
		TextView textView;
		ImageView badgeDeleteView;
		TextView tv_header;
	}
}
