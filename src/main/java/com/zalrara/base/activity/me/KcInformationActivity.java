/*
 * Shows rich messages in a list with pull-down paging, with the message-centre notices in a
 * separate list above them. onCreate calls getRichMsg, which either asks the server for a fresh
 * list when the unread counter is positive or calls setMessage. setMessage copies
 * KcRichMessage.RICH_MSG_CONTENTLIST into this activity's list and binds it, or asks
 * KcRichMessage.selectMessages to load a page when that list is empty. Results come back as
 * handler messages (handled in handleBaseMessage) and broadcasts (handled in handleKcBroadcast).
 * The static paging state and the shared caches are reset in onStop only when the user left
 * through back.
 */
package com.zalrara.base.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gl.incall.ApiRequester;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.adapter.KcInformationAdapter;
import com.zalrara.base.adapter.KcNoticeMsgAdapter;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.AsyncBitmapLoader;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.db.provider.KcNotice;
import com.zalrara.base.db.provider.KcRichMessage;
import com.zalrara.base.fragment.KcMyselfFragment;
import com.zalrara.base.widgets.CustomToast;
import com.sangcall.mini1.R;
import com.tencent.mm.ui.MMPullDownView;
import com.tencent.mm.ui.OnListViewBottomListener;
import com.tencent.mm.ui.OnListViewTopListener;
import com.tencent.mm.ui.OnRefreshAdapterDataListener;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * @类描述：信息关于我
 */

