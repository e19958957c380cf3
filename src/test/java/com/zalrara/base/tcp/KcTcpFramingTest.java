package com.zalrara.base.tcp;

import static standin.StandIns.closedPort;
import static com.sangcall.mini1.KcTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalrara.base.common.KcRc4;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.service.KcCoreServiceLinkTest;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandIns;

/** The TCP link's framing and the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class KcTcpFramingTest {
	private Application app;
	private KcTcpConnection link;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		StandIns.startAll(app);
		// Ends any link left by an earlier test, so the server's replies go to this one.
		KcCoreServiceLinkTest.endLinks();
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", "10001");
		KcUserConfig.setData(app, "jkey_tcp_host", "127.0.0.1");
		KcUserConfig.setData(app, "jkey_tcp_port", String.valueOf(StandIns.tcp.port()));
		link = new KcTcpConnection();
	}

	private void linkUp() {
		link.connection();
		// tcpsid takes the uid as its prefix only once the server has answered the log-in.
		waitFor(() -> KcUserConfig.getDataString(app, "tcpsid").startsWith("10001-"));
	}

	@Test
	public void packetsCarryAnRc4BodyAndEachItsOwnSerial() throws Exception {
		KcDataPack login = KcDataPack.CreateDataPack((byte) 0, (byte) 1);
		KcDataPack beat = KcDataPack.CreateDataPack((byte) 0, (byte) 2);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The heartbeat is written first, so it fills bytes 0 to 7 and the log-in's header takes
		// bytes 8 to 15.
		beat.writePack(out);
		login.writePack(out);
		ByteBuffer b = ByteBuffer.wrap(out.toByteArray());
		assertEquals(0x20, b.get(8));
		assertEquals(1, b.get(9));
		assertEquals(1, b.get(11));
		// The log-in was made first, so its serial, bytes 4 and 5 of a header, is one less than
		// the heartbeat's.
		assertEquals((short) (b.getShort(4) - 1), b.getShort(12));
		// The log-in's body length is at 14, bytes 6 and 7 of its header, and its body starts at
		// 16.
		byte[] body = Arrays.copyOfRange(out.toByteArray(), 16, 16 + b.getShort(14));
		assertEquals("10001", new JSONObject(KcRc4.decry_RC4(body, "YOUR_RC4_KEY")).getString("uid"));
		assertEquals(0, b.getShort(6)); // the heartbeat's body is empty
		assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("password"))); // the log-in's is not logged
	}

	@Test
	public void packetsQueuedFromSeveralThreadsAreAllWritten() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Writing to a byte buffer lets every written byte be counted without a socket.
		link.writer = out;
		KcPacketWriter writer = new KcPacketWriter(link);
		KcDataPack beat = KcDataPack.CreateDataPack((byte) 0, (byte) 2);
		writer.start();
		Thread[] senders = new Thread[4];
		for (int i = 0; i < senders.length; i++) {
			(senders[i] = new Thread(() -> IntStream.range(0, 20000).forEach(k -> writer.sendPacket(beat)))).start();
		}
		for (Thread t : senders) {
			t.join();
		}
		// 4 threads × 20000 heartbeats × 8 bytes each is 640000 bytes; a lost or doubled write
		// changes the total.
		waitFor(() -> out.size() == 4 * 20000 * 8);
		writer.shutdown();
	}

	@Test
	public void readerJoinsPacketsThatArriveInPiecesAndDropsTheLinkAtTheEnd() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			KcUserConfig.setData(app, "jkey_tcp_port", String.valueOf(server.getLocalPort()));
			link.connection();
			Socket client = server.accept();
			// Waits for the link's first 8 bytes before answering.
			new DataInputStream(client.getInputStream()).readFully(new byte[8]);
			byte[] body = KcRc4.encry_RC4_byte("{\"result\":\"0\",\"sid\":\"pieces\"}", "YOUR_RC4_KEY");
			byte[] packet = ByteBuffer.allocate(8 + body.length).put(new byte[] { 0x20, 1, 0, 1, 0, 1 })
					.putShort((short) body.length).put(body).array();
			OutputStream out = client.getOutputStream();
			// Pieces of 0–3, 3–12 and 12–end split the 8-byte header and then cross into the body;
			// the pauses keep each in its own read.
			for (int[] piece : new int[][] { { 0, 3 }, { 3, 12 }, { 12, packet.length } }) {
				out.write(packet, piece[0], piece[1] - piece[0]);
				out.flush();
				Thread.sleep(100);
			}
			waitFor(() -> KcUserConfig.getDataString(app, "tcpsid").equals("pieces"));
			// Closing at the server ends the stream, and the reader drops the link.
			client.close();
			waitFor(() -> !link.isConnection());
		}
	}

	@Test
	public void linkTakesTheFirstReachablePortAndMovesItToTheFront() throws Exception {
		int closed = closedPort();
		String port = String.valueOf(StandIns.tcp.port());
		// Ports are tried in list order; the closed one is first, so "closed,port" must become
		// "port,closed".
		KcUserConfig.setData(app, "jkey_tcp_port", closed + "," + port);
		linkUp();
		assertEquals(port + "," + closed, KcUserConfig.getDataString(app, "jkey_tcp_port"));
	}

	@Test
	public void serverFullDropsTheLink() {
		linkUp();
		StandIns.tcp.full();
		waitFor(() -> !link.isConnection());
	}

	@Test
	public void kickOutDropsTheLinkForGood() {
		linkUp();
		StandIns.tcp.kick();
		waitFor(() -> !link.isConnection());
		// A kick stores the flag as false; the default of true makes an unset flag fail this
		// check.
		assertFalse(KcUserConfig.getDataBoolean(app, "jkey_iskickout", true));
		// While the flag stays false, a heartbeat does not link again.
		link.sendHeartBear(app);
		assertFalse(link.isConnection());
	}

	@Test
	public void pushedMessageIdIsFetched() {
		StandIns.kc.requests.clear();
		linkUp();
		StandIns.tcp.push("77");
		waitFor(() -> StandIns.kc.requests.stream().anyMatch(r -> r.startsWith("/push/get_msg") && r.contains("msg_id=77")));
		assertEquals("77", KcUserConfig.getDataString(app, "jkey_getpushmsgid"));
	}

	@Test
	public void noAnswerForSixMinutesDropsTheLink() {
		linkUp();
		link.sendHeartBear(app);
		waitFor(() -> StandIns.tcp.received.size() == 2);
		assertTrue(link.isConnection());
		// Moving the last read back by MAX_READPACK_TIME and one more minute makes the next
		// heartbeat find the link silent and drop it.
		KcTcpConnection.READTCPPACKAGETIME -= KcTcpConnection.MAX_READPACK_TIME + 60000;
		link.sendHeartBear(app);
		assertFalse(link.isConnection());
	}
}
