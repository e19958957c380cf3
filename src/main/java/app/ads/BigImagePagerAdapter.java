/*
 * Feeds banner pages from a list of Record items and repeats them endlessly when there is more
 * than one. Each bind sets a default image and starts a load that is cached on disk and in memory
 * and fades in through BigImageLoadingListener. It also attaches a BannerClickListener carrying a
 * BannerClickHandler, whose onItemClick reports the click.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/*
* 轮播图
* */
public class BigImagePagerAdapter extends BaseAdapter {
	
	Context context;
	private List items;
	ResourceHelper resources;

	public BigImagePagerAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.resources = ResourceHelper.getInstance();
	}

	@Override
	public int getCount() {
		// With more than one item, reports Integer.MAX_VALUE pages so scrolling seems endless, and
		// getView maps positions back with a modulo. One item gives one page and an empty list
		// gives none.
		return items.size() > 1 ? Integer.MAX_VALUE : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position, not a Record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BigImageHolder holder;
		if (convertView == null) {
			convertView = resources.getLayout(context, "ug_box_viewflow_image_item");
			holder = new BigImageHolder(this);
			holder.image = (ImageView) resources.findView(context, "imv_image", convertView);
			convertView.setTag(holder);
		} else {
			holder = (BigImageHolder) convertView.getTag();
		}
		// With 3 records, position 7 binds record 7 % 3 = 1 and passes 2 to the click listener as
		// the one-based position.
		Record record = (Record) items.get(position % items.size());
		holder.image.setOnClickListener(new BannerClickListener(record, context, position % items.size() + 1, new BannerClickHandler(this)));

		 // RGB_565 stores 2 bytes per pixel instead of 4, at the cost of alpha.
		 DisplayImageOptions  options = new DisplayImageOptions.Builder()
		 		.cacheOnDisc(true)
	             .cacheInMemory(true)
	             .bitmapConfig(Bitmap.Config.RGB_565)
	             .imageScaleType(ImageScaleType.EXACTLY)
	             .displayer(new FadeInBitmapDisplayer(100))
	             .build();
		ImageView imageView = holder.image;
		imageView.setImageResource(resources.getResId(context, "ug_box_icon_bigimg"));

		ImageLoadingListener listener = new BigImageLoadingListener(this, imageView);
		ImageLoaderUtil.getImageLoader(context).displayImage(record.getUrl(), imageView, options, listener);
		return convertView;
	}
}
