package com.zalrara.base.common;

import android.os.Handler;

import com.zalrara.base.dataprovider.GlobalVariables;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Probes a server's reach ("host:port") by the time a connection takes, and tells the handler:
 * 802 good, 803 general, 801 a little bad, 800 bad (unreachable within the timeout).
 */
public class PingData {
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
