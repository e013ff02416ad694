/*
 * Feeds a list or grid of recommended rooms, each cell showing the room name and icon over a
 * semi-transparent strip. SetItme swaps in a non-null list and refreshes. getView inflates
 * recommend_fans_item once per recycled view and caches its lookups in a holder tag.
 */
package cn.brivoto.kq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.RoomitemModel;

import com.talridex.util.ImagerLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterFansRoom extends BaseAdapter {
    /**
     * Never null: it starts empty and SetItme only assigns non-null lists, so getCount can call
     * size directly.
     */
    private List<RoomitemModel> list = new ArrayList<RoomitemModel>();
    private Context mContext;
    private ImagerLoader loader = new ImagerLoader(true);

    public AdapterFansRoom(Context mContext) {
        super();
        this.mContext = mContext;
    }
    public void SetItme(List<RoomitemModel> list)
    {
        if(list!=null) {
            this.list=list;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the room model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OneHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_fans_item, null);
            holder = new OneHolder();
            holder.main_lay = (RelativeLayout) convertView.findViewById(R.id.main_lay);
            holder.txt_name = (TextView) convertView
                    .findViewById(R.id.txt_name);
            holder.txt_num = (TextView) convertView
                    .findViewById(R.id.txt_num);
            holder.rl_num = (LinearLayout) convertView
                    .findViewById(R.id.rl_num);
            holder.img_room = (ImageView) convertView
                    .findViewById(R.id.img_room);
            convertView.setTag(holder);
        } else {
            holder = (OneHolder) convertView.getTag();
        }
        holder.txt_name.setText(list.get(position).getName());
        // Sets the strip background to alpha 80 out of 255 on every bind.
        holder.rl_num.getBackground().setAlpha(80);
        loader.LoadImage(list.get(position).getIcon(), holder.img_room);
        return convertView;
    }

    class OneHolder {
        private TextView txt_name,txt_num;
        ImageView img_room;
        LinearLayout rl_num;
        RelativeLayout main_lay;
    }

}
