/*
 * List scroll listener that asks its PageLoadListener for more items when scrolling stops at the
 * end of the list while loadState is 1. onScroll records the visible window and derives
 * lastVisibleItem by subtracting the header and footer count. onScrollStateChanged compares that
 * value with the adapter count once the list is idle. setState, setProgressListener and
 * setPageLoadListener only forward to setLoadState and setLoadListener.
 */
package app.ads;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class ImageScrollListener implements AbsListView.OnScrollListener {
	private PageLoadListener loadListener;
	private int loadState;

	/**
	 * 第一个可见项的位置索引,初始时为0
	 */
	
	private int firstVisibleItem = 0;
	/**
	 * 当前可见的数据数目
	 */
	private int visibleItemCount = 0;
	
	private int totalItemCount = 0;
	
	private int lastVisibleItem = 0;
	
	private ListView listView;
	private BaseAdapter adapter;
	/**
	 * Counts header and footer views together, so it ranges from 0 to 2.
	 */
	private int headerCount = 0;
	
	
	public ImageScrollListener(ListView listView,BaseAdapter adapter, boolean hasHeaderView,boolean hasFooterView){
		
		this.listView = listView;
		this.adapter = adapter;
		
		headerCount = 0;
		
		if(hasHeaderView){
			
			++headerCount;
		}
		
		if(hasFooterView){
			
			++headerCount;
		}
	}
	
	
	public void updateVisibleRange() {

		int first = listView.getFirstVisiblePosition() - 1;
		int last = listView.getLastVisiblePosition();

		if (last >= adapter.getCount()) {
			
			last = adapter.getCount() - 1;
		}
	}
	
	
	public void setLoadState(int loadState){
		
		this.loadState = loadState;
	}
	
	public void setLoadListener(PageLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public void setState(int loadState) {
		setLoadState(loadState);
	}

	public void setProgressListener(PageLoadListener loadListener) {
		setLoadListener(loadListener);
	}

	public void setPageLoadListener(PageLoadListener loadListener) {
		setLoadListener(loadListener);
	}

	/**
	 * 第一个可见的Item的下标 ，当前可以看见Item的总个数，Item的总个数
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Example: first item 10, 6 visible, with one header and one footer, gives 10 + 6 - 2 =
		// 14; with 14 adapter items the idle check then loads more.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount - headerCount;
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	/**
	 * 当ListView停止滚动，最后可见项等于adapter的项数且加载状态为1时自动加载更多
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		int itemCount = adapter.getCount();
		
		switch (scrollState) {
		// Only the idle state is handled; touch scrolling and flinging do nothing here.
		case SCROLL_STATE_IDLE:
			
			updateVisibleRange();
			
			
			if (lastVisibleItem == itemCount
					&& loadState == 1) {

				if (this.loadListener != null) {
					
					loadListener.onLoadMore();
				}
			
			}
			break;
		}
		
	}

}
