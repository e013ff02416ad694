/*
 * Renders RoomitemModel entries either as list rows or as grid cells, depending on the mode passed
 * to setItem. In mode 1 the type string from the constructor picks the layout and fields: "1"
 * shows label chips and a count/max ratio, "" shows room icon, introduction and member count, and
 * any other value shows icon, introduction and count. Any other mode inflates the grid cell and
 * shows only the name and room icon. Each branch caches its own holder type in the view tag.
 */
package cn.brivoto.kq.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivoto.kq.R;
import cn.brivoto.kq.model.LabelModel;
import cn.brivoto.kq.model.RoomitemModel;

import com.talridex.util.ImagerLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterFanclub extends BaseAdapter {
    private List<RoomitemModel> records = new ArrayList<RoomitemModel>();
    private OneHolder oneHolder;
    String state = "", id = "";
    /**
     * Set by setItem; 1 selects list rows and any other value selects the grid cell.
     */
    int mode;
    ImagerLoader loader = new ImagerLoader();
    private Activity context = null;
    private LayoutInflater inflater;
    /**
     * Compared with equals in getView, so it must not be null.
     */
    String type;

    public AdapterFanclub(Activity context,String type) {
        super();
        this.context = context;
        this.type=type;
        inflater = context.getLayoutInflater();
    }

    /**
     * A null list is ignored entirely, so the mode is not changed either.
     */
    public void setItem(List<RoomitemModel> records,int mode) {
        if(records!=null) {
            this.records=records;
            this.mode=mode;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no guard here, so an out-of-range position throws IndexOutOfBoundsException.
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        oneHolder = new OneHolder();
        if(mode==1){
            if (convertView == null) {
                // "1" uses the plain room row, while "" and any other value use the fans layout.
                if(type.equals("1")){
                    convertView = inflater.inflate(R.layout.concern_item1, null);
                }else{
                    convertView = inflater.inflate(R.layout.concern_item_fans, null);
                }
                oneHolder.name = (TextView) convertView.findViewById(R.id.txt_name);
                oneHolder.logo = (ImageView) convertView.findViewById(R.id.abc_fragment_nearby__listview__iv_faceimg);
                oneHolder.img_suo = (ImageView) convertView.findViewById(R.id.img_suo);
                oneHolder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
                oneHolder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
                oneHolder.txt_introduce = (TextView) convertView.findViewById(R.id.txt_introduce);
                oneHolder.ll_labels = (LinearLayout) convertView.findViewById(R.id.ll_labels);
                convertView.setTag(oneHolder);
            } else {
                oneHolder = (OneHolder) convertView.getTag();
            }
            // The empty type reads room_icon and member_count instead of icon and count, so a
            // member count of 8 shows "人数8".
            if(type.equals("")){
                loader.LoadImage(records.get(position).getRoom_icon(), oneHolder.logo);
                oneHolder.txt_introduce.setText(records.get(position).getIntroduction());
                oneHolder.txt_count.setText("人数" + "" + records.get(position).getMember_count());
                oneHolder.txt_count.getBackground().setAlpha(40);
            }else if(type.equals("1")){
                loader.LoadImage(records.get(position).getIcon(), oneHolder.logo);
                // Cleared before adding so a recycled row drops the labels of its earlier row;
                // each label inflates its own abc_room_lables_item view.
                oneHolder.ll_labels.removeAllViews();
                for(int i=0;i<records.get(position).getLables().size();i++){

                    LinearLayout linear = (LinearLayout) LayoutInflater.from(context)
                            .inflate(R.layout.abc_room_lables_item, null);
                    TextView dialog_msg = (TextView) linear.findViewById(R.id.txt_lables);
                    dialog_msg.setText(((LabelModel) records.get(position).getLables().get(i)).getName());
                    oneHolder.ll_labels.addView(linear);
                }
                // For count 5 and max 20 this shows "(5/20)".
                oneHolder.txt_count.setText("(" + records.get(position).getCount() + "/" + records.get(position).getMax_count() + ")");
            }else{
                loader.LoadImage(records.get(position).getIcon(), oneHolder.logo);
                oneHolder.txt_introduce.setText(records.get(position).getIntroduction());
                oneHolder.txt_count.setText("人数" + "" + records.get(position).getCount());
                oneHolder.txt_count.getBackground().setAlpha(40);
            }
            // Unlike AdapterAddroom, only "0" hides the lock icon and any other value shows it.
            // getVerification() must not be null.
            if(records.get(position).getVerification().equals("0")){
                oneHolder.img_suo.setVisibility(View.GONE);
            }else{
                oneHolder.img_suo.setVisibility(View.VISIBLE);
            }
            oneHolder.name.setText(records.get(position).getName());
        }else{
            // The grid branch uses a separate holder that keeps just the name and icon views.
            ViewHolder holder;
            if (convertView == null) {// 第一次創建View时，噹前item對应的view
                convertView = inflater.inflate(R.layout.abc_grid_rooms, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.icon);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(records.get(position).getName());
            loader.LoadImage(records.get(position).getRoom_icon(), holder.imageView);
        }
        return convertView;
    }


    class ViewHolder {
        TextView textView;
        ImageView imageView;


    }
    class OneHolder {
        private TextView name,  txt_count,txt_num,txt_introduce;
        private ImageView logo,img_suo;
        private LinearLayout ll_labels;
    }



}
