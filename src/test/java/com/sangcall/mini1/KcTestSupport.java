package com.sangcall.mini1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.KcServer;
import standin.StandIns;

/** What the KC tests share: the stand-ins, the screen shown, waits on the main looper and taps. */
public class KcTestSupport {
	/**
	 * The static fields are shared by every test class in the run, so each test overwrites them
	 * through startStandIns and open.
	 */
	public static Application app;
	public static Activity screen;

	/** Sets the double-click guard's clock and starts the stand-ins for this test's app. */
	public static Application startStandIns(long lastClickTime) throws Exception {
		// The field is private, so it is reached by reflection. setLong with a null target works
		// only because the field is static.
		java.lang.reflect.Field last = KcUtil.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, lastClickTime);
		app = RuntimeEnvironment.getApplication();
		StandIns.startAll(app);
		return app;
	}

	/** Opens a screen; the main screen as after the register screen's back key (isNormalFlow false) unless told. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// An intent without the extra gets an explicit false, and one that carries it keeps its
		// value. A caller can therefore ask for the normal flow by passing true.
		intent.putExtra("isNormalFlow", intent.getBooleanExtra("isNormalFlow", false));
		// setClass changes the caller's intent in place. setup() runs create, start and resume, so
		// the views exist on return.
		T a = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
		screen = a;
		return a;
	}

	public static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent());
	}

	/** Runs the main looper until ok holds (background work and the stand-in servers answer meanwhile). */
	public static void waitFor(BooleanSupplier ok) {
		// There are at most 400 rounds, each advancing the looper 20 ms and sleeping 80 ms. That
		// is 8 s of looper time and about 40 s of wall time before the timeout.
		for (int i = 0; i < 400 && !ok.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			sleep(80); // the servers answer on threads of their own, slower on a busy machine
		}
		// The condition is checked once more after the loop, so one that turned true in the last
		// round still passes.
		assertTrue("timed out", ok.getAsBoolean());
	}

	/** Runs the main looper ms on, with the app's threads running meanwhile. */
	public static void idle(int ms) {
		// ms is rounded up to 50 ms steps. idle(500) is ten rounds, advancing 500 ms of looper
		// time with about 100 ms of real sleep, and idle(1) still runs one round.
		for (int t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(10);
		}
	}

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interruption becomes unchecked, so the wait helpers and lambdas need no throws
			// clause.
			throw new IllegalStateException(e);
		}
	}

	public static void waitForToast(String text) {
		// A null text before any toast becomes "null", so contains never throws. A wanted text
		// that is a substring of "null" would then match.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
	}

	/** The view of the dialog shown, else the shown one of the screen's views with that id (tabs repeat ids), else the screen's. */
	public static View view(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// A showing dialog wins over the screen. A dismissed latest dialog is skipped.
		View v = d != null && d.isShowing() ? d.findViewById(id) : null;
		for (View shown : all(id)) {
			// Only the first shown match is kept, and only when the dialog gave nothing. Later
			// matches never replace it.
			v = v == null && shown.isShown() ? shown : v;
		}
		// The fallback may be a hidden view, or null if the screen has no such id.
		return v != null ? v : screen.findViewById(id);
	}

	/** The screen's views with that id (list rows). */
	public static List<View> all(int id) {
		List<View> out = new ArrayList<>();
		// The walk starts at the decor view, so dialogs in other windows are not found here. Views
		// come in depth-first order, which for a list is row order.
		collect(screen.getWindow().getDecorView(), id, out);
		return out;
	}

	private static void collect(View v, int id, List<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		// The instanceof check in the loop condition ends the loop at leaf views before any cast.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), id, out);
		}
	}

	public static void tap(int id) {
		tap(view(id));
	}

	public static void tap(View v) {
		// The looper is advanced a second first, so taps in a row are far enough apart to pass the
		// guard. The idle after the click runs what the click posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-click guard
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps tab which (0 dial, 1 contacts, 2 recharge, 3 me) of the main screen. */
	public static void tab(int which) {
		// The tag sits on the icon, and its parent is the tab that takes the click. For example,
		// tab(3) looks up "icon_tag_3".
		tap((View) screen.getWindow().getDecorView().findViewWithTag("icon_tag_" + which).getParent());
	}

	/**
	 * Touches the middle of a view with a finger (down, then up), handed on from the screen's content
	 * as the window does (past the host's action bar, which the app's screens do not have).
	 */
	public static void touch(View v) {
		// Events go in through the content view, so coordinates are made relative to it by
		// subtracting its own window position.
		View content = v.getRootView().findViewById(android.R.id.content);
		int[] at = new int[2];
		int[] base = new int[2];
		v.getLocationInWindow(at);
		content.getLocationInWindow(base);
		long now = android.os.SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// For example, a view at window (100, 300) sized 200×40, with the content at (0, 80),
			// is touched at (200, 240). Down and up share one time, which makes a tap with no
			// duration.
			MotionEvent e = MotionEvent.obtain(now, now, action, at[0] - base[0] + v.getWidth() / 2f,
					at[1] - base[1] + v.getHeight() / 2f, 0);
			content.dispatchTouchEvent(e);
			// Each event is recycled only after dispatch has returned.
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(int id) {
		return text(view(id), id);
	}

	/** The text of the view with that id in v (a list row). */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static void type(int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The next activity started from the screen or the app. */
	public static Intent started() {
		// Each call takes one intent off the queue, so a second call returns the next start, or
		// null once none are left.
		Intent i = shadowOf(screen).getNextStartedActivity();
		return i != null ? i : shadowOf(app).getNextStartedActivity();
	}

	public static void signIn(String uid, String password) {
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", uid);
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", password);
	}

	/** Signs in account 1001, whole on the KC server and with a balance: the server places callbacks for an account with one. */
	public static KcServer.Account signIn() {
		signIn("1001", "pw");
		// An existing 1001 account is kept, but its password and balance are set again.
		KcServer.Account a = StandIns.kc.accounts.computeIfAbsent("1001", uid -> new KcServer.Account());
		a.uid = "1001";
		a.password = "pw";
		a.balance = 1000;
		return a;
	}
}
