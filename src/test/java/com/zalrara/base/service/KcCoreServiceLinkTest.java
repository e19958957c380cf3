package com.zalrara.base.service;

import static standin.StandIns.closedPort;
import static com.sangcall.mini1.KcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zalrara.base.common.KcTestAccessPoint;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.GlobalVariables;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.http.KcHttpTools;
import com.zalrara.base.widgets.CustomDialogActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.StandIns;

/** The core service's app config and failover, post-log-in work, TCP link and network watcher. */
@RunWith(RobolectricTestRunner.class)
public class KcCoreServiceLinkTest {
	private Application app;
	private ServiceController<KcCoreService> service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StandIns.startAll(app);
		StandIns.kc.requests.clear();
		// A link left open by an earlier test would add to the server's client count and its
		// packets, so every test starts with none.
		endLinks();
	}

	/** Ends the TCP links of earlier tests. */
	public static void endLinks() {
		// Kicks again on each check until the server holds no client, and only then clears what it
		// received, so late packets from the ending links are not kept.
		waitFor(() -> {
			StandIns.tcp.kick();
			return StandIns.tcp.clients() == 0;
		});
		StandIns.tcp.received.clear();
	}

	private void startService() {
		service = Robolectric.buildService(KcCoreService.class).create();
		// The app config is stored after create returns; a non-empty TCP port shows it has
		// arrived.
		waitFor(() -> KcUserConfig.getDataString(app, "jkey_tcp_port").length() > 0);
	}

	/** Hands the service the starts it asked for, as the system does. */
	private void deliverStarts() {
		// Robolectric only records startService calls; each recorded start is run through
		// onStartCommand, including any asked for while an earlier one runs.
		for (Intent start; (start = shadowOf(app).getNextStartedService()) != null;) {
			service.withIntent(start).startCommand(0, 1);
		}
	}

	private boolean requested(String path) {
		return StandIns.kc.requests.stream().anyMatch(r -> r.startsWith(path));
	}

	@Test
	public void startKeepsTheAppConfigUnderItsReadersKeys() {
		startService();
		assertEquals(String.valueOf(StandIns.tcp.port()), KcUserConfig.getDataString(app, "jkey_tcp_port"));
		assertEquals("127.0.0.1", KcUserConfig.getDataString(app, "jkey_tcp_host"));
		assertEquals("manual", KcUserConfig.getDataString(app, "JKey_UpgradeMandatory"));
		assertTrue(KcUserConfig.getDataString(app, "weixin_share_content").startsWith("KC"));
		assertEquals("", KcUserConfig.getDataString(app, "result"));
	}

	@Test
	public void failoverTriesTheAlternateThenTheAccessPointsByPing() throws Exception {
		int closed = closedPort();
		String kc = String.valueOf(StandIns.kc.port());
		// Both the current port and the alternate are closed, so the first pass can only succeed
		// through the access point list.
		KcHttpTools.getInstance(app).setUri_port(String.valueOf(closed));
		KcUserConfig.setData(app, "UriPrefixVice", "http://127.0.0.1");
		KcUserConfig.setData(app, "UriPrefixPort", String.valueOf(closed));
		// a host that no ping reaches is left out (no address other than this machine's is probed)
		DfineAction.url_arr = new String[] { "http://lost.invalid", "http://127.0.0.1" };
		DfineAction.port_arr = new String[] { "1", kc };
		KcTestAccessPoint.TestAccessPoint(app);
		assertEquals("http://127.0.0.1", KcUserConfig.getDataString(app, "UriPrefixVice"));
		assertEquals(kc, KcUserConfig.getDataString(app, "UriPrefixPort"));
		// State 0 marks a working access point, and the app config is then fetched again, which
		// stores the TCP port.
		assertEquals(0, KcUserConfig.getDataInt(app, "jkey_testaccesspointstate"));
		assertEquals(String.valueOf(StandIns.tcp.port()), KcUserConfig.getDataString(app, "jkey_tcp_port"));

		// Second pass: every candidate port is closed, so no access point answers.
		KcHttpTools.getInstance(app).setUri_port(String.valueOf(closed));
		KcUserConfig.setData(app, "UriPrefixPort", String.valueOf(closed));
		DfineAction.port_arr = new String[] { "1", String.valueOf(closed) };
		KcTestAccessPoint.TestAccessPoint(app);
		assertEquals(KcTestAccessPoint.MSG_CONVERTNETWORK, KcUserConfig.getDataInt(app, "jkey_testaccesspointstate"));
	}

	@Test
	public void logInRunsTheConfigRequestsKeepsTheirRepliesAndLinksTcp() {
		startService();
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", "10001");
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "secret");
		KcUserConfig.setData(app, "jkey_iskickout", false); // kicked out before: a new log-in links again
		// The log-in broadcast; idling the main looper runs its receiver, whose start requests
		// deliverStarts then runs.
		app.sendBroadcast(new Intent("com.kc.succeed_register").putExtra("packname", app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		deliverStarts();
		waitFor(() -> KcUserConfig.getDataString(app, "JKEY_AD_CONFIG_400501").contains("adpid")
				&& requested("/statistic/install") && requested("/config/template") && requested("/config/goods")
				&& requested("/statistic/active"));
		waitFor(() -> KcUserConfig.getDataString(app, "tcpsid").startsWith("10001-"));
		// The first packet the server gets is the log-in, carrying the stored password.
		assertTrue(StandIns.tcp.received.get(0).contains("\"password\":\"secret\""));
		// The gift surplus is fetched only after time passes on the main looper, so 30 seconds of
		// it are run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		waitFor(() -> StandIns.kc.regGiftSurplus.equals(KcUserConfig.getDataString(app, "RegSurplus")));
		// Ends the service so its link and alarms do not carry into the next test.
		service.destroy();
	}

	@Test
	public void heartbeatAlarmLinksTcpAndBeatsEveryTwoMinutes() {
		android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the wall clock, as the alarms run on
		// With auto scheduling, alarms fire as the clock moves, and their service starts are
		// queued for deliverStarts.
		ShadowAlarmManager.setAutoSchedule(true);
		startService();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		deliverStarts();
		// One link, and the log-in as its only packet so far.
		waitFor(() -> StandIns.tcp.clients() == 1 && StandIns.tcp.received.size() == 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		deliverStarts();
		waitFor(() -> StandIns.tcp.received.size() == 2);
		// The second packet is the heartbeat, main 0 and sub 2, as the framing test builds it.
		assertTrue(StandIns.tcp.received.get(1).startsWith("0,2 "));
		service.destroy();
		// Destroying the service cancels every alarm it set.
		assertEquals(0, shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms().size());
	}

	@Test
	public void networkWatcherSetsNetmodeTellsTheScreensAndWarnsWithoutNetwork() {
		startService();
		// It is read inside waitFor while the receiver adds to it.
		List<String> told = new CopyOnWriteArrayList<>();
		IntentFilter filter = new IntentFilter("action_no_network");
		filter.addAction("action_net_change");
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				told.add(intent.getAction());
			}
		}, filter);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// No active network: the broadcast sets netmode 0, opens the warning dialog and stores
		// MSG_NONETWORK.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(0, GlobalVariables.netmode);
		Intent warning = shadowOf(app).getNextStartedActivity();
		assertEquals(CustomDialogActivity.class.getName(), warning.getComponent().getClassName());
		assertEquals("NetworkError", warning.getStringExtra("business"));
		assertEquals(KcTestAccessPoint.MSG_NONETWORK, KcUserConfig.getDataInt(app, "jkey_testaccesspointstate"));

		// Putting the earlier network back sends action_net_change after action_no_network and
		// sets netmode 3 for it.
		shadowOf(cm).setActiveNetworkInfo(network);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> told.size() == 2);
		assertEquals("[action_no_network, action_net_change]", told.toString());
		assertEquals(3, GlobalVariables.netmode);
	}
}
