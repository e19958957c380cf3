/*
 * Shows how many friends the user has invited and offers a dialog for sharing an invitation.
 * onCreate reads the current count (stored as a string) and the count from the previous visit
 * (stored as an int), then saves the current count as the new "old" one. init lights up the number
 * cells and scale-animates only the newly reached ones; when the last of these finishes,
 * startPraiseAnimation slides in one of four tier panels. initAnimation builds a bottom-anchored
 * share dialog whose items all report to onClick, which closes the dialog and dispatches by view
 * id.
 */
package com.zalrara.base.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.activity.KcMsgInviteActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcNetWorkTools;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.weibo.WeiboShareWebViewActivity;
import com.sangcall.mini1.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class KcInviteActivity extends KcBaseActivity implements OnClickListener,IWXAPIEventHandler{
	private View shareView = null;

	private Button btn_invite;
	private Dialog dialog_share;
	/**
	 * mTranslateAnimation slides the share view in, mScaleAnimation is replaced for each newly
	 * reached cell, and mTranslateAnimation_number slides in the tier panel.
	 */
	private Animation mTranslateAnimation, mScaleAnimation,mTranslateAnimation_number;
	private LinearLayout ll_invite_have_number1,ll_invite_have_number3,ll_invite_have_number6,ll_invite_have_number10;
	/**
	 * Count seen on the previous visit; cells with an index below it are lit without animation.
	 */
	private int old_number;
	private int new_number;
	/**
	 * Builds the share dialog once. It returns the inflated view, which is kept as shareView so
	 * showDialogNow can animate it.
	 */
	private View initAnimation() {
		dialog_share = new Dialog(mContext, R.style.CommonDialogStyle);
		View view = View.inflate(mContext, R.layout.invite_dlog, null);
		view.findViewById(R.id.tv_message).setOnClickListener(KcInviteActivity.this);
		view.findViewById(R.id.tv_weixin).setOnClickListener(KcInviteActivity.this);
		view.findViewById(R.id.tv_friends).setOnClickListener(KcInviteActivity.this);
		view.findViewById(R.id.tv_qq).setOnClickListener(KcInviteActivity.this);
		view.findViewById(R.id.tv_fice).setOnClickListener(KcInviteActivity.this);
		view.findViewById(R.id.tv_sina).setOnClickListener(KcInviteActivity.this);
		view.findViewById(R.id.btn_wait).setOnClickListener(KcInviteActivity.this);
		dialog_share.setContentView(view);
		dialog_share.setCanceledOnTouchOutside(true);
		dialog_share.setCancelable(true);
		Window dialogWindow = dialog_share.getWindow();

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP);
		lp.x = 0; // 新位置X坐标
		// Top gravity with y equal to screen height minus dialog height pins the dialog to the
		// bottom edge. For example, height 1920 at density 3 gives a dialog height of 1252 and a y
		// of 668.
		lp.y = GlobalVariables.height - (int)(GlobalVariables.density * 417.5); // 新位置Y坐标
		lp.width = GlobalVariables.width; // 宽度
		lp.height = (int)(GlobalVariables.density * 417.5); // 高度
		lp.alpha = 1f; // 透明度
		dialogWindow.setAttributes(lp);

		// 加载动画
		mTranslateAnimation = new TranslateAnimation(
				0, 0,
				GlobalVariables.height, 0);
		// Slides the view up from one full screen height below to its resting place in 500 ms; it
		// replays on each showDialogNow(true).
		mTranslateAnimation.setDuration(500);

		return view;
	}


	/**
	 * 闪烁动画
	 */
	private void startAnimation() {
		try {
			// Cells are found by the names tv_invite_number1 to tv_invite_numberN, so the layout
			// needs one cell per count. A count beyond the defined cells yields null here, and the
			// catch below ends the loop.
			for (int i = 0; i < new_number; i++) {
				TextView tv_invite_number = (TextView) findViewById(getResources().getIdentifier("tv_invite_number" + (i + 1), "id",
						mContext.getPackageName()));
				tv_invite_number.setBackgroundResource(R.drawable.invite_number_blue_bg);
				tv_invite_number.setTextColor(Color.WHITE);
				// Only cells reached since the last visit animate. Duration grows with the index
				// (i=0 takes 150 ms, i=4 takes 750 ms), so the cells settle one after another.
				if (i >= old_number) {
					mScaleAnimation = new ScaleAnimation(1.4f, 1f, 1.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					mScaleAnimation.setDuration((i + 1) * 300 / 2);
					tv_invite_number.startAnimation(mScaleAnimation);
					// The listener sits only on the last and longest scale, so the tier panel
					// appears after all cells have settled.
					if (i == new_number - 1) {
						mScaleAnimation.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								startPraiseAnimation();
							}
						});
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void startPraiseAnimation() {
		mTranslateAnimation_number = new TranslateAnimation(
				0, 0,
				GlobalVariables.height, 0);
		mTranslateAnimation_number.setDuration(500);

		// Tiers are 0–2 for panel 1, 3–5 for panel 3, 6–9 for panel 6, and 10 or more for panel
		// 10; a count of 4, for example, shows panel 3.
		if (new_number < 3) {
			ll_invite_have_number1.startAnimation(mTranslateAnimation_number);
			ll_invite_have_number1.setVisibility(View.VISIBLE);
		}else if (new_number < 6) {
			ll_invite_have_number3.startAnimation(mTranslateAnimation_number);
			ll_invite_have_number3.setVisibility(View.VISIBLE);
		}else if (new_number < 10) {
			ll_invite_have_number6.startAnimation(mTranslateAnimation_number);
			ll_invite_have_number6.setVisibility(View.VISIBLE);
		}else if (new_number >= 10) {
			ll_invite_have_number10.startAnimation(mTranslateAnimation_number);
			ll_invite_have_number10.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog so its window does not outlive the activity.
		showDialogNow(false);
		super.onDestroy();
	}
	private TextView tv_invite_content;
	public void init(){
		ll_invite_have_number1 = (LinearLayout)findViewById(R.id.ll_invite_have_number1);
		ll_invite_have_number3 = (LinearLayout)findViewById(R.id.ll_invite_have_number3);
		ll_invite_have_number6 = (LinearLayout)findViewById(R.id.ll_invite_have_number6);
		ll_invite_have_number10 = (LinearLayout)findViewById(R.id.ll_invite_have_number10);
		tv_invite_content = (TextView)findViewById(R.id.tv_invite_content);
		// The invitation text stored under friend_detail is rendered as HTML.
		tv_invite_content.setText(Html.fromHtml(KcUserConfig.getDataString(mContext,"friend_detail","")));
		btn_invite = (Button)findViewById(R.id.btn_invite);
		btn_invite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap that isFastDoubleClick reports as too quick is ignored and does nothing.
				if (KcUtil.isFastDoubleClick()) {
					// 双击之后的点击事件
				} else {
					  showDialogNow(true);			
				}
			}
		});
		// Must run after setContentView and after onCreate has read new_number and old_number,
		// since it looks up views and compares the two counts.
		startAnimation();
	}

	@Override
	public void onClick(View v) {
		if (KcUtil.isFastDoubleClick()) {
				// 双击之后的点击事件
		} else {
				// Every dialog item closes the dialog first; btn_wait has no case, so it only
				// closes it.
				showDialogNow(false);

				switch (v.getId()) {
					case R.id.tv_message:
						startActivity(mContext, KcMsgInviteActivity.class);
						break;
					case R.id.tv_qq:
						KcUtil.qqShare(mContext, KcUserConfig.getDataString(
								KcApplication.getContext(),
								"qqdx_share_content", ""), "", false);
						break;
					case R.id.tv_fice:
						Intent intent = new Intent();
						// The AboutBusiness extra carries a title, an empty string, and the stored
						// QR-code share content.
						String[] aboutBusiness = new String[] { getString(R.string.invite_text5), "",
								KcUserConfig.getDataString(KcApplication.getContext(),
										"tdcode_share_content") };
						CustomLog.i("beifen", "二维码邀请url===" + KcUserConfig.getDataString(KcApplication.getContext(),
								"tdcode_share_content"));
						intent.putExtra("AboutBusiness", aboutBusiness);
						intent.setClass(mContext, WeiboShareWebViewActivity.class);
						startActivity(intent);
						break;
					case R.id.tv_sina:
						// Only Weibo checks the network first; without a connection it shows a
						// toast instead of sharing.
						if (!KcNetWorkTools.isNetworkAvailable(KcApplication.getContext())) {
							Toast.makeText(KcApplication.getContext(), DfineAction.NETWORK_INVISIBLE,
									Toast.LENGTH_SHORT).show();
						} else {
							KcUtil.sinaShare(mContext, KcUserConfig.getDataString(
									KcApplication.getContext(),
									"weibo_share_content", ""));
						}
						break;
					case R.id.tv_weixin:
						// WeChat and friends sharing differ only in the content key and the
						// trailing "weixinquan" argument; both load the same stored image.
						KcUtil.weixinShare(mContext, KcUserConfig.getDataString(
								KcApplication.getContext(),
								"weixin_share_content", ""), KcUtil.returnBitMap(KcUserConfig.getDataString(KcApplication.getContext(),
								"WEIXIN_SHARE_IMAGE_LOCAL_URL")), "");
						break;
					case R.id.tv_friends:
						KcUtil.weixinShare(mContext, KcUserConfig.getDataString(
								KcApplication.getContext(),
								"weixinquan_share_content", ""),  KcUtil.returnBitMap(KcUserConfig.getDataString(KcApplication.getContext(),
								"WEIXIN_SHARE_IMAGE_LOCAL_URL")), "weixinquan");
						break;
					default:
						break;
				}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
			super.onCreate(savedInstanceState);
			setContentView(R.layout.kc_invite_activity);
			initTitleNavBar();
			mTitleTextView.setText(getResources().getString(R.string.my_tv2));
			showLeftNavaBtn(R.drawable.kc_back);
			// parseInt throws NumberFormatException on a non-numeric stored value, which ends
			// onCreate here.
			new_number = Integer.parseInt(KcUserConfig.getDataString(mContext, "jkey_invite_number", "0"));
			old_number = KcUserConfig.getDataInt(mContext, "jkey_invite_old_number", 0);
			// Saved before the animations run, so the next visit treats this count as old and does
			// not replay the scales.
			KcUserConfig.setData(mContext, "jkey_invite_old_number", new_number);
			init();
			shareView = initAnimation();
			// When nothing is new, startAnimation starts no scale and sets no listener, so the
			// panel is started here instead. A count of zero shows no panel.
			if(new_number>0 && new_number==old_number){
				startPraiseAnimation();
			}
			KcApplication.getInstance().addActivity(KcInviteActivity.this);
		
	}

	/**
	 * Passing true needs initAnimation to have run first; passing false tolerates a null or hidden
	 * dialog.
	 */
	public void showDialogNow(boolean needAnimation) {
		if (needAnimation) {
				shareView.startAnimation(mTranslateAnimation);
				dialog_share.show();
		} else {
			if (dialog_share != null && dialog_share.isShowing()) {
				dialog_share.dismiss();
			}
		}
	}

	@Override
	protected void onResume() {
		// Fills in screen metrics if they have not been measured yet.
		if (GlobalVariables.width == 0) 
			KcUtil.setDensityWH(this);
		super.onResume();
	}


	@Override
	public void onReq(BaseReq req) {
		// WeChat callbacks display the request type, or the response error code, in a long toast.
		mToast.show("req.getType() = " + req.getType(),Toast.LENGTH_LONG);
	}

	@Override
	public void onResp(BaseResp resp) {
		mToast.show("resp.errCode = " + resp.errCode,Toast.LENGTH_LONG);
	}
}
