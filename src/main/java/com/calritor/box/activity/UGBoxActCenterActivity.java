/*
 * Paged list of activity entries. onCreate runs loadData, which builds the views and starts a
 * thread for the first page; that result arrives in onDataLoaded, which builds the adapter and
 * adds a "load more" footer while fewer items are loaded than the server total. Later pages come
 * from the footer button or from scrolling to the bottom (onLoadMore). Both paths reach loadMore,
 * which bumps the page, marks loading and starts a second thread. Its result goes to
 * onLoadMoreLoaded or showLoadMoreError, and both set loadState back to 1. Static accessors expose
 * the requester and page number to code outside the class.
 */
package com.calritor.box.activity;

import app.ads.ApiRequester;
import app.ads.ActivityHandler;
import app.ads.BoxActListAdapter;
import app.ads.ActivityCloseListener;
import box.sdk.core.ImageLoaderHolder;
import app.ads.ImageScrollListener;
import app.ads.ListResult;
import app.ads.LoadMoreListener;
import app.ads.ActLoadThread;
import app.ads.ActLoadMoreThread;
import app.ads.OpenSettingsListener;
import app.ads.PageLoadListener;
import app.ads.ProgressTaskListener;
import app.ads.ResourceHelper;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.List;

/**
 * 活动中心列表
 * 
 */
public class UGBoxActCenterActivity extends UGBoxBaseActivity implements PageLoadListener {
	/**
	 * Default title; onDataLoaded replaces it only when the result carries a non-empty title.
	 */
	private String title = "活动中心";
	private ListView listView;
	private BoxActListAdapter adapter;
	private ApiRequester dataLoader;

	private ImageScrollListener scrollLoader;

	private ProgressBar loadMoreBar;
	private Button loadMoreButton;
	private LoadMoreListener loadMoreListener;
	private View loadMoreLayout;

	/**
	 * Page number of the last request; starts at 1, and loadMore raises it before each extra
	 * request.
	 */
	private int page = 1;

	/**
	 * Total comes from the first page's result; loadedCount adds up the items received, and the
	 * footer stays while loadedCount < totalCount.
	 */
	private int totalCount = 0;
	private int loadedCount = 0;

	// 分页加载状态：0 正在加载，1 加载完成
	private int loadState = 1;

	public Handler handler = new ActivityHandler(this);

	private void loadData() {
		// Created before the thread starts, so the thread can read it through getDataLoader.
		dataLoader = new ApiRequester(this);
		initViews();
		new ActLoadThread(this).start();
	}

	/**
	 * 初始化内交互
	 */
	void initViews() {
		loadingView.setText("正在加载最新数据...");
		titleView.setText(title);

		// 加载列表布局
		listView = (ListView)ResourceHelper.getInstance().findView(this,"ug_box_listview", getWindow().getDecorView());

		// 分页加载布局
		loadMoreLayout = ResourceHelper.getInstance().getLayout(this, "ug_box_loadmore_button_layout");
		loadMoreLayout.setBackgroundColor(Color.WHITE);

		loadMoreBar = (ProgressBar) ResourceHelper.getInstance().findView(this, "ux_game_loadmore_button_bar",loadMoreLayout);
		loadMoreButton = (Button) ResourceHelper.getInstance().findView(this,"ux_game_loadmore_button", loadMoreLayout);
		loadMoreButton.setText("点击此处查看更多");
		loadMoreBar.setVisibility(View.GONE);

		// Starts idle; the button is enabled so the first tap can start a page load.
		loadState = 1;
		loadMoreButton.setEnabled(true);
		loadMoreButton.setClickable(true);
		loadMoreListener = new ProgressTaskListener(this, this, loadMoreBar,loadMoreButton);
		loadMoreListener.setLoadState(0);
		loadMoreButton.setOnClickListener(loadMoreListener);

		// Sets the same close action the base class already set.
		backButton.setOnClickListener(new ActivityCloseListener(this));
	}

	/**
	 * 数据加载成功之后，更新页面
	 * 
	 * @param result
	 */
	public void onDataLoaded(ListResult result) {
		loadingView.setEnabled(false);
		loadingView.setVisibility(View.GONE);
		title = result.getTitle();

		// 标题不为空时才更新
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		List items = result.getItems();
		if (items != null && items.size() > 0) {
			boolean hasMore = false;

			// 总个数
			totalCount = result.getTotalCount();
			// 加载个数
			loadedCount = items.size();

			// 先取消重复绑定的对象，只有移除加载更多控件后再添加，才能保证“加载更多”位于最底下
			listView.removeFooterView(loadMoreLayout);

			// Example: a total of 25 with 10 items in the first page adds the footer and sets
			// hasMore; a total of 10 with 10 items leaves no footer.
			if (loadedCount < totalCount) {
				// 是否还有更多数据
				listView.addFooterView(loadMoreLayout);
				hasMore = true;
			}

			adapter = new BoxActListAdapter(this, items);
			listView.setAdapter(adapter);
			listView.setDividerHeight(0);

			// A new scroll listener is built for each first-page result and is given the current
			// loadState, so it knows whether a request is in flight.
			scrollLoader = new ImageScrollListener(listView, adapter, false, hasMore);
			// 添加分页加载监听
			scrollLoader.setLoadState(loadState);
			scrollLoader.setPageLoadListener(this);
			// Wrapped in the image loader's PauseOnScrollListener, which pauses image loading
			// while the list scrolls but not during a fling, and still forwards scroll events to
			// scrollLoader.
			listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderHolder.getImageLoader(this), true, false, scrollLoader));

