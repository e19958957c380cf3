/*
 * Click handler for a banner item that picks an action from the record's title code: "1" reports
 * the click and opens the detail screen, "2" opens the big-image viewer, and "3" opens the in-app
 * web page. The record given to the constructor is replaced by one stored as the clicked view's
 * tag, if there is one. The optional callback is told after dispatch, even when the code matched
 * none of the three.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calritor.box.activity.UGBoxBigImageActivity;
import com.calritor.box.activity.UGBoxDetailActivity;
import com.calritor.box.activity.UGBoxWapActivity;

import java.util.ArrayList;
import java.util.List;

public class BannerClickListener implements View.OnClickListener{

	private Context context = null;
	private BannerCallback callback = null;
	private Record item = null;
	private int position = 0;
	
	public BannerClickListener(Record item, Context context, int position, BannerCallback callback){
		
		this.item = item;
		this.context = context;
		this.position = position;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		
		try{
			// A Record tag takes priority and overwrites the stored item, so later clicks without
			// a tag reuse it.
			if(v.getTag() instanceof Record){
				item = (Record)v.getTag();
			}
		}catch (Exception e) {
			
		}
		
		// Without a record there is nothing to dispatch, and the callback is not called either.
		if(item == null){
			return;
		}
		
		// 游戏
		if(StringUtils.isPresent(item.getTitle()) && item.getTitle().equals("1")){
				// For games the date field holds the game id and the content field holds the
				// report key.
				String appId = item.getDate();
				String appKey = item.getContent();
				
				ReportItem report = new ReportItem();
				report.setAdId(item.getDate());
				report.setRptKey(item.getContent());
				
				List<ReportItem> list = new ArrayList<ReportItem>();
				list.add(report);
				ResourceHelper.log("box_debug", "---上报轮播点击进详情事件rptKey = "+report.getRptKey()+"\n gameid = "+report.getAdId());
				// The click is reported as a one-element list before the detail screen starts.
				ReportManager.getInstance().reportItems(null, context, list, true);
				
				Intent intent = new Intent(context, UGBoxDetailActivity.class);
				intent.putExtra("appid", appId);
				intent.putExtra("appkey", appKey);
				context.startActivity(intent);
		}
		// 大图
		else if(StringUtils.isPresent(item.getTitle()) && item.getTitle().equals("2")){
			
			// Image URLs are packed into one string separated by the section sign, so "a§b" yields
			// two URLs.
			String[] imgUrls = item.getDate().split("\u00a7");
			
			Intent intent = new Intent(context, UGBoxBigImageActivity.class);
			intent.putExtra("imgUrls", imgUrls);
			intent.putExtra("lunBo", true);
			context.startActivity(intent);
		}
		// 网页
		else if(StringUtils.isPresent(item.getTitle()) && item.getTitle().equals("3")){
			
			Intent intent = new Intent(context, UGBoxWapActivity.class);
			Bundle bundle = new Bundle();
			// The author field becomes the page title and the date field the page link.
			bundle.putString("wap_title", item.getAuthor());
			bundle.putString("wap_link", item.getDate());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
		if(callback != null){
			
			callback.onItemClick(item, position, null);
		}
	}

}
