/*
 * Shows a paged list of recommended apps, with an optional banner carousel as the list header and
 * a "load more" footer, and according to UGBoxSDKApi.PUBLISH_PACKAGE_TYPE can also start an SDK or
 * an APK download and install flow. Background threads (MainLoadThread for the first page,
 * MainRefreshThread for later pages) and the helper listeners and handlers get this activity and
 * work through its static accessors, for example setDataResult followed by refreshData or
 * showLoadError, or setPageResult followed by handleStatus. The first page fills dataResult and
 * builds the adapter in bindListData, and later pages flow onLoadMore, then loadMore, then
 * onLoadResult, which appends pageResult. loadState is 0 while a page request is running and 1
 * otherwise, and every change is pushed to the scroll listener.
 */
package com.calritor.box.activity;

import app.ads.AppListAdapter;
import app.ads.ApiRequester;
import app.ads.ApkDownloader;
import app.ads.BigImagePagerAdapter;
import app.ads.AccountStore;
import app.ads.DownloadProgressListener;
import app.ads.GoodsListResult;
import app.ads.ImageLoaderUtil;
import app.ads.ImageScrollListener;
import app.ads.LoadMoreListener;
import app.ads.MainActionListener;
import app.ads.MainCenterListener;
import app.ads.MainDownloadListener;
import app.ads.MainExitListener;
import app.ads.MainLoadThread;
import app.ads.MainMessageHandler;
import app.ads.MainNetworkSettingsListener;
import app.ads.MainProgressTask;
import app.ads.MainRefreshThread;
import app.ads.MainRetryListener;
import app.ads.MainStatusHandler;
import app.ads.PageLoadListener;
import app.ads.ResourceHelper;
import app.ads.TaskManager;
import app.ads.TaskMapper;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.ugame.api.UGameSDKApi;
import com.calritor.api.UGBoxSDKApi;
import com.calritor.box.view.UGBoxCircleFlowIndicator;
import com.calritor.box.view.UGBoxMyViewFlow;
import com.calritor.box.view.UGBoxProgressView;

import java.util.List;

/**
 * Listens both for APK download progress (onProgress) and for requests from the scroll listener or
 * footer to fetch the next page (onLoadMore).
 */
public class UGBoxMainActivity extends UGBoxBaseActivity implements DownloadProgressListener, PageLoadListener {

    /**
     * Count of list items received so far; bindListData sets it from the first page and
     * onLoadResult adds each later page, comparing it with totalCount to decide whether the footer
     * stays.
     */
    private int loadedCount;
    private ListView listView;
    private ApiRequester requester;
    private TextView enterText;
    private LoadMoreListener loadMoreListener;
    private ResourceHelper resourceHelper;
    private LinearLayout moreEnterLayout;
    private AppListAdapter recommendAdapter;
    private FrameLayout lunboLayout;
    private ImageScrollListener scrollListener;
    /**
     * 1 when no page request is running and 0 while the thread started by loadMore is working;
     * onLoadResult sets it back to 1 whatever the outcome.
     */
    private int loadState;

    /**
     * Placeholder of 1000 until bindListData parses the server's total count from the first page.
     */
    private int totalCount;
    /**
     * Number of the page to request; starts at 1 and loadMore increments it before starting the
     * refresh thread, which reads it through getPageIndex.
     */
    private int pageIndex;
    private int currentFlowPage;
    private ProgressBar loadMoreProgress;

    private View footerView;
    private Button loadMoreButton;

    /**
     * dataResult holds the first-page response, including banner tags, entry text, error code and
     * download prompt text; pageResult holds only the most recent extra page.
     */
    private GoodsListResult dataResult;
    private GoodsListResult pageResult;

    private RelativeLayout titleActRoot;
    private ImageView actLabelImage;
    private Button actCenterButton;

    /**
     * Created lazily in startDownloadFlow or replaced through setDownloadManager; onProgress reads
     * its percent field and calls install on it.
     */
    private ApkDownloader downloadManager;
    private Dialog dialog;
    /**
     * Stays null until showPointDialog or setProgressView assigns it, and onProgress ignores every
     * callback while it is null.
     */
    private UGBoxProgressView progressView;	
    
