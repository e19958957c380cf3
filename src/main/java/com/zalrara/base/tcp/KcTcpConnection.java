/*
 * Keeps one TCP socket open to a server and uses repeating alarms to drive heartbeats and
 * reconnects. connection() opens the socket on a background thread, trying each configured host
 * and port pair until one connects. It then starts a packet writer and reader over the socket's
 * streams and sends a login packet. sendHeartBear either sends a heartbeat or reconnects, and
 * checkSendPackage drops the link when the send and read timestamps drift more than six minutes
 * apart. shutdown stops the workers and closes the streams, socket and Wi-Fi lock. The timestamps
 * and Wi-Fi lock are static, so all instances share them.
 */
package com.zalrara.base.tcp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcNetWorkTools;
import com.zalrara.base.dataprovider.KcUserConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class KcTcpConnection {
	private static final String TAG = "ConnectionService";
	/**
	 * A value of 0 means unset, and checkSendPackage skips its test until both stamps are
	 * non-zero. tryConnection sets both to the connect time.
	 */
	public static long SENDTCPPACKAGETIME = 0;
	public static long READTCPPACKAGETIME = 0;
	private static WifiManager.WifiLock mWifiLock = null;
	public static final long MAX_PINGT_TIME = 2 * 60 * 1000;// 发送tcp心跳的频率
	public static final long MAX_WORKUPALARM_TIME = 5 * 60 * 1000;// 唤醒主页的频率
	public static final long MAX_READPACK_TIME = 6 * 60 * 1000;// 接收报文的信息

	public void checkSendPackage(Context context) {
		if (SENDTCPPACKAGETIME != 0 && READTCPPACKAGETIME != 0) {
			CustomLog.i("DataPack", "多久没接收到报文信息了=" + (SENDTCPPACKAGETIME - READTCPPACKAGETIME));
			// For example, a send stamp 400000 ms after the read stamp exceeds 360000 and closes
			// the socket, but only while isConnection() is true.
			if (isConnection() && SENDTCPPACKAGETIME - READTCPPACKAGETIME > MAX_READPACK_TIME) {
				shutdown("发送报文没相应");
			}
		}
	}

	public static void lockWifi(Context context) {
		try {
			// The lock is created once and is reference counted, so each acquire adds a count.
			// Each unLockWifi call releases at most one.
			if (null == mWifiLock) {
				WifiManager wm = (WifiManager)

				context.getSystemService(Context.WIFI_SERVICE);
				mWifiLock = wm.createWifiLock("kc");
				mWifiLock.setReferenceCounted(true);
			}

			mWifiLock.acquire();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void unLockWifi() {
		try {
			if (null != mWifiLock) {
				if (mWifiLock.isHeld()) {
					mWifiLock.release();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected OutputStream writer;
	protected InputStream reader;
	protected KcPacketWriter packetWriter;
	protected KcPacketReader packetReader;
	boolean isInconnect = false;
	Socket socket;
	/**
	 * The alarms share this broadcast action. The receiver tells the heartbeat and wake-up alarms
	 * apart by the "action" extra.
	 */
	public final String KC_ACTION_ARARM_BROADCASTRECEIVER = "com.zalrara.alarm.broadcastreceiver";
	public final String KC_ACTION_TCP_WORKUP_SYSTEM = "com.zalrara.tcp.workup_system";

	public void setAlarm(Context context) {
		CustomLog.i("DataPack", "设置闹钟");
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent in = new Intent();
		in.setAction(KC_ACTION_ARARM_BROADCASTRECEIVER);
		in.putExtra("packname", context.getPackageName());
		in.putExtra("action", "com.zalrara.tcp.heartbear");
		// Request code 0 keeps this PendingIntent separate from the wake-up alarm's code 1. RTC
		// alarms do not wake the device, so heartbeats fire only while it is awake.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, in, 0);

		long firstime = System.currentTimeMillis() + 1000;

		am.setRepeating(AlarmManager.RTC, firstime, MAX_PINGT_TIME, sender);
	}

	/**
	 * 用于app在阻塞的时候唤醒
	 * 
	 * @param context
	 */

	public void setAlarmForWorkUp(Context context) {
		CustomLog.i("DataPack", "设置闹钟");
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent in = new Intent();
		in.setAction(KC_ACTION_ARARM_BROADCASTRECEIVER);
		in.putExtra("action", KC_ACTION_TCP_WORKUP_SYSTEM);
		in.putExtra("packname", context.getPackageName());
		PendingIntent sender = PendingIntent.getBroadcast(context, 1, in, 0);

		long firstime = System.currentTimeMillis() + 1000;

		// RTC_WAKEUP wakes the device every five minutes, unlike the heartbeat alarm.
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstime, MAX_WORKUPALARM_TIME, sender);
	}

	public void closeAlarm(Context context) {
		Intent in = new Intent();
		in.setAction(KC_ACTION_ARARM_BROADCASTRECEIVER);

		// PendingIntent matching ignores extras, so this bare intent with the same action and
		// request codes 0 and 1 cancels both alarms.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, in, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		am.cancel(PendingIntent.getBroadcast(context, 1, in, 0));
	}

	public boolean isConnection() {
		// Socket.isConnected stays true once a connect has succeeded, so this does not detect a
		// dropped peer. The timestamp gap in checkSendPackage covers that case.
		if (socket != null) {
			return socket.isConnected();
		} else {
			return false;
		}
	}

	public synchronized void connection() {
		// isInconnect stops a second connect thread from starting while one runs. The finally
		// block clears it whether the attempt succeeded or failed.
		if ((socket == null || !socket.isConnected()) && !isInconnect) {
			isInconnect = true;
			new Thread(new Runnable() {
				public void run() {
					try {
						CustomLog.i(TAG, "重新连接connect");
						String host = KcUserConfig.getDataString(KcApplication.getContext(), "jkey_tcp_host");
						String port = KcUserConfig.getDataString(KcApplication.getContext(), "jkey_tcp_port");
						socket = tryConnection(host, port);
						if (socket != null) {
							// 1 = wifi
							if (KcNetWorkTools.getSelfNetworkType(KcApplication.getContext()) == 1) {
								lockWifi(KcApplication.getContext());
							}
							// A timeout of 0 lets reads block without limit, so stale links are
							// found only by checkSendPackage.
							socket.setSoTimeout(0);
							socket.setTcpNoDelay(true);

							reader = socket.getInputStream();
							writer = socket.getOutputStream();

							// Both workers start before the login packet, so sendPacket finds a
							// non-null packetWriter.
							packetWriter = new KcPacketWriter(KcTcpConnection.this);
							packetReader = new KcPacketReader(KcTcpConnection.this);
							packetWriter.start();
							packetReader.start();

							sendLoginDataPack();
						} else {
							CustomLog.i("DataPack", "重新拉去配置信息");

						}

					} catch (Exception e) {
						e.printStackTrace();
						CustomLog.v(TAG, "TcpConnection  " + e.toString());
						// Any exception after the socket opens goes through shutdown to release
						// what was set up.
						shutdown("connect连接发生异常");

					} finally {
						isInconnect = false;
					}
				}
			}).start();

		}
	}

	public synchronized void shutdown(String msg) {
		CustomLog.i("DataPack", msg + "发生错误了。断开连接");

		// Workers are stopped before their streams close. Each field is nulled, so isConnection
		// returns false and sendPacket drops packets. An IOException on one close skips the
		// remaining closes.
		unLockWifi();
		if (packetReader != null) {
			packetReader.shutdown();
			packetReader = null;
		}
		if (packetWriter != null) {
			packetWriter.shutdown();
			packetWriter = null;
		}

		try {

			if (reader != null) {
				reader.close();
				reader = null;
			}
			if (writer != null) {
				writer.close();
				writer = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			/* 清除垃圾 */
			System.gc();
		}

	}

	final Socket tryConnection(String host, String port) {
		// Empty or missing config returns null without trying, and connection() then only logs.
		if (host == null || host.length() == 0 || port == null || port.length() == 0) {
			return null;
		}
		try {
			String[] ips = host.split(",");
			String[] ports = port.split(",");
			// Hosts form the outer loop and ports the inner one, with a 10 s timeout per attempt.
			// For "a,b" and "80,90" the order is a:80, a:90, b:80, b:90. A bad port number fails
			// only its own pair.
			for (int i = 0; i < ips.length; i++) {
				for (int j = 0; j < ports.length; j++) {
					try {
						socket = new Socket();
						socket.connect(new InetSocketAddress(ips[i], Integer.parseInt(ports[j])), 10 * 1000);

						if (socket.isConnected()) {
							CustomLog.i(TAG, "host[i]=" + ips[i] + "port[j]=" + (Integer.parseInt(ports[j])));

							// The winning host and port are stored first in config, so the next
							// connect tries them first.
							setNewHostList(i, ips, ports, j);
							SENDTCPPACKAGETIME = System.currentTimeMillis();
							READTCPPACKAGETIME = System.currentTimeMillis();
							return socket;
						}
					} catch (Exception e) {
						CustomLog.i("DataPack", "tcp 连接异常" + e.toString());
						e.printStackTrace();
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setNewHostList(int hostpos, String[] Originalhosts, String[] Originalports, int portpos) {
		String newHostList = "";
		String newPortList = "";
		CustomLog.i("DataPack", "当前连接的tcp.host" + hostpos + ",port=" + portpos);
		// Index 0 already leads, so the list is left unchanged. For hosts [a,b,c] with hostpos 2,
		// i=0 gives "c,a" and i=1 appends to give "c,a,b". The comma makes the first string longer
		// than 1, which sends every later pick to the append branch.
		if (hostpos != 0) {
			for (int i = 0; i < Originalhosts.length; i++) {
				if (hostpos != i) {
					if (newHostList.length() > 1) {
						newHostList = newHostList + "," + Originalhosts[i];
					} else {
						newHostList = Originalhosts[hostpos] + "," + Originalhosts[0];
					}
				}
			}
			CustomLog.i("DataPack", "newHostList=" + newHostList);
			KcUserConfig.setData(KcApplication.getContext(), "jkey_tcp_host", newHostList);
		}
		// Ports are reordered the same way. With portpos 1 in [80,90,99], the result is
		// "90,80,99".
		if (portpos != 0) {
			for (int i = 0; i < Originalports.length; i++) {
				if (portpos != i) {
					if (newPortList.length() > 1) {
						newPortList = newPortList + "," + Originalports[i];
					} else {
						newPortList = Originalports[portpos] + "," + Originalports[0];
					}
				}
			}
			CustomLog.i("DataPack", "newPortList=" + newPortList);
			KcUserConfig.setData(KcApplication.getContext(), "jkey_tcp_port", newPortList);
		}

	}

	public void sendLoginDataPack() {
		sendPacket(KcDataPack.CreateDataPack(KcDataPack.LORD_FUNECTGION_ZERO, KcDataPack.TIME_FUNECTGION_LOGIN));
	}

	public void sendHeartBear(Context context) {
		CustomLog.i("DataPack", "进入发送心跳方法,网络状态:" + KcNetWorkTools.getSelfNetworkType(context));

		// Network type 0 means no network, so nothing is sent or reconnected.
		if (KcNetWorkTools.getSelfNetworkType(context) != 0) {
			if (isConnection()) {

				sendPacket(KcDataPack.CreateDataPack(KcDataPack.LORD_FUNECTGION_ZERO, KcDataPack.TIME_FUNECTGION_TWO));
			} else {
				// The reconnect runs only when "jkey_iskickout" is true, and it defaults to true
				// when unset.
				if (KcUserConfig.getDataBoolean(KcApplication.getContext(), "jkey_iskickout", true)) {
					connection();
				}

			}
			// The gap check runs after every heartbeat attempt while a network is present.
			checkSendPackage(context);

		}
	}

	public void sendPacket(KcDataPack pd) {
		// Packets are dropped silently before any connect and after shutdown, because packetWriter
		// is null then.
		if (null != packetWriter) {
			CustomLog.i("DataPack", "packetWriter不为空");

			packetWriter.sendPacket(pd);
		}
	}

}
