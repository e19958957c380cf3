package com.zalrara.base.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sangcall.mini1.R;

import java.util.List;

/** A menu dialog: a title and one button per item, each with its click listener. */
public class CustomAlertDialog extends Dialog {
	private static final int[] ITEM_IDS = { R.id.btn_choose_0, R.id.btn_choose_1, R.id.btn_choose_2,
			R.id.btn_choose_3, R.id.btn_choose_4 };

	public CustomAlertDialog(Context context, String title, String[] items, List listeners) {
		super(context, R.style.CommonDialogStyle);
		LinearLayout view = (LinearLayout) View.inflate(context, R.layout.kc_choose_dialog, null);
		((TextView) view.findViewById(R.id.choose_title)).setText(title);
		for (int i = 0; i < ITEM_IDS.length; i++) {
			Button item = (Button) view.findViewById(ITEM_IDS[i]);
			if (i < items.length) {
				item.setText(items[i]);
				item.setOnClickListener((View.OnClickListener) listeners.get(i));
			} else {
				item.setVisibility(View.GONE);
			}
		}
		setContentView(view);
		setCanceledOnTouchOutside(true);
	}
}