public class KcInformationActivity extends KcBaseActivity {
	public static final String TAG = "KcInformationActivity";
	ListView mListView;
	private KcInformationAdapter adapter;
	private Resources resource;
	private LinearLayout ll_information_null;
	/**
	 * Set by the back key and the left nav button, and cleared in onResume. onStop resets the
	 * static state only while this is true, so moving to the background keeps it.
	 */
	public static boolean leaving = false;
	private View listViewHeadView;
	/**
	 * Static, so it is shared by every instance. It is passed as the page argument to
	 * selectMessages and reset to 1 on leaving.
	 */
	public static int information_page = 1;
	/**
	 * When it equals 2, setMessage scrolls to the last row.
	 */
	public static int information_page_add = 1;
	MMPullDownView mmPullDownView;
	protected CustomToast mToast;
	public static String title = "";
	/**
	 * Set by the first pull-down refresh. While it is true, handler message 100 no longer calls
	 * setMessage. It is reset on leaving.
	 */
	boolean pulledDown = false;

	
	private void init() {
		// 信息为空时，显示的提示界面
		ll_information_null = (LinearLayout) findViewById(R.id.ll_information_null);
		// The header is added before any adapter is set; on older Android versions ListView
		// requires headers to be added first.
		listViewHeadView = getLayoutInflater().inflate(R.layout.chatting_list_header, null);
		mListView = (ListView)findViewById(R.id.bytc_another_info);
		mListView.addHeaderView(listViewHeadView);
		mListView.setOnScrollListener(mOnScrollListener);
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		mListView.setOnTouchListener(mOnTouchListener);
		mListView.setKeepScreenOn(true);
		// Posted so the selection runs after layout. getCount includes the header row.
		mListView.post(new Runnable() {
			
			@Override
			public void run() {
				mListView.setSelection(mListView.getCount());
			}
		});
		registerForContextMenu(mListView);
		KcNotice.loadNoticeData(mContext); // the message centre's notices, above the information
		((ListView) findViewById(R.id.information_notice_list)).setAdapter(new KcNoticeMsgAdapter(this));

			// Wires the pull-down container to the three listeners below, which supply its refresh
			// action and its top and bottom tests.
			mmPullDownView=(MMPullDownView)findViewById(R.id.chatting_pull_down_view);
			mmPullDownView.setTopViewInitialize(true);
			mmPullDownView.setIsCloseTopAllowRefersh(false);
			mmPullDownView.setHasbottomViewWithoutscroll(false);
			mmPullDownView.setOnRefreshAdapterDataListener(mOnRefreshAdapterDataListener);
			mmPullDownView.setOnListViewTopListener(mOnListViewTopListener);
			mmPullDownView.setOnListViewBottomListener(mOnListViewBottomListener);

	}
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};
	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (mmPullDownView != null) {
				// getCount minus 1 excludes the header, and the result is compared with the stored
				// total. With a header plus 10 rows and a total of 25, 10 < 25 passes false; once
				// all 25 rows are loaded it passes true.
				if (mListView.getCount() - 1 < KcUserConfig.getDataInt(mContext, "jkey_richmessage_all_no", 0)) {
					mmPullDownView.setIsCloseTopAllowRefersh(false);
				} else {
					mmPullDownView.setIsCloseTopAllowRefersh(true);
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// When scrolling stops and the child found there sits at top 0, the container runs its
			// top scroll.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				View c = mListView.getChildAt(mListView.getFirstVisiblePosition());
				if (c == null) {
				} else {
					int top = c.getTop();
					if (top == 0) {
						mmPullDownView.startTopScroll();
					}
				}
			}
		}
	};
	/**
	 * 下拉刷新
	 */
	private OnRefreshAdapterDataListener mOnRefreshAdapterDataListener = new OnRefreshAdapterDataListener() {

		@Override
		public void refreshData() {
			pulledDown = true;
			// Posts message 10 to load another page only while fewer rows than the stored total
			// are shown; otherwise the pull does nothing.
			if (mListView.getCount() - 1 < KcUserConfig.getDataInt(mContext, "jkey_richmessage_all_no", 0)) {
				mBaseHandler.sendEmptyMessage(10);
			}
		}
	};

	private OnListViewBottomListener mOnListViewBottomListener = new OnListViewBottomListener() {

		@Override
		public boolean getIsListViewToBottom() {
			try {
				// Reports the bottom only when the last child fits within the list height and the
				// last visible position is the adapter's last item. A missing child or adapter
				// throws, falls to the catch, and reports false.
				if (mListView.getChildAt(mListView.getChildCount() - 1).getBottom() <= mListView.getHeight()
						&& mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};
	private OnListViewTopListener mOnListViewTopListener = new OnListViewTopListener() {

		@Override
		public boolean getIsListViewToTop() {

			// A null child reports false, as does any child whose top is not 0.
			View c = mListView.getChildAt(mListView.getFirstVisiblePosition());
			if (c == null) {
			} else {
				int top = c.getTop();
				if (top == 0) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}
	};
	
	/**
	 * The list the adapter holds. It is refilled in place from KcRichMessage's static list, so the
	 * adapter keeps the same object and only needs notifyDataSetChanged.
	 */
	public ArrayList RICH_MSG_CONTENTLIST = null;
	private void setMessage(){
		// An empty shared list triggers a query from offset 0, and its result returns through
		// handler messages rather than being bound here.
		if(KcRichMessage.RICH_MSG_CONTENTLIST.size()>0){
			// The adapter is created on the first call; later calls only refill the list and
			// notify.
			if (adapter == null) {
				RICH_MSG_CONTENTLIST.clear();
				RICH_MSG_CONTENTLIST.addAll(KcRichMessage.RICH_MSG_CONTENTLIST);
				adapter = new KcInformationAdapter(mContext, RICH_MSG_CONTENTLIST, mBaseHandler);
				mListView.setAdapter(adapter);
			} else {
				CustomLog.i(TAG, "删除后"+KcRichMessage.RICH_MSG_CONTENTLIST.size());
				try {
					RICH_MSG_CONTENTLIST.clear();
					RICH_MSG_CONTENTLIST.addAll(KcRichMessage.RICH_MSG_CONTENTLIST);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			ll_information_null.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}else{
			KcRichMessage.selectMessages(mContext, mBaseHandler, KcRichMessage.RICH_MSG_CONTENTLIST!=null? KcRichMessage.RICH_MSG_CONTENTLIST.size() : 0, information_page);
		}
		if(information_page_add == 2){
			mListView.setSelection(mListView.getCount());
		}
		// The dialog is dismissed on every path through this method.
		dismissProgressDialog();
	}

	
	private void getRichMsg(){
		// A positive counter means new messages exist. The counter is zeroed and the badge hidden
		// before the server request, so reopening the screen reads locally unless the counter is
		// raised again.
		if (KcUserConfig.getDataInt(mContext, "jkey_richmessage_list_no", 0) > 0) {
			KcMyselfFragment.iv_yellow_new.setVisibility(View.GONE);
			CustomLog.i(TAG, "走到了这里rn_list_num");
			KcUserConfig.setData(mContext, "jkey_richmessage_list_no", 0);
			loadProgressDialog(getResources().getString(R.string.information_activity_refresh));
			unregisterKcBroadcast();
			IntentFilter intentFilter = new IntentFilter();
			// Listens for the completion action as well as the list-query action;
			// handleKcBroadcast treats the two differently.
			intentFilter.addAction("com.sangcall.action_information_ok");
			intentFilter.addAction(KcRichMessage.KC_ACTION_QUERY_RICHMSG_LIST);
			kcBroadcastReceiver = new KcBroadcastReceiver(KcInformationActivity.this);
			registerReceiver(kcBroadcastReceiver, intentFilter);
			Hashtable<String, Object> ht = new Hashtable<String, Object>();
			ht.put("group_id", KcUserConfig.getDataString(mContext, "jkey_richmessage_groupid", "0"));
			ht.put("sort_id", KcUserConfig.getDataString(mContext, "jkey_richmessage_sortid", "0"));
			ApiRequester.getInstance().sendRequest(this, "/rnms/msg_list", "uid",
					ht, "com.kc.logic.query_richmsg_list");
			// Clears the new-message flag once the fetch has been requested.
			KcUserConfig.setData(mContext, "kc_is_new_richmessage", false);
		} else {
			setMessage();
		}
	
	}
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
			// 200 loads the list; 110 shows the empty layout; 100 loads unless a pull-down has
			// happened; 10 loads the next page; 210 reports a failed delete.
			case 200:
				setMessage();
				break;
			case 110:
				ll_information_null.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				break;
			case 100:
				if(!pulledDown){
					setMessage();
				}
				break;
			case 10:
				// When more than one row comes back, the list is refilled and row "count" is
				// placed below the header and the pull-down top view. Otherwise row 1, the first
				// message after the header, is placed just below the top view.
				int count = KcRichMessage.selectMessages(mContext, mBaseHandler, KcRichMessage.RICH_MSG_CONTENTLIST!=null? KcRichMessage.RICH_MSG_CONTENTLIST.size() : 0, information_page);
				CustomLog.i(TAG, "count=================="+count);
				if(count>1){
					RICH_MSG_CONTENTLIST.clear();
					RICH_MSG_CONTENTLIST.addAll(KcRichMessage.RICH_MSG_CONTENTLIST);
					adapter.notifyDataSetChanged();
					mListView.setSelectionFromTop(count, listViewHeadView.getHeight()+ mmPullDownView.getTopViewHeight());
				}else{
					mListView.setSelectionFromTop(1, mmPullDownView.getTopViewHeight());
				}
				break;
			case 210:
				mToast.show(resource.getString(R.string.information_activity_delete_fail));
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// The list-query reply is stored by saveReply and returns early without scrolling. Any
		// other action, not only the completion one, reaches the final scroll to the index of the
		// last message.
		if (KcRichMessage.KC_ACTION_QUERY_RICHMSG_LIST.equals(intent.getAction())) {
			KcRichMessage.saveReply(mContext, intent.getStringExtra("msg"));
			return;
		}
		if ("com.sangcall.action_information_ok".equals(intent.getAction())) {
			setMessage();
		}
		mListView.setSelection(KcRichMessage.RICH_MSG_CONTENTLIST.size()-1);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_information);
		// mContext, the toast and the list must exist before init and getRichMsg, which use them;
		// setMessage clears RICH_MSG_CONTENTLIST, so it must not be null.
		mContext = this;
		resource = this.getResources();
		mToast = new CustomToast(mContext);
		RICH_MSG_CONTENTLIST = new ArrayList();
		initTitleNavBar();
		title = getIntent().getStringExtra("title");
	
		// A non-empty "title" extra replaces the default title.
		if(title!=null && !"".equals(title)){
			mTitleTextView.setText(title);
		}else{
			mTitleTextView.setText(resource.getString(R.string.information_activity_title));
		}
		showLeftNavaBtn(R.drawable.kc_back);
		// Any exception in setup or loading falls back to the empty layout instead of crashing.
		try {
			init();
			getRichMsg();
		} catch (Exception e) {
			e.printStackTrace();
			ll_information_null.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 这里重写返回键
			leaving=true;
			// The back key finishes directly and returns without calling super for this key.
			finish();
			CustomLog.i(TAG, "----------onStop1----------------");
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void HandleLeftNavBtn() {
		// 实现类中重写返回操作
		leaving=true;
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reaching resume means the user did not leave, so a later onStop from backgrounding keeps
		// the paging state.
		leaving = false;
	}
	
	@Override
	protected void onStop() {
		if(leaving)
		{
			CustomLog.i(TAG, "----------onStop2----------------");
			// Resets the page, the shared message list, the image cache, the page flag and the
			// pull-down flag, so the next visit starts from page 1 with nothing cached.
			information_page = 1;
			KcRichMessage.RICH_MSG_CONTENTLIST.clear();
			if (AsyncBitmapLoader.imageCache != null) {
				AsyncBitmapLoader.imageCache.clear();
			}
			information_page_add = 1;
			pulledDown = false;
		}
		super.onStop();
	}

}