    /**
     * Both handlers are public and bound to this activity in the constructor, so the helper
     * threads can post messages to them.
     */
    public Handler uiHandler;
    public Handler requestHandler;
    
    private UGBoxMyViewFlow viewFlow;

    public UGBoxMainActivity() {
        loadState = 1;
        currentFlowPage = 1;
        totalCount = 1000;
        pageIndex = 1;
        loadedCount = 0;
        uiHandler = new MainMessageHandler(this);
        requestHandler = new MainStatusHandler(this);
        progressView = null;
        downloadManager = null;
    }
    
    /**
     * Copies the account and app details from the launching intent into AccountStore before
     * starting the box SDK; onCreate calls it only for package type 3, and startSdk reads these
     * stored values back.
     */
    private void initSdkParams(){
    	AccountStore.saveAccount(this,getIntent().getStringExtra("userName"),getIntent().getStringExtra("password"),
    			getIntent().getStringExtra("appId"),getIntent().getStringExtra("phone"),getIntent().getStringExtra("packageName"),
    			getIntent().getStringExtra("versionName"),getIntent().getStringExtra("versionCode"));
    	UGBoxSDKApi.getInstance().initSDK(this);

    }

    /**
     * Fills the banner carousel with one page per list entry, attaches its circle indicator, and
     * passes the list view as parent view to the carousel.
     */
    private void bindBanner(FrameLayout frameLayout, List list) {
        viewFlow = (UGBoxMyViewFlow)resourceHelper.findView(this, "ug_box_tab_content_recom_page_flow", frameLayout);
        LinearLayout linearLayout = (LinearLayout)resourceHelper.findView(this, "ug_box_tab_content_recom_group_lay", frameLayout);
        UGBoxCircleFlowIndicator circleFlowIndicator = (UGBoxCircleFlowIndicator)resourceHelper.findView(this, "ug_box_tab_content_recom_group_view", frameLayout);
        currentFlowPage = 1;
        int size = list.size();
        BigImagePagerAdapter bigImagePagerAdapter = new BigImagePagerAdapter(this, list);
        viewFlow.setAdapter(bigImagePagerAdapter);
        viewFlow.setParentView(listView);
        // The side buffer is set to the item count, so with 4 banner images the flow keeps a
        // buffer of 4.
        viewFlow.setmSideBuffer(size);
        viewFlow.setFlowIndicator(circleFlowIndicator);
        viewFlow.setSelection(0);
        // With exactly one image the indicator row is hidden and no timer starts; with two or more
        // the carousel rotates every 5000 ms.
        if (size == 1) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            viewFlow.setTimeSpan(5000L);
            viewFlow.startAutoFlowTimer();
        }
    }

    /**
     * Handles the outcome of a load-more request: "succ" appends pageResult to the adapter, "fail"
     * puts an error text on the footer button, and any other string only resets the loading state
     * at the end.
     */
    private void onLoadResult(String result) {
        if(result.equals("succ")) {
            loadMoreButton.setText("\u70B9\u51FB\u6B64\u5904\u67E5\u770B\u66F4\u591A");
            loadMoreProgress.setVisibility(View.GONE);
            // An empty or null image list still counts as success; nothing is appended, but the
            // progress is reported again.
            if(pageResult.getImages() != null && pageResult.getImages().size() > 0) {
                loadedCount += pageResult.getImages().size();
                // Example: 20 items loaded, a page of 10 arrives and totalCount is 30, so
                // loadedCount becomes 30 and, since 30 >= 30, the footer is removed.
                if(loadedCount >= totalCount)
                    listView.removeFooterView(footerView);
                // The adapter takes the goods and their converted task entries as two parallel
                // lists, as in bindListData.
                List list = TaskMapper.getInstance().convertTasks(pageResult.getImages());
                recommendAdapter.addItems(pageResult.getImages(), list);
            }
            recommendAdapter.notifyDataSetChanged();
            loadMoreListener.setProgress(loadedCount, totalCount);
        } else
            if(result.equals("fail")) {
                // Only the no-network case sets the listener state to 1; server and unknown
                // failures leave it as it was.
                if(resourceHelper.getNetworkState(this).equals("_NO_NETWORK")) {
                    loadMoreButton.setText("\u7F51\u7EDC\u672A\u8FDE\u63A5,\u70B9\u51FB\u6B64\u5904\u8BBE\u7F6E\u7F51\u7EDC\u8FDE\u63A5");
                    loadMoreProgress.setVisibility(View.GONE);
                    loadMoreListener.setState(1);
                } else {
                    // A null pageResult gets a general error text of its own; otherwise the two
                    // codes checked below share one text and any other code gets a different one.
                    if(pageResult != null) {
                        // both error codes are reported as a busy server
                        if(pageResult.getErrorCode().equals("101001"))
                            loadMoreButton.setText("\u670D\u52A1\u5668\u7F51\u7EDC\u7E41\u5FD9,\u8BF7\u7A0D\u540E\u518D\u8BD5");
                        else
                            if(pageResult.getErrorCode().equals("201001"))
                                loadMoreButton.setText("\u670D\u52A1\u5668\u7F51\u7EDC\u7E41\u5FD9,\u8BF7\u7A0D\u540E\u518D\u8BD5");
                            else
                                loadMoreButton.setText("\u670D\u52A1\u5668\u6570\u636E\u6709\u8BEF,\u8BF7\u7A0D\u540E\u518D\u8BD5");
                    } else {
                        loadMoreButton.setText("\u5F53\u524D\u52A0\u8F7D\u4E0D\u7ED9\u529B,\u8BF7\u7A0D\u540E\u518D\u8BD5");
                    }
                    loadMoreProgress.setVisibility(View.GONE);
                }
            }
        // Runs for every result, so the button becomes clickable again and the scroll listener
        // sees an idle state even after a failure.
        loadState = 1;
        scrollListener.setState(loadState);
        loadMoreButton.setEnabled(true);
    }

    /**
     * For package type 3 the intent's account data must be stored before anything else reads
     * AccountStore; then the task manager starts, the views are built and the first load begins,
     * and a SCAN_TASK broadcast with id 10001 is sent.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if(UGBoxSDKApi.PUBLISH_PACKAGE_TYPE == 3)
        	initSdkParams();
        TaskManager.getInstance().start(getApplicationContext(), false);
        initData();
        Intent intent = new Intent("com.calritor.box.action.SCAN_TASK");
        intent.putExtra("id", 10001);
        sendBroadcast(intent);
    }

    private void exitSdk() {
    	UGBoxSDKApi.getInstance().exitSDK(this);
    }

    /**
     * Clears the image cache, dismisses any download dialog still showing so its window is not
     * left attached to a finished activity, and shuts down the box SDK for package type 3.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoaderUtil.clearImageCache(getApplicationContext());
        if(dialog != null)
            dialog.dismiss();
        if(UGBoxSDKApi.PUBLISH_PACKAGE_TYPE == 3)
        	exitSdk();
        System.gc();
    }

    /**
     * Views are built before the load thread starts, because its results are bound into them;
     * initActivityData calls this again, which re-inflates the whole layout and starts a new
     * first-page load.
     */
    private void initData() {
        resourceHelper = ResourceHelper.getInstance();
        requester = new ApiRequester(this);
        initViews();
        (new MainLoadThread(this)).start();
    }

    /**
     * Inflates the main layout and looks up views by resource name through ResourceHelper;
     * backButton, titleView, headLayout, contentLayout, loadingView and rightTitleLayout are
     * fields inherited from the base activity.
     */
    private void initViews() {
        setContentView(ResourceHelper.getInstance().inflateLayout(this, "ug_box_layout_main"));
        backButton = (LinearLayout)ResourceHelper.getInstance().findView(this, "btn_head_back", getWindow().getDecorView());
        titleView = (TextView)ResourceHelper.getInstance().findView(this, "txt_head_title", getWindow().getDecorView());
        headLayout = (RelativeLayout)ResourceHelper.getInstance().findView(this, "layout_head", getWindow().getDecorView());
        
        moreEnterLayout = (LinearLayout)ResourceHelper.getInstance().findView(this, "ug_box_more_enter", getWindow().getDecorView());
        enterText = (TextView)ResourceHelper.getInstance().findView(this, "ug_box_enter", getWindow().getDecorView());
        
        contentLayout = (LinearLayout)ResourceHelper.getInstance().findView(this, "ug_box_content", getWindow().getDecorView());
        loadingView = (TextView)ResourceHelper.getInstance().findView(this, "ug_box_loading", getWindow().getDecorView());
        rightTitleLayout = (LinearLayout)ResourceHelper.getInstance().findView(this, "lay_title_right", getWindow().getDecorView());
        rightTitleLayout.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new MainExitListener(this));
        loadingView.setVisibility(View.VISIBLE);
        // The loading view stays disabled while the first page loads; showLoadError enables it and
        // gives it a click listener for retry or network settings.
        loadingView.setEnabled(false);
        loadingView.setText("\u6b63\u5728\u7528\u5403\u5976\u529b\u6c14\u52a0\u8f7d\u4e2d\uff0c\n\u8bf7\u8010\u5fc3\u7b49\u5f85");
        titleView.setText("\u6e38\u620f");
        listView = (ListView)ResourceHelper.getInstance().findView(this, "ug_box_listview", getWindow().getDecorView());
        // The title action button layout is inflated separately and added into the right side of
        // the header; its label image starts invisible and helpers reach it through getLabelImage.
        titleActRoot = (RelativeLayout)ResourceHelper.getInstance().inflateLayout(this, "ug_box_title_act_btn");
        actCenterButton = (Button)ResourceHelper.getInstance().findView(this, "btn_act_center", titleActRoot);
        actLabelImage = (ImageView)ResourceHelper.getInstance().findView(this, "btn_act_label", titleActRoot);
        titleActRoot.setVisibility(View.VISIBLE);
        actLabelImage.setVisibility(View.INVISIBLE);
        rightTitleLayout.addView(titleActRoot);
        actCenterButton.setOnClickListener(new MainCenterListener(this));
        footerView = ResourceHelper.getInstance().inflateLayout(this, "ug_box_loadmore_button_layout");
        footerView.setBackgroundColor(Color.WHITE);
        loadMoreProgress = (ProgressBar)ResourceHelper.getInstance().findView(this, "ux_game_loadmore_button_bar", footerView);
        loadMoreButton = (Button)ResourceHelper.getInstance().findView(this, "ux_game_loadmore_button", footerView);
        loadMoreButton.setText("\u70B9\u51FB\u6B64\u5904\u67E5\u770B\u66F4\u591A");
        loadMoreProgress.setVisibility(View.GONE);
        loadState = 1;
        loadMoreButton.setEnabled(true);
        // The same MainProgressTask instance handles footer clicks and receives the progress
        // updates and state changes made in this class.
        loadMoreListener = new MainProgressTask(this, this, loadMoreProgress, loadMoreButton);
        loadMoreListener.setState(0);
        
        loadMoreButton.setOnClickListener(loadMoreListener);
        moreEnterLayout.setOnClickListener(new MainActionListener(this));
        // The more-entry row is shown for every package type except 0.
        switch (UGBoxSDKApi.PUBLISH_PACKAGE_TYPE){
        	case 0:
        	moreEnterLayout.setVisibility(View.GONE);
        	break;
        	default:
        	moreEnterLayout.setVisibility(View.VISIBLE);
        	break;
        }
    }


    /**
     * Synchronized so that two triggers cannot both change pageIndex and loadState at once; the
     * button is disabled and the scroll listener sees state 0 until onLoadResult restores them.
     */
    private synchronized void loadMore() {
        pageIndex++;
        loadState = 0;
        scrollListener.setState(loadState);
        loadMoreButton.setEnabled(false);
        (new MainRefreshThread(this)).start();
    }

    /**
     * Inflates a new banner header on each call and adds it to the list only when the first page
     * has at least one tag; the returned flag tells ImageScrollListener whether a header row is
     * present.
     */
    private boolean setupBanner() {
    	View banner = resourceHelper.inflateLayout(this, "ug_box_homepage_lunbo");
    	List list = dataResult.getTags();
        currentFlowPage = 1;
        lunboLayout = (FrameLayout)resourceHelper.findView(this, "ug_box_lunbo", banner);
        listView.removeHeaderView(banner);
        boolean isShow = false;
        if(list != null && list.size() > 0) {
            lunboLayout.setVisibility(View.VISIBLE);
            bindBanner(lunboLayout, list);
            listView.addHeaderView(banner);
            isShow = true;
        } else {
            lunboLayout.setVisibility(View.GONE);
            isShow = false;
        }
        return isShow;
    }

    /**
     * Binds the first page: with items it sets the counts, banner, adapter, footer and scroll
     * handling; with a null or empty list it shows a no-data text in the loading view.
     */
    private void bindListData() {
        loadingView.setVisibility(View.GONE);
        List  goods = dataResult.getImages();
        List tasks = TaskMapper.getInstance().convertTasks(goods);
        if(!TextUtils.isEmpty(dataResult.getEntryText()))
            enterText.setText(dataResult.getEntryText());
        if(goods != null && goods.size()>0) {
            loadedCount = goods.size();
            // Integer.parseInt throws NumberFormatException when the server's total is not a plain
            // decimal integer.
            totalCount = Integer.parseInt(dataResult.getTotalCount());
            loadMoreListener.setProgress(loadedCount, totalCount);
            boolean isBanner = setupBanner();
            boolean isFooter = false;
            recommendAdapter = new AppListAdapter(this, goods, tasks, "1");
            // The footer is removed first so that binding again does not add it twice, and it is
            // added before setAdapter, which ListView required on older Android versions.
            listView.removeFooterView(footerView);
            // Example: a first page of 20 items with a total of 57 keeps the footer; a first page
            // of 20 with a total of 20 leaves it off.
            if(loadedCount < totalCount) {
                listView.addFooterView(footerView);
                isFooter = true;
            } else {
             isFooter = false;	
            }
            listView.setAdapter(recommendAdapter);
            listView.setDividerHeight(0);
            loadState = 1;
            scrollListener = new ImageScrollListener(listView, recommendAdapter, isBanner, isFooter);
            scrollListener.setState(loadState);
            scrollListener.setProgressListener(this);
            // PauseOnScrollListener pauses image loading during touch scrolling but not during
            // flings, and forwards every scroll event to scrollListener.
            listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtil.getImageLoader(this), true, false, scrollListener));
        } else {
            loadingView.setText("\u62B1\u6B49\uFF0C\u6CA1\u6709\u6570\u636E!");
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a first-page load error in the loading view: with no network a tap goes to network
     * settings; otherwise the text depends on dataResult's error code and a tap retries the load.
     */
    private void showLoadError() {
        loadingView.setEnabled(true);
        loadingView.setVisibility(View.VISIBLE);
        if(ResourceHelper.getInstance().getNetworkState(this).equals("_NO_NETWORK")) {
            loadingView.setText("\n\n\u7F51\u7EDC\u672A\u8FDE\u63A5\n\n\u70B9\u51FB\u5C4F\u5E55\u5C1D\u8BD5\u8BBE\u7F6E\u7F51\u7EDC\u8FDE\u63A5");
            loadingView.setOnClickListener(new MainNetworkSettingsListener(this));
        } else {
            String errStr;
            // Codes 101001 and 201001 produce the same text, and any other code produces a general
            // one.
            if(dataResult.getErrorCode().equals("101001"))
                errStr = "\n\n\u670D\u52A1\u5668\u7F51\u7EDC\u7E41\u5FD9,\u8BF7\u7A0D\u540E\u518D\u8BD5";
            else
                if(dataResult.getErrorCode().equals("201001"))
                    errStr = "\n\n\u670D\u52A1\u5668\u7F51\u7EDC\u7E41\u5FD9,\u8BF7\u7A0D\u540E\u518D\u8BD5";
                else
                    errStr = "\n\n\u5F53\u524D\u52A0\u8F7D\u4E0D\u7ED9\u529B,\u8BF7\u7A0D\u540E\u518D\u8BD5";
            loadingView.setText(errStr + "\n\n\u70B9\u51FB\u5C4F\u5E55\u5C1D\u8BD5\u91CD\u65B0\u83B7\u53D6\u6570\u636E");
            loadingView.setOnClickListener(new MainRetryListener(this));
        }
    }

    /**
     * Updates the progress dialog while cursize differs from maxsize and percent is not 100; as
     * soon as either equals its end value the dialog is cancelled and installation starts.
     */
    @Override
    public void onProgress(long cursize, long maxsize) {
        if(progressView != null) {
            // Example: 4 MB of 10 MB at 40 percent updates both size labels and the bar; 10 MB of
            // 10 MB cancels the dialog and calls install.
            if(cursize != maxsize && downloadManager.percent != 100) {
                progressView.setText_progress(resourceHelper.formatSize(cursize));
                progressView.setText_maxprogress(resourceHelper.formatSize(maxsize));
                progressView.setProgress(downloadManager.percent);
            } else {
                dialog.cancel();
                downloadManager.install(this);
            }
        }
    }

    /**
     * Shows the loading text and spinner on the footer before starting the request.
     */
    @Override
    public void onLoadMore() {
        loadMoreButton.setText("\u6B63\u5728\u52A0\u8F7D\u4E2D. . .");
        loadMoreProgress.setVisibility(View.VISIBLE);
        loadMore();
    }

    /**
     * Types 1 and 3 start the SDK, type 2 starts the download flow, and every other type does
     * nothing.
     */
    private void startPublishAction() {
        switch(UGBoxSDKApi.PUBLISH_PACKAGE_TYPE) {
        default:
            return;

        case 1:
        case 3:
            startSdk();
            break;
            
        case 2:
        	startDownloadFlow();
        	break;

      
        }
    }

    /**
     * Type 1 starts the SDK with only the username and app id; type 3 also passes the package name
     * and version values stored by initSdkParams, and logs them first.
     */
    private void startSdk() {
        if(UGBoxSDKApi.PUBLISH_PACKAGE_TYPE == 1) {
            UGameSDKApi.getInstance().initSDK(this);
            UGameSDKApi.getInstance().start(this, AccountStore.getUsername(this), AccountStore.getAppId(this), 0);
        } else if(UGBoxSDKApi.PUBLISH_PACKAGE_TYPE == 3){
            ResourceHelper.log("boxdebug", (new StringBuilder("---userName = ")).append(AccountStore.getUsername(this)).append(" appId = ").append(AccountStore.getAppId(this)).append(" pkgname = ").append(AccountStore.getPackageName(this)).append(" versionCode = ").append(AccountStore.getVersionCode(this)).append(" versionName = ").append(AccountStore.getVersionName(this)).toString());
            UGameSDKApi.getInstance().initSDK(this);
            UGameSDKApi.getInstance().box_start(this, AccountStore.getUsername(this), AccountStore.getAppId(this), 0, 
            		AccountStore.getPackageName(this), AccountStore.getVersionCode(this), AccountStore.getVersionName(this));
        }
    }

    /**
     * If the checked package is installed its game is launched; if not, a valid downloaded APK is
     * installed, and otherwise the download prompt dialog is shown.
     */
    private void startDownloadFlow() {
        if(downloadManager == null)
            downloadManager = new ApkDownloader(this);
        PackageManager packagemanager = getPackageManager();
        PackageInfo packageinfo = null;
        try {
            packageinfo = packagemanager.getPackageInfo("com.ugame.sample.appshop", 0);
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
            namenotfoundexception.printStackTrace();
        }
        if(packageinfo != null) {
            downloadManager.launchGame(this);
        } else
            if(!downloadManager.isApkValid(this)) {
                showPointDialog();
                return;
            } else {
                downloadManager.install(this);
                return;
            }
    }

    /**
     * Builds the download prompt dialog from a layout with a choice panel and a progress panel,
     * and hands both panels and all three buttons to one shared MainDownloadListener.
     */
    private void showPointDialog() {
    	View view = resourceHelper.inflateLayout(this, "ug_box_point_linkapk");
    	
        int styleId = resourceHelper.getStyleId(this, "ug_box_FullScreenDialog");
        dialog = new Dialog(this, styleId);
        dialog.setContentView(view);
        Display display = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams layoutparams = dialog.getWindow().getAttributes();
        // Width is 95 percent of the display width, so a display 1080 pixels wide gives a dialog
        // 1026 pixels wide.
        layoutparams.width = (int)(display.getWidth() * 0.95D);
        dialog.setContentView(view, layoutparams);
        
        TextView textView = (TextView)resourceHelper.findView(this, "ug_box_point_text", view);
        View choiceLayout = resourceHelper.findView(this, "ug_box_content1", view);
        Button cancelButton = (Button)resourceHelper.findView(this, "ug_box_point_cancel_now", view);
        Button downloadButton = (Button)resourceHelper.findView(this, "ug_box_point_down_now", view);
        View progressLayout = resourceHelper.findView(this, "ug_box_content2", view);
        // Assigning progressView here is what lets onProgress start updating the dialog.
        progressView = (UGBoxProgressView)resourceHelper.findView(this, "ug_box_progress", view);
        Button cancelDownloadButton = (Button)resourceHelper.findView(this, "ug_box_point_cancel_down", view);
        textView.setText(dataResult.getApkDownText());
        MainDownloadListener downloadListener = new MainDownloadListener(this, cancelButton, downloadButton, choiceLayout, progressLayout, cancelDownloadButton);
        cancelButton.setOnClickListener(downloadListener);
        downloadButton.setOnClickListener(downloadListener);
        cancelDownloadButton.setOnClickListener(downloadListener);
        dialog.show();
    }

    /**
     * The static accessors below expose private state and methods to the helper classes, each of
     * which receives the activity instance.
     */
    public static ApiRequester getRequester(UGBoxMainActivity activity) {
        return activity.requester;
    }

    public static int getPageIndex(UGBoxMainActivity activity) {
        return activity.pageIndex;
    }

    public static ResourceHelper getResourceHelper(UGBoxMainActivity activity) {
        return activity.resourceHelper;
    }

    public static ImageView getLabelImage(UGBoxMainActivity activity) {
        return activity.actLabelImage;
    }

    public static void initActivityData(UGBoxMainActivity activity) {
        activity.initData();
    }

    public static void loadMore(UGBoxMainActivity activity) {
        activity.loadMore();
    }

    public static void startPublishAction(UGBoxMainActivity activity) {
        activity.startPublishAction();
    }

    public static void setDataResult(UGBoxMainActivity activity, GoodsListResult result) {
        activity.dataResult = result;
    }

    public static void refreshData(UGBoxMainActivity activity) {
        activity.bindListData();
    }

    public static void showLoadError(UGBoxMainActivity activity) {
        activity.showLoadError();
    }

    public static void setPageResult(UGBoxMainActivity activity, GoodsListResult result) {
        activity.pageResult = result;
    }

    public static void handleStatus(UGBoxMainActivity activity, String result) {
        activity.onLoadResult(result);
    }

    /**
     * Undoes one loadMore increment, so the next loadMore asks for the same page again.
     */
    public static void decrementPageIndex(UGBoxMainActivity activity) {
        activity.pageIndex--;
    }

    public static Dialog getDialog(UGBoxMainActivity activity) {
        return activity.dialog;
    }

    public static ApkDownloader getDownloadManager(UGBoxMainActivity activity) {
        return activity.downloadManager;
    }

    public static void setDownloadManager(UGBoxMainActivity activity, ApkDownloader downloadManager) {
        activity.downloadManager = downloadManager;
    }

    public static void setProgressView(UGBoxMainActivity activity, UGBoxProgressView progressView) {
        activity.progressView = progressView;
    }
}
