/*
 * Shows the details of one app, named by the "appid" and "appkey" intent extras: a header, an
 * intro page with screenshots, and an optional ranking list that loads more pages. onCreate
 * inflates the layout, then initActivity builds the views and starts LoadDetailThread. That load's
 * outcome comes back through the static dispatchResult, where state 11 binds the content and -11
 * shows an error. Further ranking pages go through loadMore, which advances pageIndex and starts
 * RankLoadThread; their outcome arrives in showLoadState via onLoadFinished. loadState is shared
 * with the rank scroll listener so that only one page request runs at a time, and static accessors
 * expose private fields and methods to code outside the class.
 */
package com.calritor.box.activity;

import app.ads.DetailOpenSettingsListener;
import app.ads.DetailRetryListener;
import app.ads.DetailListShowListener;
import app.ads.DetailNetworkSettingsListener;
import app.ads.RankLoadThread;
import app.ads.DetailTabListener;
import app.ads.DetailPageChangeListener;
import app.ads.BigImageAdapter;
import app.ads.RankListAdapter;
import app.ads.ResourceHelper;
import app.ads.ApiResult;
import app.ads.AdRecord;
import app.ads.AppInfo;
import app.ads.DownloadClickListener;
import app.ads.LoadMoreListener;
import app.ads.ImageScrollListener;
import app.ads.PageLoadListener;
import app.ads.StringUtils;
import app.ads.TaskMapper;
import app.ads.ImageLoaderUtil;
import app.ads.ApiRequester;
import app.ads.DetailResult;
import app.ads.LoadDetailThread;
import app.ads.DetailProgressTask;
import app.ads.DetailHandler;
import app.ads.DetailImageListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.calritor.box.adapter.UGBoxPagerAdapter;
import com.calritor.box.listener.UGBoxDetailPagerListener;
import com.calritor.box.view.UGBoxDownButton;
import com.calritor.box.view.UGBoxHorizontalScrollView;
import com.calritor.box.view.UGBoxViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PageLoadListener so that bindRank can register this activity with the rank scroll
 * listener, which is how onLoadMore gets called.
 */
