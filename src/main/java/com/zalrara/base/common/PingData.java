package com.zalrara.base.common;

import android.os.Handler;

import com.zalrara.base.dataprovider.GlobalVariables;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;

/**
 * An access point's ping result (loss in percent, average time in ms), and the probes: ping's
 * summary of a host, and a server's reach ("host:port") by the time a connection takes, and tells the handler:
 * 802 good, 803 general, 801 a little bad, 800 bad (unreachable within the timeout).
 */
public class PingData {
	private final String url_name;
	private final String url_port;
	private final int loss_chance;
	private final float avg_time;

	public PingData() {
		this(null, null, 0, 0);
	}

	public PingData(String url, String port, int lossChance, float avgTime) {
		url_name = url;
		url_port = port;
		loss_chance = lossChance;
		avg_time = avgTime;
	}

	public String getUrl_name() {
		return url_name;
	}

	public String getUrl_port() {
		return url_port;
	}

	public int getLoss_chance() {
		return loss_chance;
	}

	public float getAvg_time() {
		return avg_time;
	}

	/** Whether the host answers within 3 s. */
	public static boolean pingHost(String host) {
		try {
			return InetAddress.getByName(host).isReachable(3000);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Probes the host of url (a host or "scheme://host[:port]") three times, as `ping -c 3` does, and
	 * returns ping's summary: "3 packets transmitted, R received, L% packet loss", then, when one
	 * answered, "rtt min/avg/max/mdev = .../... ms"; "" for an unknown host.
	 */
	public static String ping(String url) {
		InetAddress address;
		try {
			address = InetAddress.getByName(url.replaceFirst("^\\w+://", "").replaceFirst("[:/].*$", ""));
		} catch (IOException e) {
			return "";
		}
		int received = 0;
		float min = Float.MAX_VALUE, max = 0, sum = 0;
		for (int i = 0; i < 3; i++) {
			long start = System.nanoTime();
			try {
				if (!address.isReachable(1000)) {
					continue;
				}
			} catch (IOException e) {
				continue;
			}
			float ms = (System.nanoTime() - start) / 1e6f;
			received++;
			sum += ms;
			min = Math.min(min, ms);
			max = Math.max(max, ms);
		}
		String out = "3 packets transmitted, " + received + " received, " + (3 - received) * 100 / 3 + "% packet loss\n";
		return received == 0 ? out
				: out + String.format(Locale.US, "rtt min/avg/max/mdev = %.3f/%.3f/%.3f/0.000 ms\n", min, sum / received, max);
	}

	public void privatePingHost(final String hostPort, final int timeoutMs, boolean repeat, final Handler handler) {
		GlobalVariables.fixedThreadPool.execute(new BaseRunable() {
			public void run() {
				int colon = hostPort.lastIndexOf(':');
				long start = System.currentTimeMillis();
				int what;
				try (Socket socket = new Socket()) {
					socket.connect(new InetSocketAddress(hostPort.substring(0, colon),
							Integer.parseInt(hostPort.substring(colon + 1))), timeoutMs);
					long ms = System.currentTimeMillis() - start;
					what = ms < timeoutMs / 10 ? 802 : ms < timeoutMs / 3 ? 803 : 801;
				} catch (Exception e) {
					what = 800;
				}
				handler.sendEmptyMessage(what);
			}
		});
	}
}
