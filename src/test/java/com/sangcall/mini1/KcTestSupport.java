package com.sangcall.mini1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.KcUserConfig;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.KcServer;
import standin.StandIns;

/** What the KC tests share: the stand-ins, the screen shown, waits on the main looper and taps. */
public class KcTestSupport {
	public static Application app;
	public static Activity screen;

	/** Sets the double-click guard's clock and starts the stand-ins for this test's app. */
	public static Application startStandIns(long lastClickTime) throws Exception {
		java.lang.reflect.Field last = KcUtil.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, lastClickTime);
		app = RuntimeEnvironment.getApplication();
		StandIns.startAll(app);
		return app;
	}

	/** Opens a screen; the main screen as after the register screen's back key (isNormalFlow false) unless told. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		intent.putExtra("isNormalFlow", intent.getBooleanExtra("isNormalFlow", false));
		T a = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get();
		screen = a;
		return a;
	}

	public static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent());
	}

	/** Runs the main looper until ok holds (background work and the stand-in servers answer meanwhile). */
	public static void waitFor(BooleanSupplier ok) {
		for (int i = 0; i < 400 && !ok.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(80); // the servers answer on threads of their own, slower on a busy machine
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue("timed out", ok.getAsBoolean());
	}

	public static void waitForToast(String text) {
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
	}

	/** The view of the dialog shown, else of the screen. */
	public static View view(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d != null && d.isShowing() ? d.findViewById(id) : null;
		return v != null ? v : screen.findViewById(id);
	}

	public static void tap(int id) {
		tap(view(id));
	}

	public static void tap(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-click guard
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	public static void type(int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The next activity started from the screen or the app. */
	public static Intent started() {
		Intent i = shadowOf(screen).getNextStartedActivity();
		return i != null ? i : shadowOf(app).getNextStartedActivity();
	}

	public static void signIn(String uid, String password) {
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", uid);
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", password);
	}

	/** Signs in account 1001 with a balance: the server places callbacks for an account with one. */
	public static void signIn() {
		signIn("1001", "pw");
		StandIns.kc.accounts.computeIfAbsent("1001", uid -> new KcServer.Account()).balance = 1000;
	}
}