public class UGBoxDetailActivity extends UGBoxBaseActivity implements
		PageLoadListener {
	private String appId;
	private String appKey;
	private ImageView iconView;
	private TextView nameView;
	private TextView userCountView;
	private TextView minuteView;
	private UGBoxDownButton downButton;
	private TextView introTab;
	private TextView rankTab;
	private TextView simpleIntroView;

	private LinearLayout imgIntroLayout;
	private LinearLayout imgIntroTextLayout;
	private TextView imgIntroUrlsText;
	private TextView imgIntroUrlsButton;
	private GridView imageUrlsGrid;
	private BigImageAdapter imageAdapter;

	private UGBoxViewPager viewPager;
	private UGBoxDetailPagerListener pageChangeListener;
	/**
	 * Pages for the view pager, built in bindTabs: the intro page is always first, and the rank
	 * page is added only when the detail has ranking items.
	 */
	private List pageViews;
	/**
	 * Passed to DetailPageChangeListener in bindTabs and updated from outside through setTabIndex.
	 */
	private int tabIndex = 0;
	private LinearLayout tabLayout;
	private LinearLayout detailChild;
	private UGBoxHorizontalScrollView introScrollView;
	private LinearLayout rankLayout;

	private ScrollView contentScroll;
	private TextView introText;
	private View loadMoreView;
	private ListView rankList;
	private TextView myRankText;
	private ImageScrollListener rankScrollListener;
	private LoadMoreListener loadMoreController;
	/**
	 * 1 means no page request is in flight and 0 means one is running; every change is copied into
	 * rankScrollListener.
	 */
	private int loadState = 1;
	private ProgressBar loadMoreBar;
	private Button loadMoreButton;
	private RankListAdapter rankAdapter;
	private ApiRequester loader;

	private ResourceHelper resourceHelper;

	/**
	 * Created with this activity and handed out only through getHandler.
	 */
	private Handler handler = new DetailHandler(this);
	/**
	 * Placeholder total until bindRank replaces it with the server's total count.
	 */
	private int totalCount = 1000;
	/**
	 * Starts at 1 because the first ranking page arrives with the detail result; each loadMore
	 * moves it on by one.
	 */
	private int pageIndex = 1;
	/**
	 * Number of ranking rows already in the adapter, compared with totalCount to decide when the
	 * footer goes away.
	 */
	private int loadedCount = 0;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		resourceHelper = ResourceHelper.getInstance();
		setLayoutContent(resourceHelper.findLayout(this, "ug_box_detail"));

		Intent intent = getIntent();
		appId = intent
				.getStringExtra("appid");

		appKey = intent.getStringExtra("appkey");

		this.initActivity();
	}

	// 每次loadmore调用，请求第二，三，四等分页，并显示不同样子
	private synchronized void loadMore() {
		// Advanced before the thread starts, so the next page number is already set when the
		// request begins; the first call moves 1 to 2.
		pageIndex++;
		// Marks a request as running and disables the button, so no second request starts until
		// showLoadState re-enables it.
		loadState = 0;
		rankScrollListener.setState(loadState);
		loadMoreButton.setEnabled(false);
		RankLoadThread loader = new RankLoadThread(this);
		loader.start();
	}

	// 根据是否加载完，显示文字，同时更新loadState，被OnScroll利用
	private void showLoadState(String flag, ApiResult result) {
		if (flag.equals("succ")) {
			loadMoreButton.setText("点击此处查看更多");
			loadMoreBar.setVisibility(View.GONE);
			// Example: totalCount 45 and 20 rows loaded; a page of 20 makes 40, so the footer
			// stays, and a following page of 5 makes 45, so the footer is removed.
			if (result.getItems() != null && result.getItems().size() > 0) {
				loadedCount += result.getItems().size();
				if (loadedCount >= totalCount) {
					rankList.removeFooterView(loadMoreView);
				}

				rankAdapter.addUsers(result.getItems());
			}

			// Notified even when the page brought no items, so the list redraws either way.
			rankAdapter.notifyDataSetChanged();

			loadMoreController.setProgress(loadedCount, totalCount);

		} else if (flag.equals("fail")) {

			// With no network the button asks the user to set up a connection, and the controller
			// gets state 1 instead of the 0 set in initViews.
			if (resourceHelper.getNetworkType(this).equals("_NO_NETWORK")) {
				loadMoreButton.setText("网络未连接,点击此处设置网络连接");
				loadMoreBar.setVisibility(View.GONE);
				loadMoreController.setState(1);
			} else {
				// Codes 101001 and 201001 both give the server-busy text, any other code gives the
				// bad-data text, and a null result gives the generic try-later text.
				if (result != null) {
					if (result.getCode().equals("101001")) {
						loadMoreButton.setText("服务器网络繁忙,请稍后再试");
					} else if (result.getCode().equals("201001")) {
						loadMoreButton.setText("服务器网络繁忙,请稍后再试");
					} else {
						loadMoreButton.setText("服务器数据有误,请稍后再试");
					}
				} else {
					loadMoreButton.setText("当前加载不给力,请稍后再试");
				}
				loadMoreBar.setVisibility(View.GONE);
			}
		}

		// Runs after every flag, including ones matching neither branch, so the button is enabled
		// again and paging can resume.
		loadState = 1;
		rankScrollListener.setState(loadState);
		loadMoreButton.setEnabled(true);

	}

	// 根据结果显示加载状态
	private void dispatchResult(DetailResult result, int state, String errorCode) {
		// Any state other than 11 or -11 is ignored and leaves the loading view as it is.
		if (state == 11) {
			bindContent(result);
		} else if (state == -11) {
			showErrorHint(errorCode);
		}
	}

	// 把结果显示在页面的bindContent中，被dispatchResult利用
	private void bindContent(DetailResult result) {
		// The loading view is hidden even for a null result, in which case nothing is bound.
		loadingView.setVisibility(View.GONE);
		if (result != null) {
			// Each bind step reads the same result; all of them rely on initViews having already
			// filled the view fields.
			bindDetail(this, result);
			bindImages(result);
			bindRank(result);
			bindTabs(result);
		}
	}

	// 获取xml中的view，并给与默认值
	private void initViews() {
		titleView.setText("详情");

		loadingView.setVisibility(View.VISIBLE);
		loadingView.setText("\n\n最新数据加载中. . .");

		iconView = (ImageView) resourceHelper.findView(this, "ug_apk_icon",
				this.getWindow().getDecorView());
		nameView = (TextView) resourceHelper.findView(this, "ug_apk_name",
				this.getWindow().getDecorView());
		userCountView = (TextView) resourceHelper.findView(this,
				"ug_apk_user", this.getWindow().getDecorView());
		minuteView = (TextView) resourceHelper.findView(this,
				"ug_apk_minute", this.getWindow().getDecorView());
		downButton = (UGBoxDownButton) resourceHelper
				.findView(this, "ug_apk_down",
						this.getWindow().getDecorView());
		simpleIntroView = (TextView) resourceHelper.findView(this,
				"ug_apk_simple_intro", this.getWindow().getDecorView());
		tabLayout = (LinearLayout) resourceHelper.findView(this,
				"ug_box_tab_layout", this.getWindow().getDecorView());
		introTab = (TextView) resourceHelper.findView(this,
				"ug_box_title_intro", this.getWindow().getDecorView());
		rankTab = (TextView) resourceHelper.findView(this,
				"ug_box_title_rank", this.getWindow().getDecorView());
		viewPager = (UGBoxViewPager) resourceHelper.findView(this,
				"ug_box_detail_pager", this.getWindow().getDecorView());

		// The intro page is inflated on its own, not taken from the window, so its children are
		// looked up inside detailChild; bindTabs later makes it a pager page.
		detailChild = (LinearLayout) resourceHelper.findLayout(this,
				"ug_box_detail_child_detail");

		contentScroll = (ScrollView) resourceHelper.findView(this,
				"scroll_content", detailChild);
		contentScroll.scrollTo(0, 0);
		imgIntroLayout = (LinearLayout) resourceHelper.findView(this,
				"ug_img_intro_layout", detailChild);
		imgIntroTextLayout = (LinearLayout) resourceHelper.findView(this,
				"ug_img_intro_text_layout", detailChild);
		imgIntroUrlsText = (TextView) resourceHelper.findView(this,
				"ug_img_intro_imageUrls_text", detailChild);
		imgIntroUrlsButton = (TextView) resourceHelper.findView(this,
				"ug_img_intro_imageUrls_text_button", detailChild);
		imageUrlsGrid = (GridView) resourceHelper.findView(this,
				"ug_intro_imageUrls", detailChild);
		introScrollView = (UGBoxHorizontalScrollView) resourceHelper
				.findView(this, "ug_intro_imgscroll", detailChild);
		introText = (TextView) resourceHelper.findView(this,
				"ug_apk_txt_intro", detailChild);

		// The rank page is inflated separately in the same way and only joins the pager when
		// ranking items exist.
		rankLayout = (LinearLayout) resourceHelper.findLayout(this,
				"ug_box_detail_child_rank");
		myRankText = (TextView) resourceHelper.findView(this, "ug_box_my_rank",
				rankLayout);
		rankList = (ListView) resourceHelper.findView(this,
				"ug_box_rank_list", rankLayout);

		// 设置rankList的footer
		loadMoreView = resourceHelper.findLayout(this,
				"ug_box_loadmore_button_layout");
		loadMoreView.setBackgroundColor(Color.WHITE);
		loadMoreBar = (ProgressBar) resourceHelper.findView(this,
				"ux_game_loadmore_button_bar", loadMoreView);
		loadMoreButton = (Button) resourceHelper.findView(this,
				"ux_game_loadmore_button", loadMoreView);
		loadMoreButton.setText("点击此处查看更多");
		loadMoreBar.setVisibility(View.GONE);
		loadState = 1;
		loadMoreButton.setEnabled(true);
		// This controller is also the click listener of the load-more button and receives the row
		// counts from setProgress.
		loadMoreController = new DetailProgressTask(this, this, loadMoreBar,
				loadMoreButton);
		loadMoreController.setState(0);
		loadMoreButton.setOnClickListener(loadMoreController);

	}

	// 根据上一个结果，绑定显示结果，被bindContent调用
	private void bindDetail(Activity activity, DetailResult result) {
		AppInfo summary = result.getSummary();

		// 对downButton绑定
		summary.setAppKey(appKey);
		AdRecord ad = TaskMapper.getInstance().convertTask(summary);
		// The download button is wired only when conversion gives a record; otherwise it keeps no
		// click listener from this method.
		if (ad != null) {
			ResourceHelper.log("tmiller","---详情---pkgName = "+ad.packageName + " -- "+ad.name);
			downButton.setAd(summary);
			if (ad != null) {
				downButton.setConf(ad);
			}

			downButton.setOnClickListener(new DownloadClickListener(this, true));
		}
		if (StringUtils.isPresent(summary.getName())) {
			nameView.setText(summary.getName());
		}
		String iconUrl = summary.getIconUrl();
		if (StringUtils.isPresent(iconUrl)) {
			// A bundled placeholder icon is shown first and stays if the image loader fails to
			// replace it.
			iconView.setImageResource(resourceHelper.getDrawableId(activity,
					"ux_game_icon"));

			ImageLoaderUtil.getImageLoader(activity).displayImage(iconUrl,
					iconView, new DetailImageListener(this));
		}

		userCountView.setText(summary.getUserCount() + "人在玩");

		if (!TextUtils.isEmpty(summary.getMinute())) {
			minuteView.setText(summary.getMinute());
		} else {
			minuteView.setVisibility(View.GONE);
		}
		// Default grey, overwritten only if the server colour parses; Color.parseColor throws on
		// strings like "red1", the catch keeps grey, while "#ff0000" turns the text red.
		minuteView.setTextColor(0xff737373);
		if (!TextUtils.isEmpty(summary.getColor())) {
			try {
				minuteView.setTextColor(Color.parseColor(summary.getColor()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		introText.setText(result.getIntroduce());

		// 设置简短介绍简短文字
		if (!TextUtils.isEmpty(summary.getSimpleIntro())) {
			this.simpleIntroView.setText(summary.getSimpleIntro());
		} else {
			this.simpleIntroView.setVisibility(View.GONE);
		}

	}

	// 绑定介绍的图片，以及应该显示文字和按钮
	private void bindImages(DetailResult detail) {

		// The network type decides the mode: on WiFi or 3G the screenshots load at once, on 2G or
		// connecting networks a click-to-load prompt appears, and any other type prompts for
		// network settings.
		String networkType = resourceHelper.getNetworkType(this);
		List urls = getNonEmptyUrls(detail);
		if (networkType.equals("_WIFI_NETWORK")
				|| networkType.equals("_3G_NETWORK")) {
			if (urls != null && urls.size() > 0) {
				imgIntroTextLayout.setVisibility(View.GONE);
				imageUrlsGrid.setVisibility(View.VISIBLE);
				// One column per image, so the grid scrolls sideways; three URLs give three
				// columns and a width of 3 times the scaled 212 units.
				imageUrlsGrid.setNumColumns(urls.size());
				imageUrlsGrid.setLayoutParams(new LinearLayout.LayoutParams(
						urls.size()
								* resourceHelper.scaleWidth(this, 212.0F),
						LinearLayout.LayoutParams.WRAP_CONTENT));
				imageAdapter = new BigImageAdapter(this, urls);
				imageUrlsGrid.setAdapter(imageAdapter);
			}
		} else if (networkType.equals("_2G_NETWORK")
				|| networkType.equals("_CONN_NETWORK")) {
			imgIntroTextLayout.setVisibility(View.VISIBLE);
			imageUrlsGrid.setVisibility(View.GONE);
			imgIntroUrlsText.setText("当前网络下载可能消耗大量流量费用，建议在WiFi/3G模式下下载。");
			imgIntroUrlsButton.setText("需要加载图片，请点击此处");

			// The URL list goes to the listener, so screenshots load only when the user asks for
			// them on a slow network.
			imgIntroTextLayout
					.setOnClickListener(new DetailListShowListener(this, urls));
		} else {
			imgIntroTextLayout.setVisibility(View.VISIBLE);
			imageUrlsGrid.setVisibility(View.GONE);
			imgIntroUrlsText.setText("当前手机无网路，请开启网络后下载您喜好的软件。");
			imgIntroUrlsButton.setText("需要设置网络，请点击此处");

			imgIntroTextLayout.setOnClickListener(new DetailNetworkSettingsListener(
					this));
		}
	}

	// 获得图片界面所需要的图片urls，被bindImages调用
	private List getNonEmptyUrls(DetailResult detail) {
		// The detail's tags serve as image URLs; a null list gives an empty result and blank
		// entries are dropped, so ["a", "", "b"] becomes ["a", "b"].
		List tags = detail.getTags();
		List urls = new ArrayList();
		if (tags == null) {
			return urls;
		}
		for (String tag : (List<String>) tags) {
			if (!TextUtils.isEmpty(tag)) {
				urls.add(tag);
			}
		}

		return urls;
	}

	// 绑定榜单，被bindContent调用
	private void bindRank(DetailResult detail) {

		// When there are no ranking items, the rank views, counts and scroll listener are left
		// untouched.
		if (detail.getItems() != null && detail.getItems().size() > 0) {
			boolean hasMore = false;
			loadedCount = detail.getItems().size();
			// The server sends the total as a string, which is parsed here.
			totalCount = Integer.parseInt(detail.getTotalCount());
			loadMoreController.setProgress(loadedCount, totalCount);
			myRankText.setText("我的排名  " + detail.getMyRank());
			rankAdapter = new RankListAdapter(this, detail.getItems());
			// Removing first keeps at most one footer if binding runs again, and the footer is
			// added before setAdapter, as older Android versions require.
			rankList.removeFooterView(loadMoreView);
			// Example: 20 items with a total of "20" add no footer, so hasMore is false and the
			// scroll listener is told there is nothing more to load.
			if (loadedCount < totalCount) {
				rankList.addFooterView(loadMoreView);
				hasMore = true;
			} else {
				hasMore = false;
			}
			rankList.setAdapter(rankAdapter);
			rankList.setDividerHeight(0);
			loadState = 1;

			rankScrollListener = new ImageScrollListener(rankList, rankAdapter,
					false, hasMore);
			rankScrollListener.setState(loadState);
			rankScrollListener.setPageLoadListener(this);
			// Universal Image Loader's wrapper pauses image loading while the list scrolls (but
			// not while it flings) and passes the scroll events on to rankScrollListener.
			rankList.setOnScrollListener(new PauseOnScrollListener(
					ImageLoaderUtil.getImageLoader(this), true, false,
					rankScrollListener));
		}
	}

	// tab的显示页面及标题，被bindContent调用
	private void bindTabs(DetailResult detail) {
		// The tab bar starts hidden and is shown only when there is a rank tab, so a single intro
		// page shows no tabs.
		tabLayout.setVisibility(View.GONE);
		List tabTitles = new ArrayList();
		tabTitles.add(introTab);
		if (detail.getItems() != null && detail.getItems().size() > 0) {
			tabLayout.setVisibility(View.VISIBLE);
			tabTitles.add(rankTab);
		}

		DetailTabListener tabListener = new DetailTabListener(this, tabTitles,
				introTab, tabTitles);

		pageViews = new ArrayList();
		pageViews.add(detailChild);
		// Each page view is tagged with its title TextView, linking the page to its tab.
		detailChild.setTag(introTab);
		rankLayout.setTag(rankTab);
		if (detail.getItems() != null && detail.getItems().size() > 0) {
			pageViews.add(rankLayout);
		}

		viewPager.setDuration(300);
		viewPager.setAdapter(new UGBoxPagerAdapter(pageViews));
		pageChangeListener = new DetailPageChangeListener(this, tabIndex,
				tabListener);
		pageChangeListener.setDuration(300);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// The intro's horizontal screenshot scroller is handed to the pager with smooth scrolling
		// off.
		introScrollView.setSmoothScrollingEnabled(false);
		viewPager.setIInScrollLinstener(introScrollView);
	}

	/**
	 * Shown when the detail load fails: with no network a tap opens settings, otherwise the
	 * error-code text plus a tap that retries.
	 */
	private void showErrorHint(String errCode) {
		if (ResourceHelper.getInstance().getNetworkType(this)
				.equals("_NO_NETWORK")) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");
			loadingView.setOnClickListener(new DetailOpenSettingsListener(this));
		} else {
			String errStr;
			if (errCode.equals("101001")) {
				errStr = "\n\n服务器网络繁忙,请稍后再试";
			} else if (errCode.equals("201001")) {
				errStr = "\n\n服务器网络繁忙,请稍后再试";
			} else {
				errStr = "\n\n当前加载不给力,请稍后再试";

			}
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setText(errStr + "\n\n点击屏幕尝试重新获取数据");
			loadingView.setOnClickListener(new DetailRetryListener(this));
		}

	}

	private void initActivity() {
		// The requester is created before the load thread starts and is reached from outside
		// through getLoader.
		loader = new ApiRequester(this);
		this.overridePendingTransition(resourceHelper.getAnimId(this,
				"ug_box_2_activity_fade"), resourceHelper.getAnimId(this,
				"ug_box_2_activity_hold"));
		// The views must exist before the thread starts, because its result is bound into them.
		this.initViews();
		LoadDetailThread task = new LoadDetailThread(this);
		task.start();
	}

	@Override
	public void onLoadMore() {
		// Shows the loading text and spinner before the request starts; showLoadState hides the
		// spinner again.
		loadMoreButton.setText("正在加载中. . .");
		loadMoreBar.setVisibility(View.VISIBLE);
		loadMore();
	}

	/**
	 * The static methods from here on give code outside the class access to private fields and
	 * methods, taking the activity as their first argument.
	 */
	public static Handler getHandler(UGBoxDetailActivity activity) {
		return activity.handler;
	}

	public static LinearLayout getImgIntroTextLayout(
			UGBoxDetailActivity activity) {
		return activity.imgIntroTextLayout;
	}

	public static GridView getImageUrlsGrid(UGBoxDetailActivity activity) {
		return activity.imageUrlsGrid;
	}

	public static BigImageAdapter getImageAdapter(UGBoxDetailActivity activity) {
		return activity.imageAdapter;
	}

	public static int getPageIndex(UGBoxDetailActivity activity) {
		return activity.pageIndex;
	}

	/**
	 * Returns the value before the decrement; with pageIndex 3 it returns 3 and leaves 2.
	 */
	public static int postDecrementPageIndex(UGBoxDetailActivity activity) {
		return activity.pageIndex--;
	}

	public static UGBoxViewPager getViewPager(UGBoxDetailActivity activity) {
		return activity.viewPager;
	}

	public static List getPageViews(UGBoxDetailActivity activity) {
		return activity.pageViews;
	}

	public static void loadMore(UGBoxDetailActivity activity) {
		activity.loadMore();
	}

	public static void dispatchResult(UGBoxDetailActivity activity,
			DetailResult result, int state, String errorCode) {
		activity.dispatchResult(result, state, errorCode);
	}

	public static void onLoadFinished(UGBoxDetailActivity activity,
			String flag, ApiResult result) {
		activity.showLoadState(flag, result);
	}

	public static ApiRequester getLoader(UGBoxDetailActivity activity) {
		return activity.loader;
	}

	public static String getAppId(UGBoxDetailActivity activity) {
		return activity.appId;
	}

	public static String getAppKey(UGBoxDetailActivity activity) {
		return activity.appKey;
	}

	/**
	 * Returns the value just stored, so a caller can assign and read it in one call.
	 */
	public static int setTabIndex(UGBoxDetailActivity activity, int tabIndex) {
		activity.tabIndex = tabIndex;
		return activity.tabIndex;
	}

	public static BigImageAdapter setImageAdapter(UGBoxDetailActivity activity,
			BigImageAdapter imageAdapter) {
		activity.imageAdapter = imageAdapter;
		return activity.imageAdapter;
	}

	public static ImageView getIconView(UGBoxDetailActivity activity) {
		return activity.iconView;
	}
}
