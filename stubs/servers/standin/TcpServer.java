/*
 * Stand-in for the KC TCP server (log-in sessions, heartbeats, message pushes), which cannot be had:
 * a small server on 127.0.0.1 that speaks the app's framing: an 8-byte header (version 0x20, log id
 * 1 = RC4 body, function, sub-function, serial, length; big-endian) and a JSON body. It answers
 * log-in (0,1) with a session id and heartbeats (0,2); on command it pushes a message id (6,1),
 * reports itself full (0,2 result "5") or kicks its clients out (0,3). It prints one line per packet
 * it gets and per client that leaves.
 */
package standin;

import com.zalrara.base.common.KcRc4;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class TcpServer {
	/** The RC4 key of the bodies, the literal the app holds. */
	static final String KEY = "YOUR_RC4_KEY";
	/** Every packet it got, as "function,sub-function #serial body". */
	public final List<String> received = new CopyOnWriteArrayList<>();
	private final List<Socket> clients = new CopyOnWriteArrayList<>();
	private final ServerSocket server;
	private int sessions, serial;

	public TcpServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		daemon(() -> {
			try {
				while (true) {
					Socket client = server.accept();
					clients.add(client);
					daemon(() -> serve(client));
				}
			} catch (IOException e) {
				// closed
			}
		});
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "tcp-standin");
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	/** How many clients are linked. */
	public int clients() {
		return clients.size();
	}

	private void serve(Socket client) {
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			byte[] head = new byte[8];
			while (true) {
				in.readFully(head);
				byte[] body = new byte[(head[6] & 0xff) << 8 | head[7] & 0xff];
				in.readFully(body);
				String json = head[1] == 1 ? KcRc4.decry_RC4(body, KEY) : new String(body, StandardCharsets.UTF_8);
				int number = (head[4] & 0xff) << 8 | head[5] & 0xff;
				String line = head[2] + "," + head[3] + " #" + number + " " + json;
				received.add(line);
				System.out.println("tcp stand-in: got " + line);
				if (head[2] == 0 && head[3] == 1) {
					String uid = new JSONObject(json).optString("uid");
					send(client, 0, 1, number, uid.isEmpty() ? "{\"result\":\"-1\"}"
							: new JSONObject().put("result", "0").put("sid", uid + "-" + ++sessions).toString());
				} else if (head[2] == 0 && head[3] == 2) {
					send(client, 0, 2, number, "{\"result\":\"0\"}");
				}
			}
		} catch (Exception e) {
			clients.remove(client);
			System.out.println("tcp stand-in: a client left");
		}
	}

	/** Sends one packet in a single write, as the app reads it. */
	static void send(Socket client, int function, int sub, int number, String json) throws IOException {
		byte[] body = KcRc4.encry_RC4_byte(json, KEY);
		ByteBuffer packet = ByteBuffer.allocate(8 + body.length).put((byte) 0x20).put((byte) 1).put((byte) function)
				.put((byte) sub).putShort((short) number).putShort((short) body.length).put(body);
		synchronized (client) {
			client.getOutputStream().write(packet.array());
		}
	}

	private void toAll(int function, int sub, String json) {
		for (Socket client : clients) {
			try {
				send(client, function, sub, ++serial, json);
			} catch (IOException e) {
				clients.remove(client);
			}
		}
	}

	/** Pushes message msgId to every client. */
	public void push(String msgId) {
		toAll(6, 1, "{\"msg_id\":" + JSONObject.quote(msgId) + "}");
	}

	/** Tells every client that the server has reached its most connections. */
	public void full() {
		toAll(0, 2, "{\"result\":\"5\"}");
	}

	/** Kicks every client out. */
	public void kick() {
		toAll(0, 3, "{}");
	}
}
