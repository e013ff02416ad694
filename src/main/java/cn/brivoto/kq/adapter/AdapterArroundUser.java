/*
 * Shows nearby users in a list using one row layout, binding nickname, a large avatar variant,
 * distance, signature, a sex badge, age, and team icon and name. setItem replaces the list and
 * refreshes. getView reuses the holder stored in each row's tag, and every field is set again on
 * each bind so a recycled row loses what it showed before.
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
import cn.brivoto.kq.model.UserModel;

import com.talridex.util.ImagerLoader;
import com.talridex.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterArroundUser extends BaseAdapter {
    /**
     * Starts empty, so the list shows nothing until setItem; setItem keeps the caller's list, not
     * a copy.
     */
    private List<UserModel> records = new ArrayList<UserModel>();
    private OneHolder oneHolder;
    private Activity context = null;
    ImagerLoader loader = new ImagerLoader();
    private LayoutInflater inflater;
    String follow_other,follow_me = "", id = "";
  

    public AdapterArroundUser(Activity context) {
        super();
        this.context = context;
        inflater = context.getLayoutInflater();
    }

    /**
     * A null list is ignored, leaving the current rows in place.
     */
    public void setItem(List<UserModel> records) {
        if(records!=null) {
            this.records=records;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position is caught and printed, and null is returned.
        Object obj = null;
        try {
            obj = records.get(position);
        }catch(Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new holder is made on each call but is replaced by the tagged one when a row is
        // recycled.
        oneHolder = new OneHolder();
        if (convertView == null) {
                convertView = inflater.inflate(R.layout.arround_user_item1, null);
            oneHolder.name = (TextView) convertView.findViewById(R.id.txt_name);
            oneHolder.logo = (ImageView) convertView.findViewById(R.id.abc_fragment_nearby__listview__iv_faceimg);
            oneHolder.txt_distance = (TextView) convertView.findViewById(R.id.txt_distance);
            oneHolder.txt_introduce= (TextView) convertView.findViewById(R.id.txt_introduce);
            oneHolder.ll_sex= (LinearLayout) convertView.findViewById(R.id.ll_sex);
            oneHolder.tv_sex= (TextView) convertView.findViewById(R.id.tv_sex);
            oneHolder.tv_age= (TextView) convertView.findViewById(R.id.tv_age);
            oneHolder.iv_team_icon= (ImageView) convertView.findViewById(R.id.iv_team_icon);
            oneHolder.tv_team_name= (TextView) convertView.findViewById(R.id.tv_team_name);
            convertView.setTag(oneHolder);
        } else {
            oneHolder = (OneHolder) convertView.getTag();
        }
        oneHolder.name.setText(records.get(position).getNickname());

        // The avatar URL gets a "_L" suffix. When StringUtil.isJPG rejects the icon the suffix is
        // appended, so "abc" becomes "abc_L"; otherwise "_L", the icon and the index from
        // StringUtil.indexJPG go to StringUtil.insertString, which places the suffix inside the
        // string.
        if(!StringUtil.isJPG(records.get(position).getIcon())){
            loader.LoadImage(records.get(position).getIcon()+"_L", oneHolder.logo);
        }else{
            loader.LoadImage(StringUtil.insertString("_L",records.get(position).getIcon(),StringUtil.indexJPG(records.get(position).getIcon())), oneHolder.logo);
        }
        oneHolder.txt_distance.setText(records.get(position).getDistance());
        oneHolder.txt_introduce.setText(records.get(position).getSignature());
        // Sex "1" gets the man badge and 男, and "2" gets the woman badge and 女. Any other value
        // keeps the woman background but clears the text, so a recycled row drops its old label.
        // getSex() must not be null.
        if(records.get(position).getSex().equals("1")){
            oneHolder.ll_sex.setBackgroundResource(R.drawable.abc_button_roundcorner_man);
            oneHolder.tv_sex.setText("男");
        }else if(records.get(position).getSex().equals("2")){
            oneHolder.ll_sex.setBackgroundResource(R.drawable.abc_button_roundcorner_woman);
            oneHolder.tv_sex.setText("女");
        }else{
            oneHolder.ll_sex.setBackgroundResource(R.drawable.abc_button_roundcorner_woman);
            oneHolder.tv_sex.setText("");
        }
        oneHolder.tv_age.setText(records.get(position).getAge());
        loader.LoadImage(records.get(position).getTeamicon(), oneHolder.iv_team_icon);
        oneHolder.tv_team_name.setText(records.get(position).getTeamname());
        return convertView;
    }


    class OneHolder {
        private TextView name,  txt_distance,txt_introduce,tv_sex,tv_age,tv_team_name;
        private ImageView logo,iv_team_icon;
        private LinearLayout ll_sex;
    }

}
