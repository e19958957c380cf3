package com.sangcall.mini1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PackageInstaller;
import standin.StandIns;

/**
 * The start: launches an activity in Robolectric (the manifest's launcher, or the class named by
 * the system property start.activity), prints the screen as text and reads commands from stdin:
 * tap ID [N], longtap ID [N], scroll ID [N], type ID TEXT, js NAME.METHOD ARGS, install PKG[:VERSION],
 * uninstall PKG, broadcast ACTION, copy TEXT, link N|URL, back, show, quit.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = AppStart.PageEngine.class)
public class AppStart {

	/**
	 * Bottom to top; the last entry is the shown screen, and current() needs at least one.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * One running instance per service class, keyed by class name.
	 */
	private final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
	/** How each open screen was started (its intent and request code), to hand its result back. */
	private final java.util.Map<Activity, org.robolectric.shadows.ShadowActivity.IntentForResult> started = new java.util.HashMap<>();
	private android.widget.Toast lastToast;
	/** The last intent that went to another app (the SMS app's message for smssend). */
	private Intent outside;

	public static void main(String[] args) {
		if (args.length > 0) {
			System.setProperty("start.activity", args[0]);
		}
		// The run's exit code is 0 only when it passed.
		org.junit.runner.Result result = new JUnitCore().run(AppStart.class);
		for (org.junit.runner.notification.Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the app's clock starts at the real time, as on a phone (Robolectric's starts near 0)
		android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
		StandIns.startAll(app);
		org.robolectric.shadows.ShadowAlarmManager.setAutoSchedule(true); // alarms go off as the clock passes them
		String name = System.getProperty("start.activity", "");
		// An empty property means the manifest's launcher, which may be missing.
		Intent intent = name.isEmpty() ? launcher(app) : new Intent().setClassName(app, name);
		if (intent == null) {
			System.out.println("no launcher activity in the manifest");
			return;
		}
		open(intent);
		settle();
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		// The loop ends on quit, at the end of input, or when the last screen has closed.
		while (!stack.isEmpty() && (line = in.readLine()) != null) {
			// With a limit of 3, the third word keeps the rest of the line, spaces included, for
			// type TEXT and js ARGS.
			String[] w = line.trim().split("\\s+", 3);
			// a person's commands are a second or more apart (KcUtil.isFastDoubleClick reads a faster one as a double tap)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			try {
				if (w[0].equals("quit")) {
					break;
				} else if (w[0].equals("tap") || w[0].equals("longtap")) {
					View v = find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
					if (v != null) {
						tap(v, w[0].equals("longtap"));
					}
				} else if (w[0].equals("touch")) {
					View v = find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
					if (v != null) {
						KcTestSupport.touch(v);
					}
				} else if (w[0].equals("scroll")) {
					View v = find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
					if (v instanceof AbsListView) {
						scrollToEnd((AbsListView) v);
					}
				} else if (w[0].equals("pull")) {
					View v = find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0);
					if (v instanceof AbsListView) {
						pullDown((AbsListView) v);
					}
				} else if (w[0].equals("js")) {
					callScript(w[1], w.length > 2 ? w[2].split("\\s+") : new String[0]);
				} else if (w[0].equals("install")) {
					String[] pv = w[1].split(":");
					// With no version given, 1 is installed.
					PackageInstaller.install(current(), pv[0], pv.length > 1 ? Integer.parseInt(pv[1]) : 1);
				} else if (w[0].equals("uninstall")) {
					PackageInstaller.uninstall(current(), w[1]);
				} else if (w[0].equals("type")) {
					View v = find(w[1], 0);
					if (v instanceof TextView) {
						((TextView) v).setText(w.length > 2 ? w[2] : "");
					}
				} else if (w[0].equals("broadcast")) {
					current().sendBroadcast(new Intent(w[1]));
				} else if (w[0].equals("copy")) {
					((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
							.setPrimaryClip(android.content.ClipData.newPlainText("", line.trim().substring(4).trim()));
				} else if (w[0].equals("wait")) {
					// Each unit of N is two 30 s steps, so N counts minutes.
					for (int i = 0; i < Integer.parseInt(w[1]) * 2; i++) { // let time pass: due alarms and delayed work run
						shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
						settle();
					}
				} else if (w[0].equals("network")) {
					network(w[1].equals("on"));
				} else if (w[0].equals("tcp") && w[1].equals("push")) {
					String[] m = w[2].split("\\s+", 2);
					// A message given no text uses its key as its text.
					StandIns.kc.pushMessages.put(m[0], m.length > 1 ? m[1] : m[0]);
					StandIns.tcp.push(m[0]);
				} else if (w[0].equals("tcp") && w[1].equals("full")) {
					StandIns.tcp.full();
				} else if (w[0].equals("tcp") && w[1].equals("kick")) {
					StandIns.tcp.kick();
				} else if (w[0].equals("hangup")) { // the far end of a direct call hangs up (the VoIP engine stand-in)
					standin.VoipEngine.farEndHangsUp();
				} else if (w[0].equals("link")) {
					follow(line.trim().substring(4).trim());
				} else if (w[0].equals("smssend")) { // the SMS app the app opened sends its message: it goes to the outbox
					android.content.ContentValues sms = new android.content.ContentValues();
					sms.put("address", outside.getData().getSchemeSpecificPart());
					sms.put("body", outside.getStringExtra("sms_body"));
					app.getContentResolver().insert(android.net.Uri.parse("content://sms/outbox"), sms);
				} else if (w[0].equals("back")) {
					back();
				} else if (!w[0].equals("show")) {
					System.out.println("commands: tap ID [N], longtap ID [N], scroll ID [N], type ID TEXT, js NAME.METHOD ARGS, install PKG[:VERSION], uninstall PKG, broadcast ACTION, copy TEXT, link N|URL, smssend, back, show, quit");
				}
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
			// Whatever the command did, the app runs until quiet and the screen is printed.
			settle();
			show();
		}
	}

	/** The manifest's first launcher activity (the package manager does not keep the manifest's order). */
	private static Intent launcher(Application app) throws Exception {
		String manifest = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
		String first = null;
		for (android.content.pm.ResolveInfo r : app.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
			String n = r.activityInfo.name;
			// The activity whose quoted name comes earliest in the manifest's text is kept.
			if (first == null || manifest.indexOf('"' + n + '"') < manifest.indexOf('"' + first + '"')) {
				first = n;
			}
		}
		return first == null ? null : new Intent(Intent.ACTION_MAIN).setClassName(app, first);
	}

	private Activity current() {
		return stack.get(stack.size() - 1).get();
	}

	private void open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
		// A standard (LAUNCH_MULTIPLE) screen always goes on top as a new one; only the other
		// modes look for an open screen of the same class.
		for (int i = stack.size() - 1; i >= 0 && mode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE; i--) {
			// singleTask (or singleTop, on top): the screen there takes the intent, the ones above it are destroyed
			ActivityController<? extends Activity> target = stack.get(i);
			if (target.get().getClass() == cls && !target.get().isFinishing()
					&& (mode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP || i == stack.size() - 1)) {
				if (i == stack.size() - 1) {
					target.pause().newIntent(intent).resume();
					return;
				}
				// The top is paused and stopped before the screens above the target are destroyed,
				// and their result records go with them.
				stack.get(stack.size() - 1).pause().stop();
				while (stack.size() > i + 1) {
					started.remove(stack.get(stack.size() - 1).get());
					stack.remove(stack.size() - 1).destroy();
				}
				// The target was stopped under the others, so it restarts before it takes the
				// intent.
				target.restart().newIntent(intent).resume();
				return;
			}
		}
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		// setup takes the new screen through create, start and resume.
		stack.add(Robolectric.buildActivity(cls, intent).setup());
	}

	/** The last dialog shown of the shown screen (or of no screen): a covered or destroyed screen's windows are not seen, as on Android. */
	private Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			android.content.Context c = shown.get(i).getContext();
			// Wrappers such as a themed context are unwrapped to reach the screen that owns the
			// dialog.
			while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
				c = ((android.content.ContextWrapper) c).getBaseContext();
			}
			// A dialog that belongs to no screen shows over any of them.
			if (shown.get(i).isShowing() && (!(c instanceof Activity) || c == current())) {
				return shown.get(i);
			}
		}
		return null;
	}

	private View find(String idName, int n) {
		Activity a = current();
		// An unknown name gives 0, and views are then matched by their String tag.
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		List<View> found = new ArrayList<>();
		Dialog d = dialog();
		if (d != null) {
			// The dialog's views come first, so N counts the dialog's matches before the screen's.
			collect(d.getWindow().getDecorView(), id, idName, found);
		}
		collect(a.getWindow().getDecorView(), id, idName, found);
		// N counts from 0.
		if (found.size() <= n) {
			System.out.println("no view " + idName + (n > 0 ? " " + n : "") + " on screen");
			return null;
		}
		return found.get(n);
	}

	private void collect(View v, int id, String name, List<View> out) {
		// A hidden view is skipped along with all its children.
		if (!v.isShown()) {
			return;
		}
		if (id != 0 ? v.getId() == id : name.equals(v.getTag())) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), id, name, out);
			}
		}
	}

	private void tap(View v, boolean longPress) {
		// the touch goes to the nearest view, from the one tapped up to its list row, that takes touches
		while (!v.isClickable() && !v.isLongClickable() && v.getParent() instanceof View
				&& !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (!v.isEnabled()) { // a disabled view takes the touch and does nothing
			return;
		}
		boolean listener = longPress ? v.isLongClickable() : v.isClickable();
		if (!listener && v.getParent() instanceof AdapterView) {
			View row = v;
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int pos = list.getPositionForView(row);
			if (longPress) {
				AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
				if (l != null) {
					l.onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
				}
			} else {
				list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
			}
		} else if (longPress) {
			v.performLongClick();
		} else {
			v.performClick();
		}
	}

	/** Moves a list to its last row and reports the scroll's start and end, as a finger's fling that stops there does. */
	private void scrollToEnd(AbsListView list) throws Exception {
		// The listener has no public getter and is read from AbsListView's private field.
		java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
		if (l != null) {
			l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		}
		list.setSelection(list.getCount() - 1);
		// The pause lets layout and onScroll run before the listener sees the scroll go idle at
		// the last row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		if (l != null) {
			l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	/** Moves a list to its first row and drags a finger down from its top, as pulling it down does. */
	private void pullDown(AbsListView list) {
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		int[] at = new int[2];
		list.getLocationInWindow(at);
		// The touch starts 2 px inside the list's top, at its middle.
		float x = at[0] + list.getWidth() / 2f, y = at[1] + 2;
		long t = android.os.SystemClock.uptimeMillis();
		float[] ys = { y, y + 100, y + 300, y + 300 };
		int[] actions = { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
				android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// Every event of the gesture keeps the same down time while its event time moves 50 ms
			// per step.
			android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0);
			current().dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Calls NAME.METHOD of the shown web page's script interface, as the page's script does. */
	private void callScript(String call, String[] args) throws Exception {
		WebView web = webView(current().getWindow().getDecorView());
		String[] nm = call.split("\\.");
		// NAME picks the interface registered under that name, and METHOD picks one of its
		// methods.
		Object target = web == null || nm.length < 2 ? null : shadowOf(web).getJavascriptInterface(nm[0]);
		for (java.lang.reflect.Method m : target == null ? new java.lang.reflect.Method[0] : target.getClass().getMethods()) {
			// Only methods marked @JavascriptInterface with as many parameters as words given can
			// be called, as from a page.
			if (m.getName().equals(nm[1]) && m.getParameterCount() == args.length
					&& m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
				Object[] values = new Object[args.length];
				for (int i = 0; i < args.length; i++) {
					// int parameters are parsed; all others get the word as a String.
					values[i] = m.getParameterTypes()[i] == int.class ? Integer.valueOf(args[i]) : args[i];
				}
				m.invoke(target, values);
				return;
			}
		}
		System.out.println("no script call " + call + " on screen");
	}

	/**
	 * The shown page follows its link N (as listed with the page) or goes to URL, as a tap on a link does:
	 * the page's client may take the address (shouldOverrideUrlLoading), else the page loads it.
	 */
	private void follow(String target) throws Exception {
		WebView web = webView(current().getWindow().getDecorView());
		if (web == null) {
			System.out.println("no web page on screen");
			return;
		}
		PageEngine engine = (PageEngine) shadowOf(web);
		String url = target;
		// All digits name a link by its number; anything else is an address.
		if (target.matches("[0-9]+")) {
			List<String[]> links = engine.links();
			if (links.size() <= Integer.parseInt(target)) {
				System.out.println("no link " + target + " on the page");
				return;
			}
			url = links.get(Integer.parseInt(target))[0];
		}
		// An address with no scheme is resolved against the shown page; with no page shown, it is
		// used as given.
		if (!url.matches("[a-zA-Z][a-zA-Z0-9+.-]*:.*") && web.getUrl() != null) { // a relative link
			url = new java.net.URI(web.getUrl()).resolve(url).toString();
		}
		// If the client's shouldOverrideUrlLoading itself loads an address, the count changes and
		// the target is not loaded a second time.
		int loads = engine.loads;
		android.webkit.WebViewClient client = engine.getWebViewClient();
		if ((client == null || !client.shouldOverrideUrlLoading(web, url)) && engine.loads == loads) {
			web.loadUrl(url);
		}
	}

	/**
	 * The browser engine of the shown pages (Robolectric's WebView loads nothing): each address the app
	 * loads is fetched (http, the app's assets) and the page's clients are told, as a browser does: the
	 * page started, its title and progress, finished, or the error; a redirect loads its address.
	 */
	@org.robolectric.annotation.Implements(WebView.class)
	public static class PageEngine extends org.robolectric.shadows.ShadowWebView {
		@org.robolectric.annotation.RealObject
		private WebView view;
		private String html = "";
		int loads;

		@org.robolectric.annotation.Implementation
		@Override
		protected void loadUrl(String url, java.util.Map<String, String> headers) {
			// The script is printed, not run, and it neither counts as a load nor enters the
			// history.
			if (url.startsWith("javascript:")) { // runs the page's script: the page stays
				System.out.println("page script: " + url.substring(11));
				return;
			}
			super.loadUrl(url, headers);
			loads++;
			// This is posted, not run here, so the page loads after loadUrl returns, as a browser
			// loads it; settle runs the post.
			new android.os.Handler(Looper.getMainLooper()).post(() -> load(url, true));
		}

		@org.robolectric.annotation.Implementation
		@Override
		protected void reload() {
			super.reload();
			// The history has already moved, so the page is loaded without a new entry.
			new android.os.Handler(Looper.getMainLooper()).post(() -> load(getUrl(), false));
		}

		@org.robolectric.annotation.Implementation
		@Override
		protected void goBack() {
			super.goBack();
			new android.os.Handler(Looper.getMainLooper()).post(() -> load(getUrl(), false));
		}

		@org.robolectric.annotation.Implementation
		@Override
		protected void goForward() {
			super.goForward();
			new android.os.Handler(Looper.getMainLooper()).post(() -> load(getUrl(), false));
		}

		private void load(String url, boolean newEntry) {
			android.webkit.WebViewClient client = getWebViewClient();
			android.webkit.WebChromeClient chrome = getWebChromeClient();
			if (client != null) {
				client.onPageStarted(view, url, null);
			}
			String page;
			try {
				if (url.startsWith("file:///android_asset/")) {
					page = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/assets", url.substring(22))), "UTF-8");
				} else if (url.startsWith("http")) {
					java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
					// Redirects are followed by hand so the new address passes through loadUrl,
					// with its count and its client calls.
					c.setInstanceFollowRedirects(false);
					c.setConnectTimeout(5000);
					c.setReadTimeout(5000);
					if (c.getResponseCode() / 100 == 3) {
						// Location may be relative; it is resolved against the address that
						// redirected.
						view.loadUrl(new java.net.URI(url).resolve(c.getHeaderField("Location")).toString());
						return;
					}
					page = new String(c.getInputStream().readAllBytes(), "UTF-8");
				} else {
					throw new java.io.IOException("unsupported scheme");
				}
			} catch (Exception e) {
				html = ""; // the browser's error page, kept in the history as the page was
				addEntry(url, newEntry);
				if (client != null) {
					// Every failure, whether a refused connection, a timeout or a bad scheme, is
					// reported as ERROR_CONNECT with the exception's text.
					client.onReceivedError(view, android.webkit.WebViewClient.ERROR_CONNECT, e.toString(), url);
					client.onPageFinished(view, url);
				}
				return;
			}
			html = page;
			addEntry(url, newEntry);
			// The first title on a single line is used, since . does not match a line break; with
			// none, the address is used.
			java.util.regex.Matcher title = java.util.regex.Pattern.compile("<title>(.*?)</title>").matcher(page);
			if (chrome != null) {
				chrome.onReceivedTitle(view, title.find() ? title.group(1) : url);
				chrome.onProgressChanged(view, 100);
			}
			if (client != null) {
				client.onPageFinished(view, url);
			}
		}

		/** A new page goes in the history, unless it is the one shown again. */
		private void addEntry(String url, boolean newEntry) {
			android.webkit.WebHistoryItem shown = view.copyBackForwardList().getCurrentItem();
			// Loading the shown address again leaves the history as it is.
			if (newEntry && (shown == null || !url.equals(shown.getUrl()))) {
				pushEntryToHistory(url);
			}
		}

		/** The page's links: address and text. */
		List<String[]> links() {
			List<String[]> links = new ArrayList<>();
			// Only links written as <a href="..."> with double quotes and href first are found;
			// their text may hold markup.
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\"[^>]*>(.*?)</a>").matcher(html);
			while (m.find()) {
				links.add(new String[] { m.group(1), m.group(2) });
			}
			return links;
		}
	}

	private WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void back() {
		Dialog d = dialog();
		if (d != null) {
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
	}

	private android.net.NetworkInfo network;

	/** Turns the phone's network off or back on, with the system's broadcast; the app's check waits 2 s before it warns. */
	private void network(boolean on) throws Exception {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// The last active network is remembered so that "on" can bring it back.
		network = cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo() : network;
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// This is a real-time sleep of 2.5 s, past the app's 2 s wait.
		Thread.sleep(2500);
	}

	/** Runs the main looper, with its clock following real time, until the app is quiet. */
	private void settle() throws Exception {
		long quietSince = System.currentTimeMillis();
		long start = quietSince;
		long last = quietSince;
		// The app is settled after 600 ms with no work; it is given up on after 8 s, a span that
		// starts again whenever a screen or service starts.
		while (System.currentTimeMillis() - quietSince < 600 && System.currentTimeMillis() - start < 8000) {
			Thread.sleep(50);
			long now = System.currentTimeMillis();
			// This is read before idleFor runs the queue, so work that was waiting counts as busy
			// even when idleFor finishes it.
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			// The looper's clock moves by the real time that passed, so delayed posts and alarms
			// come due as they would on a phone.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			if (busy || appThreadRunning()) {
				quietSince = now;
			}
			if (followActivities()) { // a screen or service started: the app gets its time again
				quietSince = start = System.currentTimeMillis();
			}
		}
	}

	/** Whether a thread of the app's own (a load or a download) is running, not waiting. */
	private static boolean appThreadRunning() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			// Only running threads count, not waiting ones, and not the one calling here.
			if (e.getKey() != Thread.currentThread() && e.getKey().getState() == Thread.State.RUNNABLE
					&& !(e.getKey() instanceof com.zalrara.base.tcp.KcPacketReader)) { // the TCP link's reader always waits
				for (StackTraceElement f : e.getValue()) {
					// A thread counts as the app's when any frame of its stack is in one of these
					// packages.
					if (f.getClassName().matches("(app\\.ads|com\\.calritor|com\\.zalrara|com\\.gl)\\..*")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Creates the app's service on its first start, then hands it the start, as the system does. */
	private void startService(Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		if (!services.containsKey(name)) {
			@SuppressWarnings("unchecked")
			Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(name);
			// The service is created once, on its first start; later starts go to the same
			// instance.
			services.put(name, Robolectric.buildService(cls, intent).create());
		}
		services.get(name).withIntent(intent).startCommand(0, services.size());
	}

	private boolean followActivities() throws Exception {
		if (stack.isEmpty()) {
			return false;
		}
		// every start is kept twice by Robolectric, with and without its request code: take both
		org.robolectric.shadows.ShadowActivity.IntentForResult start = shadowOf(current()).getNextStartedActivityForResult();
		Intent next = shadowOf(current()).getNextStartedActivity();
		if (next != null) {
			// Only an explicit start of the app's own screen is opened here; anything else is
			// printed and kept in outside.
			if (next.getComponent() != null
					&& next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				try {
					open(next);
					// The record may be null, and the screen is then treated as started with no
					// request.
					started.put(current(), start);
				} catch (ClassNotFoundException e) {
					System.out.println("started a screen that the app does not have: " + next);
				}
			} else {
				System.out.println("started outside the app: " + next);
				if ("application/vnd.android.package-archive".equals(next.getType())) { // the installer reads the package it is given
					android.content.pm.PackageInfo p = current().getPackageManager().getPackageArchiveInfo(next.getData().getPath(), 0);
					System.out.println("the installer opens " + (p == null ? "no package" : p.packageName + " " + p.versionName));
				}
				outside = next;
			}
			return true;
		}
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (service != null && service.getComponent() != null) {
			startService(service);
			return true;
		}
		// Only one change happens per call; settle calls again until nothing changes.
		for (int i = stack.size() - 2; i >= 0; i--) { // a screen under another that finishes is destroyed, as Android does
			if (stack.get(i).get().isFinishing()) {
				started.remove(stack.get(i).get());
				stack.remove(i).destroy();
				return true;
			}
		}
		if (current().isFinishing()) {
			Activity done = current();
			// The finished screen is taken down in Android's order: pause, stop, destroy.
			stack.remove(stack.size() - 1).pause().stop().destroy();
			org.robolectric.shadows.ShadowActivity.IntentForResult how = started.remove(done);
			if (!stack.isEmpty()) {
				ActivityController<? extends Activity> opener = stack.get(stack.size() - 1).restart();
				// Only startActivityForResult gives a request code of 0 or more; a plain start
				// gives -1 and returns nothing.
				if (how != null && how.requestCode >= 0) { // a screen started for a result hands it to its opener, before it resumes
					shadowOf(opener.get()).receiveResult(how.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				}
				opener.resume();
			}
			return true;
		}
		return false;
	}

	private void show() {
		if (stack.isEmpty()) {
			System.out.println("== (no activity: the app has closed)");
			return;
		}
		Activity a = current();
		System.out.println("== " + a.getClass().getName());
		dump(a.getWindow().getDecorView());
		Dialog d = dialog();
		if (d != null) {
			System.out.println("== dialog");
			dump(d.getWindow().getDecorView());
		}
		android.widget.Toast toast = ShadowToast.getLatestToast(); // each new toast, though its text be the last one's
		// Toasts are compared by identity, so a repeated text still prints.
		if (toast != null && toast != lastToast) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
		lastToast = toast;
		System.out.println("==");
		System.out.flush();
	}

	private void dump(View v) {
		if (!v.isShown()) {
			return;
		}
		String text = v instanceof TextView ? ((TextView) v).getText().toString()
				: v instanceof WebView ? String.valueOf(((WebView) v).getUrl())
				: v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()
						? ((ProgressBar) v).getProgress() + "/" + ((ProgressBar) v).getMax() : "";
		// A package byte of 0x7f marks the app's own ids; 0x01 marks the platform's.
		boolean appId = v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f;
		if (appId || !text.isEmpty()) {
			String id = appId ? v.getResources().getResourceEntryName(v.getId())
					: v.getTag() instanceof String ? (String) v.getTag()
					: (v.getId() >>> 24) == 0x01 ? "android:" + v.getResources().getResourceEntryName(v.getId()) : "-";
			// Line breaks are flattened so that each view takes one line.
			System.out.println(id + "  " + v.getClass().getSimpleName() + "  " + text.replace('\n', ' '));
		}
		if (v instanceof WebView && shadowOf((WebView) v) instanceof PageEngine) {
			List<String[]> links = ((PageEngine) shadowOf((WebView) v)).links();
			for (int i = 0; i < links.size(); i++) {
				// The address is decoded only for reading; link N follows the raw address.
				System.out.println("  link " + i + "  " + links.get(i)[1] + "  " + java.net.URLDecoder.decode(links.get(i)[0], java.nio.charset.StandardCharsets.UTF_8));
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i));
			}
		}
	}
}
