/*
 * Inflates one member avatar item, loads the image from the given URL through a loader shared by
 * all items of this instance, and shows the owner badge when isOwner is true; otherwise the badge
 * keeps its layout visibility.
 */
package cn.brivoto.kq.activity.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.brivoto.kq.R;

import com.talridex.util.ImagerLoader;

public class RoomMemberView {
	private Activity context;
	private LayoutInflater inflater;
	private ImagerLoader loader=new ImagerLoader();

	public RoomMemberView(Activity context) {
		this.context = context;
		inflater = context.getLayoutInflater();
	}
	public View getView(String url,boolean isOwner) {
		View view = inflater.inflate(R.layout.abc_member_item,null);
		ImageView icon=(ImageView) view.findViewById(R.id.icon);
		ImageView iv_owner=(ImageView) view.findViewById(R.id.iv_owner);
		loader.LoadImage(url, icon);
		if(isOwner){
			iv_owner.setVisibility(View.VISIBLE);
		}
		return view;
	}
}
