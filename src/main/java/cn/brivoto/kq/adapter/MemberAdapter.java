/*
 * Shows room members in a list where position 0 is the owner row, headed "房主" with an owner badge,
 * and position 1 starts the "成员" section. setItem(List) installs the members and resets the
 * selection flags, setItem(String) sets the display mode, and selectOnly marks a single row. In
 * mode "1" each row from position 1 shows a badge whose background follows its selection flag.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.FriendsModel;

import com.talridex.util.ImagerLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员列表的adapter
 * 
 */
public class MemberAdapter extends BaseAdapter {


	private LayoutInflater inflater;//转换器
	static String URL_PATH;
	ViewHolder viewHolder =null;
	List<FriendsModel> list =new ArrayList<FriendsModel>();// 数据列表
	private Activity context;
	private ImagerLoader loader=new ImagerLoader(true);//加载图片
	/**
	 * Display mode: only "1" shows the selection badges; any other value hides them.
	 */
	private String type = "0";
	/**
	 * selected holds selection flags, one per member, read by position in getView.
	 */
	List<Boolean> selected = new ArrayList<Boolean>();

	public MemberAdapter(Activity context) {
	
		this.context = context;

		this.inflater = context.getLayoutInflater();

	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Rebuilds the flags with exactly one entry per member and only entry i true; i must be from 0
	 * to size-1, or set throws. Example: 4 members and i = 2 give [false, false, true, false].
	 */
	public void selectOnly(int i){
		selected.clear();
		for (int j = 0; j < list.size(); j++){
			selected.add(false);
		}
		selected.set(i, true);
		notifyDataSetChanged();
	}
	
	/**
	 * A null list is ignored. Example: 3 members give flags [true, false, false, false]; row 0
	 * never draws a badge, so no member row starts marked.
	 */
	public void setItem(List<FriendsModel> list) {
		if (list != null){
			this.list = list;
			selected.clear();
			for (int i = 0; i < list.size(); i++){
				// At i == 0 two flags are added, so selected gets size+1 entries with true first.
				// Earlier flags are cleared first, so calling again starts afresh.
				if (i == 0)
					selected.add(true);
				selected.add(false);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * A null mode is ignored and the previous mode stays.
	 */
	public void setItem(String type) {
		if (type != null){
			this.type = type;
			notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	

	@Override
	public View getView(final int postion, View view, ViewGroup arg2) {

		//优化 ListView
		if (view==null) {
			// The holder is stored under the R.id.ViewHolder key rather than as the plain tag.
			view=inflater.inflate(R.layout.abc_activity_member_itme, null);
			
			viewHolder=new ViewHolder(view);
			view.setTag(R.id.ViewHolder, viewHolder);
		}else {
			
			viewHolder=(ViewHolder) view.getTag(R.id.ViewHolder);
		}
		loader.LoadImage(list.get(postion).getIcon(), viewHolder.icon);


		viewHolder.name.setText(list.get(postion).getNickname());
		viewHolder.desc.setText(list.get(postion).getSignature());
		// Each branch sets title, iv_owner and iv_delete explicitly, because a recycled row keeps
		// whatever its earlier position left on them; the owner row never shows the badge.
		if (postion == 0){
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.iv_owner.setVisibility(View.VISIBLE);
			viewHolder.iv_delete.setVisibility(View.GONE);
			viewHolder.title.setText("房主");
		} else if (postion == 1) {
			viewHolder.title.setVisibility(View.VISIBLE);
			viewHolder.iv_owner.setVisibility(View.GONE);
			viewHolder.title.setText("成员");
			if (type.equals("1")){
				viewHolder.iv_delete.setVisibility(View.VISIBLE);
				if (selected.get(postion)){
					viewHolder.iv_delete.setVisibility(View.VISIBLE);
					viewHolder.iv_delete.setBackgroundResource(R.drawable.can_choose);
				} else {
					viewHolder.iv_delete.setVisibility(View.VISIBLE);
					viewHolder.iv_delete.setBackgroundResource(R.drawable.background);
				}
			} else
				viewHolder.iv_delete.setVisibility(View.GONE);
		} else {
			// Rows from position 2 on hide the title, so each section header appears only once.
			viewHolder.title.setVisibility(View.GONE);
			viewHolder.iv_owner.setVisibility(View.GONE);
			if (type.equals("1")){
				viewHolder.iv_delete.setVisibility(View.VISIBLE);
				if (selected.get(postion))
					viewHolder.iv_delete.setBackgroundResource(R.drawable.can_choose);
				else {
					viewHolder.iv_delete.setBackgroundResource(R.drawable.background);
				}
			} else
				viewHolder.iv_delete.setVisibility(View.GONE);
		}
		return view;
		
	}

	class ViewHolder{
		
		TextView title,name,desc;

		ImageView icon, iv_owner, iv_delete;

		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.title);
			name=(TextView) view.findViewById(R.id.name);
			desc=(TextView) view.findViewById(R.id.desc);
			icon =(ImageView) view.findViewById(R.id.icon);

			iv_owner = (ImageView) view.findViewById(R.id.iv_owner);

			iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

		}
	}
	
}
