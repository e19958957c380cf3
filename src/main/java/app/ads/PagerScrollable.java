/*
 * Contract for views that scroll alongside a ViewPager and report reaching their maximum.
 */
package app.ads;

import android.support.v4.view.ViewPager;

public interface PagerScrollable {

	void setPager(ViewPager pager);
	void scroll(int speed);
	boolean isScrollToMax();
}
