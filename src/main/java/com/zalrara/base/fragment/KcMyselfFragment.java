/*
 * Builds the "me" tab screen: a list of rows that each open a screen, most of them only after a
 * login check, plus red dots that flag new invites, unread notices and an available upgrade. The
 * invite dot is driven asynchronously: onActivityCreated registers a receiver, then asks
 * ApiRequester for the bounty count with that receiver's action as the reply action. The receiver
 * compares the returned count with the stored one and posts message 200 or 201 to mBaseHandler,
 * and handleBaseMessage shows or hides iv_red_dot. A second receiver shows the nav-bar badge on
 * demand, and onDestroy unregisters both receivers.
 */
package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gl.incall.ApiRequester;
import com.zalrara.base.activity.me.KcAccountActivity;
import com.zalrara.base.activity.me.KcCourseActivity;
import com.zalrara.base.activity.me.KcInviteActivity;
import com.zalrara.base.activity.me.KcMakeMoneyActivity;
import com.zalrara.base.activity.setting.KcSetingActivity;
import com.zalrara.base.common.AsyncImageLoader;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.db.provider.KcAction;
import com.zalrara.base.db.provider.KcNotice;
import com.zalrara.base.util.BadgeView;
import com.zalrara.json.me.JSONException;
import com.zalrara.json.me.JSONObject;
import com.sangcall.mini1.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class KcMyselfFragment extends KcBaseFragment
  implements View.OnClickListener
{
  private static final char MYSELF_INVITE_1 = '\u00c8';          /*邀请页面（老版本）*/
  private static final char MYSELF_INVITE_2 = '\u00c9';          /*邀请页面（新版本）*/
  private static final char MYSELF_RICH_MESSAGE_3 = '\u012c';    /*升级、富消息页面*/
  private static final char MYSELF_UPDATE_4 = '\u0190';          /*手机端升级页面*/
  private static final char MYSELF_SPEAKER_1 = 'd';          /*播报页面*/
  /**
   * Attached to the right nav button in onActivityCreated and null before that, so callbacks that
   * can run earlier check it for null.
   */
  public BadgeView badge = null;
  private RelativeLayout rl_my_activities;
  private RelativeLayout rl_my_account;
  private RelativeLayout rl_invite_friends;
  private RelativeLayout rl_make_calls;
  private RelativeLayout rl_small_kc;
  private RelativeLayout rl_kc_setting;
  private View mParent;
  private ImageView iv_red_dot;
  /**
   * Static, so it holds the view found by whichever instance ran onActivityCreated last.
   */
  public static ImageView iv_yellow_new;
  private TextView iv_upgrade;
  //监听邀请人数廣播，决定是否显示邀请好友页面红点
  private BroadcastReceiver inviteNumberReceiver = new BroadcastReceiver()
  {
	  @Override
	  public void onReceive(Context context, Intent intent) {
		  String action = intent.getAction();
		  String msg = intent.getStringExtra("msg");
		  JSONObject jObj;
		  try {
			  // The message is parsed before the action is checked; a parse failure is only logged
			  // and leaves the dot as it is.
			  jObj = new JSONObject(msg);
			  //收到邀请人数廣播
			  if(action != null && action.equals("com.zalrara.action.invite.number")){
				  CustomLog.i("MESSAGE", "我倒这里了1   jObj===="+jObj.toString());
				  if(jObj.getString("result").equals("0")){
					  int count = jObj.getInt("count");
					  CustomLog.i("MESSAGE", "我倒这里了1   number===="+count);
					  // Shows the dot only when the count grew since the last reply. With stored
					  // "3", a count of 5 sends 200 and a count of 3 sends 201; with nothing
					  // stored the default "0" makes any positive count show it.
					  if(count > Integer.parseInt(KcUserConfig.getDataString(context,
					  				"jkey_invite_number","0"))){
						  mBaseHandler.sendEmptyMessage(200);
						  
					  }else{
						  mBaseHandler.sendEmptyMessage(201);
					  }
					  // The stored count is overwritten on every successful reply, so a repeat of
					  // the same count hides the dot.
					  KcUserConfig.setData(context, "jkey_invite_number", jObj.getString("count"));
				  }else{
					  // A non-"0" result hides the dot and keeps the previously stored count.
					  mBaseHandler.sendEmptyMessage(201);
				  }
			  }
		  } catch (JSONException e) {
			  e.printStackTrace();
		  }
	  }
  };
 
  /**
   * The index is kept in the arguments bundle so it survives re-creation; getShownIndex reads it
   * back, defaulting to 0.
   */
  public static KcMyselfFragment newInstance(int index) {
    KcMyselfFragment fragment = new KcMyselfFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("index", index);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void setIcon(){
	 	this.setMessageIcon();
	 	// The upgrade label shows only when the stored URL is longer than five characters, so an
	 	// empty or short value hides it.
	 	if(KcUserConfig.getDataString(mContext, "JKey_UpgradeUrl").length()>5){
	 		iv_upgrade.setVisibility(View.VISIBLE);
	 	}else{
	  		iv_upgrade.setVisibility(View.GONE);
	  	}
  }
 
  private void setMessageIcon(){
	 	// Shows the badge when KcNotice reports unread messages.
	 	if(KcNotice.unreadMessages(mContext)){
	 		badge.show();
	 	}else{
	 		if(badge != null){
	    		badge.hide();
	   	 	}
	 	}
	}
  /** 当点击右上角有人按钮的时候会触发的事件处理函数 */
  @Override
  protected void HandleRightNavBtn(){
	  // The screen opens only if the login check passes, and only then is the badge cleared.
	  if (KcUtil.isLogin(mContext.getResources().getString(R.string.recommend_friends_prompt),mContext )) {
			  KcUtil.startActivity("3010",mContext );
			  if(badge != null){
				  badge.hide();
		   	  }			  
		  }
	    return;
  }

  public int getShownIndex() {
    return getArguments().getInt("index", 0);
  }
  
  @Override
  protected void handleBaseMessage(Message msg) {
	    super.handleBaseMessage(msg);
	    // 200 and 201 are posted by inviteNumberReceiver to show or hide the invite dot.
	    switch (msg.what) {
	    case 200:  
	    	iv_red_dot.setVisibility(View.VISIBLE);
	    	break;
	    case 201:
	    	iv_red_dot.setVisibility(View.GONE);
	    	break;
	    default:
	      break;
	    }
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    mParent = getView();
    this.initTitleNavBar(mParent);
    this.showRightNavaBtn(R.drawable.right_speaker);
    // The badge anchors to mBtnNavRight, so the nav bar must be initialised and its right button
    // shown first.
    this.badge = new BadgeView(mContext, this.mBtnNavRight);
    Drawable image = getResources().getDrawable(R.drawable.kc_red_dot);
	image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
	this.badge.setCompoundDrawables(image, null, null, null);
	this.badge.setBackgroundResource(android.R.color.transparent);
	this.badge.setBadgePosition(2);
    IntentFilter iFilter = new IntentFilter();
    iFilter.addAction("com.zalrara.action.invite.number");
    // Registered before the request below so that the reply broadcast is not missed.
    mContext.registerReceiver(inviteNumberReceiver, iFilter);
    mContext.registerReceiver(show_red, new IntentFilter("action_my_show_red"));
	if (KcUtil.checkHasAccount(mContext)) {
		// Only accounts that exist ask for the count; otherwise the dot keeps its layout default.
		ApiRequester.getInstance().requestApi(mContext, "/bounty/count",
				"uid", null, "com.zalrara.action.invite.number");
	}
    mTitleTextView.setText(R.string.tab_myself);
    // 开始初始化界面
    rl_my_account = (RelativeLayout) this.mParent.findViewById(R.id.rl_my_account);
    rl_invite_friends = (RelativeLayout) this.mParent.findViewById(R.id.rl_invite_friends);
    rl_make_calls = (RelativeLayout) this.mParent.findViewById(R.id.rl_make_calls);
    // The row is shown unless the stored flag has been set to something other than "yes".
    if(KcUserConfig.getDataString(mContext, "makemoney_onshow", "yes").equals("yes"))
    	rl_make_calls.setVisibility(View.VISIBLE);
    else rl_make_calls.setVisibility(View.GONE);
    rl_my_activities = (RelativeLayout) this.mParent.findViewById(R.id.rl_my_activities);
    rl_small_kc = (RelativeLayout) this.mParent.findViewById(R.id.rl_small_kc);
    rl_kc_setting = (RelativeLayout) this.mParent.findViewById(R.id.rl_kc_setting);
    iv_red_dot = (ImageView) this.mParent.findViewById(R.id.iv_red_dot);
    iv_yellow_new = (ImageView) this.mParent.findViewById(R.id.iv_yellow_new);
    iv_upgrade = (TextView) this.mParent.findViewById(R.id.iv_upgrade);
    // Runs after iv_upgrade is looked up and the badge is created, both of which setIcon uses.
    this.setIcon();
    // 开始设置监听器
    rl_my_account.setOnClickListener(this);
    rl_invite_friends.setOnClickListener(this);
    rl_make_calls.setOnClickListener(this);
    rl_my_activities.setOnClickListener(this);
    rl_small_kc.setOnClickListener(this);
    rl_kc_setting.setOnClickListener(this);
    KcNotice.loadNoticeData(mContext);
    KcBizUtil.getInstance().reportControl(mContext);
	if (KcUtil.checkHasAccount(mContext)) {
		KcBizUtil.getInstance().sendBrodcast(mContext);
	}
    // Clears the async image loader's album folder each time this screen is set up.
    KcUtil.deleteFoder(new File(new AsyncImageLoader(true).ALBUM_PATH));
  }

  @Override
  public void onClick(View v) {
	// Rapid repeat taps are ignored, so a quick double tap cannot open a screen twice.
	if(!KcUtil.isFastDoubleClick()){ 
	    switch (v.getId()) {
	    case R.id.rl_my_account:			   
	    	 if (KcUtil.isLogin(mContext.getResources().getString(R.string.login_prompt2),mContext )) {
				  startActivity(getActivity(), KcAccountActivity.class);
			   }
	    	 // The analytics event is sent whether or not the login check passed.
	    	 MobclickAgent.onEvent(mContext, "Wo_Accout");
	      break;
	    case R.id.rl_invite_friends:
	    	if (KcUtil.isLogin(mContext.getResources().getString(R.string.recommend_friends_prompt),mContext )) {
	  		  startActivity(getActivity(), KcInviteActivity.class);
	  		  if(this.iv_red_dot.getVisibility()==View.VISIBLE){
	  			  // Clears the invite dot once the user opens the invite screen.
	  			  this.iv_red_dot.setVisibility(View.GONE);
	  		  }
	  		  
	  	  }
	    	MobclickAgent.onEvent(mContext, "Wo_Invite");
	    	break;
	    case R.id.rl_make_calls:
	    	MobclickAgent.onEvent(mContext, "Ent_Wanzhuan");
	    	if (KcUtil.isLogin(mContext.getResources().getString(R.string.login_prompt1),mContext )) {
	    		startActivity(getActivity(), KcMakeMoneyActivity.class);
	    		// Records the visit with a timestamp in whole seconds, e.g. 1700000000123 ms
	    		// becomes "1700000000".
	    		KcAction.insertAction(3000, "001", String.valueOf(System.currentTimeMillis()
						/ 1000), "0", mContext);
	    	}
	    	break;
	    case R.id.rl_my_activities:
	    	if (KcUtil.isLogin(mContext.getResources().getString(R.string.login_prompt),mContext )) {
	    		KcUtil.startActivity("4002",mContext);
	    		MobclickAgent.onEvent(mContext,"Pro_EventInfo");
	    	}
	    	break;
	    case R.id.rl_small_kc:
	    	MobclickAgent.onEvent(mContext, "Wo_WanzhuanKC");
	    	startActivity(getActivity(), KcCourseActivity.class);
	    	break;
	    case R.id.rl_kc_setting:
	    	  // Settings open directly, without a login check.
	    	  Intent intent = new Intent(mContext,KcSetingActivity.class);
		      startActivity(intent);
		      MobclickAgent.onEvent(mContext,"Set_Setting"); 
	    	break;
	    default:
	      break;
	    }
   }
  }

  public View onCreateView(LayoutInflater layoutinflater, ViewGroup parent,
      Bundle savedInstanceState) {
    return layoutinflater.inflate(R.layout.fragment_myself, parent, false);
  }

  @Override
  public void onDestroy(){	 
    super.onDestroy();
    // Pairs with the registrations in onActivityCreated; both receivers are field initialisers and
    // are not reassigned in this class.
    if(inviteNumberReceiver != null) 
    	mContext.unregisterReceiver(inviteNumberReceiver);
    if(show_red != null)
    	mContext.unregisterReceiver(show_red);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rechecks unread notices each time the fragment resumes, since they may change while another
    // screen is on top.
    this.setMessageIcon();
  }
  
  
  /**
   * Shows the nav-bar badge when another component broadcasts "action_my_show_red"; it never hides
   * the badge.
   */
  private BroadcastReceiver show_red = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {	
			// A null action becomes an empty string so the comparison below cannot throw.
			String action = KcUtil.isNull(intent.getAction()) ? ""
					  :intent.getAction();
			if(action.equals("action_my_show_red")){
			    if(badge!=null){
			    	badge.show();
		       }
			}		   
		}
	};
  
}
