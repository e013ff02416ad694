/*
 * Backs a list of RoomitemModel rows whose look depends on the type given at construction. Type 3
 * inflates the fans layout with member count and introduction, type 2 shows a count/max ratio plus
 * label chips, and any other type shows the room number. setItem swaps in the caller's list and
 * triggers a redraw, after which getView binds each row through a holder cached in the view tag.
 * doPullDate builds a request for one row's id and hands it, with the caller's callback, to
 * WebRequestUtil.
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

import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.talridex.util.ImagerLoader;
import com.talridex.util.WebRequestUtil;
import com.melrevo.football.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AdapterAddroom extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setItem; setItem stores the caller's list itself,
     * not a copy.
     */
    private List<RoomitemModel> records = new ArrayList<RoomitemModel>();
    /**
     * Holds the holder of whichever row getView bound last; it is reassigned on every call.
     */
    private OneHolder oneHolder;
    private Activity context = null;
    ImagerLoader loader = new ImagerLoader();
    private LayoutInflater inflater;
    /**
     * getView overwrites id with the id of each row it binds, so it ends up holding the last bound
     * row's id.
     */
    String follow_other,follow_me = "", id = "";
    /**
     * 3 picks the fans layout with member count and introduction, 2 shows count/max and labels,
     * anything else shows the room number.
     */
    private int type;
    public AdapterAddroom(Activity context,int type) {
        super();
        this.context = context;
        this.type=type;
        inflater = context.getLayoutInflater();
    }

    /**
     * A null list is ignored, which keeps the previous rows and skips the refresh.
     */
    public void setItem(List<RoomitemModel> records) {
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
        // An out-of-range position is caught and printed, and null is returned instead.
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

        oneHolder = new OneHolder();
        // The layout is picked only when inflating; type is fixed for the adapter's life, so
        // recycled views always match it.
        if (convertView == null) {
            if(type== 3) {
                convertView = inflater.inflate(R.layout.concern_item_fans, null);
            }else{
                convertView = inflater.inflate(R.layout.concern_item1, null);
            }
            oneHolder.name = (TextView) convertView.findViewById(R.id.txt_name);
            oneHolder.logo = (ImageView) convertView.findViewById(R.id.abc_fragment_nearby__listview__iv_faceimg);
            oneHolder.img_suo = (ImageView) convertView.findViewById(R.id.img_suo);
            oneHolder.txt_count= (TextView) convertView.findViewById(R.id.txt_count);
            oneHolder.txt_num=(TextView) convertView.findViewById(R.id.txt_num);
            oneHolder.txt_introduce= (TextView) convertView.findViewById(R.id.txt_introduce);
            oneHolder.ll_labels= (LinearLayout) convertView.findViewById(R.id.ll_labels);
            convertView.setTag(oneHolder);
        } else {
            oneHolder = (OneHolder) convertView.getTag();
        }
        // Only a verification of "1" shows the lock icon; any other value hides it, which also
        // resets a recycled row. getVerification() must not be null.
        if(records.get(position).getVerification().equals("1")){
            oneHolder.img_suo.setVisibility(View.VISIBLE);
        }else{
            oneHolder.img_suo.setVisibility(View.GONE);
        }
        if(type==2){
            // For count 3 and max 10 this shows "(3/10)".
            oneHolder.txt_count.setText("(" + records.get(position).getCount() + "/" + records.get(position).getMax_count() + ")");
            oneHolder.txt_num.setVisibility(View.GONE);
            oneHolder.txt_introduce.setVisibility(View.GONE);

            // Clearing first stops a recycled row from keeping the labels of the row it showed
            // before.
            oneHolder.ll_labels.removeAllViews();
            // Each label is followed by a transparent spacer 20 pixels wide, so three labels add
            // six children.
            for(int i=0;i<records.get(position).getLables().size();i++){
                TextView label = new TextView(context);
                label.setBackgroundResource(R.drawable.abc_button_roundcorner_light_orange1);
                label.setTextColor(context.getResources().getColor(R.color.kq_text_white));
                label.setTextSize(16);
                ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                label.setLayoutParams(params);
                label.setText(((LabelModel) records.get(position).getLables().get(i)).getName());
                TextView txt_main=new TextView(context);
                ViewGroup.LayoutParams params1=new ViewGroup.LayoutParams(20, ViewGroup.LayoutParams.WRAP_CONTENT);
                txt_main.setLayoutParams(params1);
                txt_main.setBackgroundResource(R.drawable.trans_bg);
                oneHolder.ll_labels.addView(label);
                oneHolder.ll_labels.addView(txt_main);
            }
        }else if(type==3){
            // Prefixes the member count, so a count of 12 shows "人数12"; the count background is
            // then faded to alpha 40 of 255.
            oneHolder.txt_count.setText("人数" + "" + records.get(position).getCount());
            oneHolder.txt_count.getBackground().setAlpha(40);
            oneHolder.txt_introduce.setText(records.get(position).getIntroduction());
        }else{
            // Shows the room number label followed by the row's id.
            oneHolder.txt_count.setText("房间号：" + records.get(position).getId());
        }
        id=records.get(position).getId();
        loader.LoadImage(records.get(position).getIcon(), oneHolder.logo);
        oneHolder.name.setText(records.get(position).getName());
        return convertView;
    }


    class OneHolder {
        private TextView name,  txt_count,txt_num,txt_introduce;
        private ImageView logo,img_suo;
        private LinearLayout ll_labels;
    }

    /**
     * Sends the action with platform "0", the current player id and this row's id as u_user_id. An
     * exception thrown while building or sending, such as a bad position, is caught and printed.
     */
    private void doPullDate(final int position, String action, MCHttpCallBack listen){
        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("app_action", action));
            params.add(new BasicNameValuePair("app_platform", "0"));
            params.add(new BasicNameValuePair("u_uid", "" + AppConfig.getInstance().getPlayerId()));
            params.add(new BasicNameValuePair("u_user_id", records.get(position).getId()));
            WebRequestUtil httpUitl = new WebRequestUtil(context);
            httpUitl.execute(false, AppConfig.getInstance().makeUrl(Integer.parseInt("2025")), params, listen);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
