package com.zalrara.base.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A small mark (e.g. a red dot) shown on a button, added to the button's own layout. */
public class BadgeView extends TextView {
	/**
	 * Index 0 repeats top left so that positions 1-4 map straight to array slots.
	 */
	private static final int[] POSITIONS = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.LEFT,
			Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT };

	public BadgeView(Context context, View target) {
		super(context);
		// Every badge gets this same id.
		setId(com.sangcall.mini1.R.id.badge);
		// The badge starts hidden. The target must be a ViewGroup, or the cast below throws.
		setVisibility(View.GONE);
		((ViewGroup) target).addView(this);
	}

	/** Position 1-4: top left, top right, bottom left, bottom right (0 also top left). */
	public void setBadgePosition(int position) {
		// A position outside 0-4 throws ArrayIndexOutOfBoundsException.
		setGravity(POSITIONS[position]);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
