/*
 * Abstract footer-button controller for paged loading, where subclasses supply startLoad. setState
 * re-arms the button. In state 0, a click while fewer items are loaded than the total disables the
 * button, shows the progress bar and calls startLoad. In state 1, a click shows a no-network
 * message and hands the button to a handler that opens network settings.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

public abstract class LoadMoreListener implements View.OnClickListener {

	Context context;
	private Button button;
	private ProgressBar progressBar;

	private int max;
	private int progress;
	private int state;

	public abstract void startLoad();

	public LoadMoreListener(Context context, ProgressBar progressbar,
			Button button) {
		this.context = context;
		progressBar = progressbar;
		this.button = button;
	}

	public void setState(int state) {
		this.state = state;
		// Re-attaching this listener undoes the handler swap made in state 1.
		button.setOnClickListener(this);
		button.setEnabled(true);
	}

	public void setProgress(int loaded, int total) {
		progress = loaded;
		max = total;
	}

	public void setLoadState(int state) {
		setState(state);
	}

	@Override
	public void onClick(View view) {
		switch (state) {
		case 0:
			// With loaded equal to total, or both still 0, the click does nothing.
			if (progress < max) {
				button.setEnabled(false);
				button.setText("正在加载中. . .");
				progressBar.setVisibility(View.VISIBLE);
				startLoad();
			}
			break;
		case 1:
			button.setText("网络未连接,点击此处设置网络连接");
			progressBar.setVisibility(View.GONE);
			button.setOnClickListener(new NetworkSettingsClickListener(this));
			break;
		default:
			break;
		}
	}

}
