/*
 * Base for fragments that share a title bar: initBack turns the personal slot into a back control
 * that finishes the host activity, while initPop binds the title-bar buttons to a side menu, a
 * popup of add, create and code actions, a room-creation screen and a match-clock pager. Both
 * methods look up views by id in the root they are given, so they must run after the layout is
 * inflated, and whichever runs last owns the click listener of rl_personal. Popup choices go
 * through PopupWinBtnOnclick, which reads the popup kept in pop. Several actions run only when
 * isCustomer returns false, and several log the same event name to two analytics SDKs.
 */
package cn.brivoto.kq;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brivoto.kq.activity.InvitationcodeActivity;
import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.model.UserModel;

import com.talridex.util.ImagerLoader;
import com.melrevo.football.AddFrienfsActivity;
import com.melrevo.football.PopupWindowChat;
import com.melrevo.kq.activity.ChooseCreateRommMethodActivity;
import com.melrevo.kq.activity.NewTouzhuActivity;
import com.melrevo.kq.activity.ViewPagerPKActivity;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
	ImagerLoader loader = new ImagerLoader();
	/**
	 * Request code for the room-creation screen opened from the popup; because the fragment's own
	 * startActivityForResult is used, the result arrives in this fragment's onActivityResult.
	 */
	public static final int REQUEST_CODE_CREATE_HOURSE = 21;
	/**
	 * Static, so one value is shared by every instance of every subclass.
	 */
	public static UserModel userModel;
	/** 弹出框 */
	private PopupWindowChat pop;
	private RelativeLayout add;
	private RelativeLayout icon_clock;
	private RelativeLayout img_add;
	private RelativeLayout imger_create;
	private RelativeLayout imger_filter;

	@Override
	public void onResume()
	{

		super.onResume();

	}

	/**
	 * Hides the add and clock buttons, then makes the personal slot act only as a back button.
	 */
	public void initBack(View v ){
		v.findViewById(R.id.imger_add).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.icon_clock).setVisibility(View.INVISIBLE);
		RelativeLayout rl_back = (RelativeLayout) v
				.findViewById(R.id.rl_personal);
		// Built in code; removeAllViews below clears whatever the layout put in rl_personal before
		// this image is added.
		ImageView back = new ImageView(getActivity());
		back.setBackgroundResource(R.drawable.abc_title_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		// The container finishes too, so taps on its area outside the image also go back.
		rl_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();				
			}
		});
		rl_back.removeAllViews();
		rl_back.addView(back);
	}
	/**
	 * MyClick is attached only to the filter button. Buttons missing from the layout are skipped,
	 * except rl_personal, which is used without a null check.
	 */
	public void initPop(View v, OnClickListener MyClick){
		add = (RelativeLayout) v.findViewById(R.id.imger_add);
		img_add = (RelativeLayout) v.findViewById(R.id.img_add);
		imger_create = (RelativeLayout) v.findViewById(R.id.imger_create);
		icon_clock = (RelativeLayout) v.findViewById(R.id.icon_clock);
		imger_filter = (RelativeLayout) v.findViewById(R.id.imger_filter);

		RelativeLayout rl_personal = (RelativeLayout) v
				.findViewById(R.id.rl_personal);

		if (imger_filter != null) {
			imger_filter.setOnClickListener(MyClick);

		}
		rl_personal.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				// The cast requires this fragment to be hosted by MainActivity.
				MainActivity fac = (MainActivity) getActivity();
				fac.openMenu();

			}
		});
		if(add!=null){
			add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// A new popup is built on every tap and stored in pop, so PopupWinBtnOnclick
					// dismisses the one shown most recently.
					pop = new PopupWindowChat(getActivity(),new PopupWinBtnOnclick());
					pop.showAsDropDown(view);
				}
			});
		}
		if(img_add!=null){
			img_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DemoHXSDKHelper sdkHelper=new DemoHXSDKHelper();
					// When isCustomer returns true, the tap does nothing.
					if(!sdkHelper.isCustomer(getActivity())){
						startActivityForResult(new Intent(getActivity(),NewTouzhuActivity.class), 0);
					}
				}
			});
		}

		if(imger_create!=null){
			imger_create.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					DemoHXSDKHelper sdkHelper=new DemoHXSDKHelper();
					if(!sdkHelper.isCustomer(getActivity())){
						MobclickAgent.onEvent(getActivity(), "room_creat");
						TCAgent.onEvent(getActivity(), "room_creat");
						startActivityForResult(new Intent(getActivity(),ChooseCreateRommMethodActivity.class), 0);
					}
				}
			});
		}

		if(icon_clock!=null){
			icon_clock.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					MobclickAgent.onEvent(getActivity(), "match_clock2");
					TCAgent.onEvent(getActivity(), "match_clock2");
					Intent intent=new Intent(getActivity(), ViewPagerPKActivity.class);
					startActivity(intent);
				}
			});
		}

	}
	/**
	 * 弹框点击响应
	 */
	private class PopupWinBtnOnclick implements OnClickListener {

		@Override

		public void onClick(View v) {
			// Dispatches on the id of the tapped popup button. The popup is dismissed only when an
			// action starts, so a tap blocked by the customer check leaves it open.
			int id = v.getId();
			Intent intent = new Intent();
			DemoHXSDKHelper sdkHelper=new DemoHXSDKHelper();
			switch (id) {
				case R.id.abc_btn_friend://添加朋友
					if(!sdkHelper.isCustomer(getActivity())){
						MobclickAgent.onEvent(getActivity(),"match_add");
						TCAgent.onEvent(getActivity(),"match_add");
						// Both add options open AddFrienfsActivity: "1" is sent for adding a
						// friend and "2" for adding a room.
						intent.putExtra("type", "1");
						intent.setClass(getActivity(), AddFrienfsActivity.class);
						startActivity(intent);
						pop.dismiss();
					}
					break;

				case R.id.abc_btn_room://添加房间
					if(!sdkHelper.isCustomer(getActivity())){
					intent.putExtra("type", "2");
					intent.setClass(getActivity(), AddFrienfsActivity.class);
					startActivity(intent);
					pop.dismiss();
					}
					break;

				case R.id.abc_btn_create_hourse://创建房间
					if(!sdkHelper.isCustomer(getActivity())){
						MobclickAgent.onEvent(getActivity(), "room_creat");
						TCAgent.onEvent(getActivity(), "room_creat");
						// The title-bar create button uses 0 instead.
						startActivityForResult(new Intent(getActivity(),ChooseCreateRommMethodActivity.class), REQUEST_CODE_CREATE_HOURSE);
						pop.dismiss();
					}
					break;
				// Unlike the other three options, this one has no customer check and starts
				// through the host activity.
				case R.id.abc_btn_code: //输入房间码
					MobclickAgent.onEvent(getActivity(), "room_code");
					TCAgent.onEvent(getActivity(), "room_code");
					Intent intent1 = new Intent();
					intent1.setClass(getActivity(), InvitationcodeActivity.class);
					getActivity().startActivity(intent1);
					pop.dismiss();
					break;

			}
		}

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

}
