/*
 * Builds a home feed from paged server responses: doPullDate posts action 2157 with the player id
 * and page number, and the callback in initData turns the returned NewRoomModel into views. A
 * header pull, the first load, or an activity result of 2 sets page to 1 and rebuilds both
 * containers. The rebuild puts a topic view in ll_room and play views in lin_play, with a room
 * block and a fan club room block spliced in at positions that depend on how many records came
 * back. A footer pull raises page and appends play views only, stepping page back when the page is
 * empty or the request fails. The page-1 model and the child positions of the two room blocks are
 * kept, so setIndex followed by refreshRooms can drop one room entry and redraw its block in
 * place.
 */
package com.melrevo.kq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivoto.kq.BaseFragment;
import cn.brivoto.kq.DemoHXSDKHelper;
import cn.brivoto.kq.R;
import cn.brivoto.kq.activity.view.NewHuatiView;
import cn.brivoto.kq.activity.view.NewPlayView;
import cn.brivoto.kq.activity.view.NewfansroomView;
import cn.brivoto.kq.model.NewRoomItemModel;
import cn.brivoto.kq.model.NewRoomModel;
import cn.brivoto.kq.refresh.PullToRefreshView;

import com.google.gson.reflect.TypeToken;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.talridex.util.WebRequestUtilListener;
import com.melrevo.football.AppConfig;
import com.melrevo.football.SearchActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首页
 */