			loadMoreListener.setProgress(loadedCount, totalCount);
			ResourceHelper.log("@dev",
					"bt_more--" + loadMoreButton.isClickable() + "--" + loadMoreButton.isEnabled());
		} else {
			showEmptyView(result);
		}

	}

	/**
	 * 分页加载的控制逻辑
	 */
	public void loadMore() {
		// The page is raised before the request, so the thread asks for the next page;
		// decrementPage can lower it again.
		page += 1;
		// 设置分页加载开始
		loadState = 0;
		scrollLoader.setLoadState(loadState);
		// The button stays disabled and loadState stays 0 until onLoadMoreLoaded or
		// showLoadMoreError runs.
		loadMoreButton.setEnabled(false);
		// 线程分页加载数据
		new ActLoadMoreThread(this).start();
	}

	/**
	 * 获取更多数据的回调
	 */
	public void onLoadMoreLoaded(ListResult result) {
		loadMoreButton.setText("点击此处查看更多");
		loadMoreBar.setVisibility(View.GONE);

		List items = result.getItems();
		if (items != null && items.size() > 0) {
			// 累加已加载个数
			loadedCount = loadedCount + result.getItems().size();
			// 已加载个数达到总个数时，移除加载更多控件
			if (loadedCount >= totalCount) {
				listView.removeFooterView(loadMoreLayout);
			}
			adapter.addItems(items);
		}
		// Runs even for an empty page, so progress and state are always refreshed and the button
		// is enabled again.
		adapter.notifyDataSetChanged();
		loadMoreListener.setProgress(loadedCount, totalCount);
		// 分页加载完成
		loadState = 1;
		scrollLoader.setLoadState(loadState);
		loadMoreButton.setEnabled(true);
	}

	/**
	 * 底部分页加载的监听回调
	 */
	@Override
	public void onLoadMore() {
		// Called through PageLoadListener; it shows the busy text and spinner before starting the
		// same path as the button.
		loadMoreButton.setText("正在加载中. . .");
		loadMoreBar.setVisibility(View.VISIBLE);
		loadMore();
	}

	/**
	 * 无数据时，显示页面控制
	 * 
	 * @param result
	 */
	public void showEmptyView(ListResult result) {
		loadingView.setEnabled(true);
		loadingView.setVisibility(View.VISIBLE);
		// 再判断有没有网络
		if (ResourceHelper.getInstance().getNetworkState(this).equals("_NO_NETWORK")) {
			loadingView.setText("\n\n网络未连接" + "\n\n" + "点击屏幕尝试设置网络连接");
			loadingView.setOnClickListener(new OpenSettingsListener(this));
		} else {
			loadingView.setText("当前未有活动信息，请下次再来");
			loadingView.setTextColor(Color.GRAY);
		}
	}

	/**
	 * 显示加载更多失败
	 * 
	 * @param result
	 */
	public void showLoadMoreError(ListResult result) {
		// 首先判断是否有网络
		if (ResourceHelper.getInstance().getNetworkState(this).equals("_NO_NETWORK")) {
			this.loadMoreButton.setText("网络未连接,点击此处设置网络连接");
			loadMoreBar.setVisibility(View.GONE);
			loadMoreListener.setLoadState(1);
		} else {
			// A null result gets the generic message; codes "101001" and "201001" share one
			// message, and any other code gets the data-error message.
			if (result != null) {
				if (result.getResultCode().equals("101001"))
					this.loadMoreButton.setText("服务器网络繁忙,请稍后再试");
				else if (result.getResultCode().equals("201001"))
					this.loadMoreButton.setText("服务器网络繁忙,请稍后再试");
				else
					this.loadMoreButton.setText("服务器数据有误,请稍后再试");
			} else {
				this.loadMoreButton.setText("当前加载不给力,请稍后再试");
			}

			loadMoreBar.setVisibility(View.GONE);
		}
		// Every path returns to idle and enables the button again so the user can retry; page is
		// not changed here.
		loadState = 1;
		scrollLoader.setLoadState(loadState);
		this.loadMoreButton.setEnabled(true);
	}
	public static ApiRequester getDataLoader(UGBoxActCenterActivity uGBoxActCenterActivity) {
		return uGBoxActCenterActivity.dataLoader;
	}
	public static int getPage(UGBoxActCenterActivity uGBoxActCenterActivity) {
		return uGBoxActCenterActivity.page;
	}
	public static int decrementPage(UGBoxActCenterActivity uGBoxActCenterActivity) {
		// Post-decrement, so the returned value is the page number before it was lowered.
		return uGBoxActCenterActivity.page--;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs after the base onCreate, so the header and loading views it uses already exist.
		loadData();
	}

}