public class NewHomescreenFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

    /**
     * Its listeners are this fragment, and each load ends by completing the header or footer
     * indicator through onFinishLoad.
     */
    private PullToRefreshView mPullToRefreshView;
    int count=1;
    private LinearLayout lin_play;
    /**
     * Page number sent as u_page. The success callback reads this field when the response arrives,
     * so its value at that moment decides between the page-1 layout and plain appending.
     */
    public int page = 1;
    /**
     * Latest page-1 response; refreshRooms removes entries from its room lists.
     */
    private NewRoomModel homeModel = new NewRoomModel();
    /**
     * Set by setIndex: 1 makes refreshRooms edit the room records, 2 the fan club room records,
     * and any other value makes it do nothing.
     */
    private int fansRoomIndex = 0;
    /**
     * Position within the chosen list that refreshRooms removes.
     */
    private int removeIndex = 0;
    private TextView txt_score;
    private LinearLayout ll_room;
    /**
     * Child position of the room block inside lin_play, recorded while the page-1 layout is built.
     */
    private int roomIndex;
    /**
     * Child position of the fan club room block inside lin_play; refreshRooms moves it down by one
     * when the room block before it disappears.
     */
    private int clubIndex = 0;
    private TextView tv_empty, lin_comments;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_homepage_activity, null);
        // Views are looked up before the first request so the callback has targets to fill; the
        // first load runs as a header refresh from page 1.
        init(v);
        initData(true, true);
        initPop(v, null);

        return v;
    }
    private ScrollView scrollView;
    private void init(View v){
        tv_empty = (TextView)v.findViewById(R.id.tv_empty);
        tv_empty.setBackgroundColor(getActivity().getResources().getColor(R.color.kq_light_bg));
        mPullToRefreshView = (PullToRefreshView) v
                .findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
        mPullToRefreshView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        lin_comments = (TextView)v.findViewById(R.id.lin_comments);
        ll_room = (LinearLayout)v.findViewById(R.id.ll_room);
        lin_play = (LinearLayout)v.findViewById(R.id.lin_play);
        lin_play.setBackgroundColor(getActivity().getResources().getColor(R.color.white));


        // The click opens SearchActivity only when DemoHXSDKHelper.isCustomer returns false;
        // otherwise nothing starts and the empty Intent made first is dropped.
        search = (Button)v.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                DemoHXSDKHelper hx = new DemoHXSDKHelper();
                if(!hx.isCustomer(getActivity())){
                    intent = new Intent(getActivity(), SearchActivity.class);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Must be called before refreshRooms, which reads both values; room chooses the list (1 or 2)
     * and index the entry to drop.
     */
    public void setIndex(int room, int index){
        fansRoomIndex = room;
        removeIndex = index;
    }
    /**
     * Drops the entry chosen by setIndex from the model, removes the old block view at its
     * recorded child position and, if entries remain, inserts a freshly built block at that same
     * position so the order of lin_play is kept. If the room list becomes empty, nothing is
     * re-inserted, every later child shifts left by one and clubIndex follows: with roomIndex 3
     * and clubIndex 7, the club block is now at 6.
     */
    public void refreshRooms(){

        if(fansRoomIndex == 1){
            homeModel.getRoom_records().remove(removeIndex);
            lin_play.removeViewAt(roomIndex);
            if(homeModel.getRoom_records() != null && homeModel.getRoom_records().size() > 0){
                NewfansroomView roomview = new NewfansroomView(getActivity());
                lin_play.addView(roomview.getView(homeModel.getRoom_records(), "1"), roomIndex);
            }else{
                lin_comments.setVisibility(View.GONE);
                if(clubIndex > roomIndex){
                    clubIndex--;
                }
            }
        }else if(fansRoomIndex == 2){
            homeModel.getFanclub_room_records().remove(removeIndex);
            lin_play.removeViewAt(clubIndex);
            if(homeModel.getFanclub_room_records() != null && homeModel.getFanclub_room_records().size() > 0){
                NewfansroomView roomview = new NewfansroomView(getActivity());
                lin_play.addView(roomview.getView(homeModel.getFanclub_room_records(), "2"), clubIndex);
            }
        }
    }
    /**
     * isRefresh picks clear-and-rebuild versus append, and which indicator onFinishLoad completes;
     * isLazyLoad is passed through to WebRequestUtil.execute. The type token lets the response be
     * parsed into a NewRoomModel.
     */
    public void initData(final boolean isRefresh, boolean isLazyLoad){
        Type typeinfo = new TypeToken<NewRoomModel>(){}.getType();
        doPullDate(isLazyLoad, typeinfo, "2157", page, new WebRequestUtilListener<Object>() {

            @Override
            public void onSucces(Object result) {
                // On page 1 the model is replaced before the result code is checked, so refreshRooms
                // works on the latest page-1 response, even a failed one.
                final NewRoomModel homeModel = (NewRoomModel) result;
                if(page == 1){
                    NewHomescreenFragment.this.homeModel = homeModel;
                }
                // The indicator is completed before the result code is checked, so it stops for
                // error responses too.
                onFinishLoad(isRefresh);
                // Result code "0" marks success; any other code shows the server message as a
                // toast instead.
                if(homeModel.getResult_code().equals("0")){
                    if(isRefresh){
                        // A refresh starts from empty containers, so the page-1 layout below
                        // builds the whole list again.
                        lin_play.removeAllViews();
                        ll_room.removeAllViews();

                        // The topic view is shown only when a theme with a non-empty id came back;
                        // otherwise the comments header is hidden.
                        if(homeModel.getTheme()!= null && !homeModel.getTheme().getId().equals("")){
                            NewHuatiView roomview = new NewHuatiView(getActivity());
                            ll_room.addView(roomview.getView(homeModel.getTheme(), 0));
                        }else{

                            lin_comments.setVisibility(View.GONE);
                        }
                    }

                    if(homeModel.getRecords_playCollect() != null && !homeModel.getRecords_playCollect().equals("")){
                        // An empty page while loading more ends the load here: the user is told
                        // there is no more data and page is stepped back, e.g. from 3 to 2, so the
                        // next footer pull asks for page 3 again.
                        if(!isRefresh && homeModel.getRecords_playCollect().size() < 1){
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            }
                            if(page > 1){
                                page --;
                            }
                            return;

                        }
                        // On page 1 the room and fan club blocks are woven in among the plays;
                        // which layout applies depends on the record count, taken before brag
                        // records are skipped.
                        if(page == 1){
                            if(homeModel.getRecords_playCollect().size()>0){
                                tv_empty.setVisibility(View.GONE);
                            }else{
                                tv_empty.setVisibility(View.VISIBLE);
                            }

                            // Up to three records: plays first, then the room block and the fan
                            // club block at the end, each position read from the child count just
                            // after adding it.
                            if(homeModel.getRecords_playCollect().size() <=3){
                                for(int i = 0; i< homeModel.getRecords_playCollect().size(); i++){
                                    // Records with category "brag" get no view.
                                    if(!homeModel.getRecords_playCollect().get(i).getCategory().equals("brag")){
                                        NewPlayView play = new NewPlayView(getActivity(), homeModel.getUser_score(), "0");
                                        lin_play.addView(play.getView(homeModel.getRecords_playCollect().get(i),"1", true));
                                    }

                                }
                                if(homeModel.getRoom_records() != null && homeModel.getRoom_records().size() > 0){
                                    NewfansroomView roomview = new NewfansroomView(getActivity());
                                    lin_play.addView(roomview.getView(homeModel.getRoom_records(), "1"));
                                    roomIndex  = lin_play.getChildCount() - 1;
                                }

                                if(homeModel.getFanclub_room_records() != null && homeModel.getFanclub_room_records().size() > 0){
                                    NewfansroomView roomview = new NewfansroomView(getActivity());
                                    lin_play.addView(roomview.getView(homeModel.getFanclub_room_records(), "2"));
                                    clubIndex = lin_play.getChildCount() - 1;
                                }

                            }else if(homeModel.getRecords_playCollect().size() > 3 && homeModel.getRecords_playCollect().size() <=6){
                                for(int i = 0; i< homeModel.getRecords_playCollect().size(); i++){
                                    if(!homeModel.getRecords_playCollect().get(i).getCategory().equals("brag")){
                                        NewPlayView play = new NewPlayView(getActivity(), homeModel.getUser_score(), "0");
                                        lin_play.addView(play.getView(homeModel.getRecords_playCollect().get(i), "1", true));
                                    }
                                    if(i == 2 && homeModel.getRoom_records() != null && homeModel.getRoom_records().size() > 0){
                                        roomIndex  = lin_play.getChildCount();
                                        NewfansroomView roomview = new NewfansroomView(getActivity());
                                        lin_play.addView(roomview.getView(homeModel.getRoom_records(), "1"));
                                    }

                                }
                                if(homeModel.getFanclub_room_records() != null && homeModel.getFanclub_room_records().size() > 0){
                                    clubIndex = lin_play.getChildCount();
                                    NewfansroomView roomview = new NewfansroomView(getActivity());
                                    lin_play.addView(roomview.getView(homeModel.getFanclub_room_records(), "2"));
                                }
                            }else{
                                // More than six records: the room block follows the third record
                                // and the fan club block the sixth, but only when that record is
                                // not brag, since both checks sit inside the brag test. With eight
                                // non-brag records the room block is at 3 and the fan club block
                                // at 7.
                                for(int i = 0; i< homeModel.getRecords_playCollect().size(); i++){
                                    if(!homeModel.getRecords_playCollect().get(i).getCategory().equals("brag")){
                                        NewPlayView play = new NewPlayView(getActivity(), homeModel.getUser_score(), "0");
                                        lin_play.addView(play.getView(homeModel.getRecords_playCollect().get(i), "1", true));
                                        if(page == 1){
                                            if(i == 2){
                                                if(homeModel.getRoom_records() != null && homeModel.getRoom_records().size() > 0){
                                                    roomIndex  =  lin_play.getChildCount();
                                                    NewfansroomView roomview = new NewfansroomView(getActivity());
                                                    lin_play.addView(roomview.getView(homeModel.getRoom_records(), "1"));

                                                }
                                            }else if(i == 5){
                                                if(homeModel.getFanclub_room_records() != null && homeModel.getFanclub_room_records().size() > 0){
                                                    clubIndex = lin_play.getChildCount();
                                                    NewfansroomView roomview = new NewfansroomView(getActivity());
                                                    lin_play.addView(roomview.getView(homeModel.getFanclub_room_records(), "2"));

                                                }
                                            }
                                        }



                                    }

                                }
                            }
                        }else{
                            // Later pages are appended as plain play views, with no room blocks
                            // and the two-argument getView.
                            if(homeModel.getRecords_playCollect().size() > 0){
                                tv_empty.setVisibility(View.GONE);
                                for(int i = 0; i< homeModel.getRecords_playCollect().size(); i++){
                                    if(!homeModel.getRecords_playCollect().get(i).getCategory().equals("brag")){
                                        NewPlayView play = new NewPlayView(getActivity(), homeModel.getUser_score(), "0");
                                        lin_play.addView(play.getView(homeModel.getRecords_playCollect().get(i),"1"));
                                    }

                                }
                            }else{
                                tv_empty.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }else if (getActivity() != null){

                    // Shown only while the fragment is attached, since the toast needs the
                    // activity.
                    Toast.makeText(getActivity(), homeModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Object result) {
                // The indicator is stopped and a load-more page number is stepped back, so the
                // same page is asked for on the next footer pull; a refresh leaves page as it is.
                onFinishLoad(isRefresh);
                if(!isRefresh && page > 1){
                    page--;
                }
            }

            @Override
            public void onError() {
                // Handled the same way as onFail.
                onFinishLoad(isRefresh);
                if(!isRefresh && page > 1){
                    page--;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 2 reloads the feed from page 1 as a refresh, whatever the request code.
        if(resultCode == 2){
            page = 1;
            initData(true, true);
        }

    }
    private Button search;
    /**
     * Sends one request through WebRequestUtil with action, platform "0", app version, player id
     * and page as form pairs. The URL comes from AppConfig.makeUrl with action parsed as an int,
     * so action must be numeric. The page parameter hides the field and is the value sent.
     */
    private void doPullDate(boolean isLazyLoad, Type typeinfo, String action,
                            int page, WebRequestUtilListener<Object> listenter){
        ArrayList<NameValuePair> pair = new ArrayList<NameValuePair>();
        pair.add(new BasicNameValuePair("app_action", action));
        pair.add(new BasicNameValuePair("app_platform", "0"));
        pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(getActivity())));
        pair.add(new BasicNameValuePair("u_uid", AppConfig.getInstance().getPlayerId()+""));
        pair.add(new BasicNameValuePair("u_page", page+""));
        new WebRequestUtil(getActivity()).execute(isLazyLoad, AppConfig.getInstance().makeUrl(Integer.parseInt(action)), typeinfo,
                pair, listenter);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page start for "home" is reported to both analytics agents here and ended in onPause, so
        // each visit is timed as a start/end pair.
        MobclickAgent.onPageStart("home");
        TCAgent.onPageStart(getActivity(), "home");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("home");
        TCAgent.onPageEnd(getActivity(), "home");
    }

    public void loadMore() {
        // page goes up before the request; initData steps it back if the page comes back empty
        // or failed.
        page++;
        // false for isRefresh makes the callback append and complete the footer indicator.
        initData(false, false);
    }
    private void onFinishLoad(boolean bHeader){
        // The header indicator gets a new last-updated label; the footer one is just completed.
        if(bHeader){
            mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
        } else {
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull loads the next page.
        loadMore();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // page is reset before the request because the callback reads it to choose the page-1
        // layout.
        page = 1;
        initData(true, true);
    }
}
