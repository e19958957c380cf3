/*
 * Stand-in for the GL VoIP engine (the natives of libVoGo and libTGo behind com.gl.softphone.SoftManager),
 * which cannot be had: a Robolectric shadow of SoftManager, registered for the tests and the start in
 * src/test/resources/robolectric.properties. It backs the natives the app reaches (init, register, call,
 * hang up, mute, DTMF, destroy) and calls the registered listener back on the main thread as the engine
 * does: registration succeeds (1, 200) when the VoIP address given answers a connection, else fails (1, 408)
 * with an error log; a call rings (3, 180) and is answered (3, 200) a few seconds later; a hang-up ends
 * it (5, 0 by this side, 5, 1 by the far end).
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.gl.softphone.CallStateListener;
import com.gl.softphone.LogStateListener;
import com.gl.softphone.SoftManager;

import java.net.InetSocketAddress;
import java.net.Socket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoftManager.class)
public class VoipEngine {
	/** Milliseconds from dialling to the far end ringing, and to its answer. */
	public static final int RING_MS = 1000, ANSWER_MS = 4000;
	/** The engine last set up. */
	public static VoipEngine current;
	private final Handler main = new Handler(Looper.getMainLooper());
	private CallStateListener listener;
	private LogStateListener log;
	private int callId;
	/** The number of the call under way (null when none), the mute switch, the DTMF digits sent. */
	public String number;
	public boolean muted;
	public final StringBuilder dtmf = new StringBuilder();

	@Implementation
	protected void registerCallback(CallStateListener l) {
		listener = l;
		current = this;
	}

	@Implementation
	protected int registerLogCallBack(LogStateListener l) {
		log = l;
		return 0;
	}

	@Implementation
	protected int spInit(String serverURL, String server, String username, String password) {
		return 0;
	}

	@Implementation
	protected int register(String proxy, String username, String realm, String password, boolean force) {
		int colon = proxy.lastIndexOf(':');
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(proxy.substring(0, colon), Integer.parseInt(proxy.substring(colon + 1))), 3000);
			event(0, 1, "", 200, callId);
		} catch (Exception e) {
			if (log != null) {
				log.logBack("register failed", proxy + " does not answer: " + e.getMessage(), 4);
			}
			event(0, 1, "", 408, callId);
		}
		return 0;
	}

	@Implementation
	protected void call(String callee) {
		int id = ++callId;
		number = callee;
		event(RING_MS, 3, callee, 180, id);
		event(ANSWER_MS, 3, callee, 200, id);
	}

	@Implementation
	protected void handupCall() {
		end(0);
	}

	/** The far end hangs up the call under way. */
	public static void farEndHangsUp() {
		if (current != null) {
			current.end(1);
		}
	}

	private void end(int reason) {
		if (number != null) {
			event(0, 5, number, reason, ++callId);
			number = null;
		}
	}

	@Implementation
	protected void muteMic(boolean on) {
		muted = on;
	}

	@Implementation
	protected void sendDTMF(char digit) {
		dtmf.append(digit);
	}

	@Implementation
	protected void spDestroy() {
		number = null;
		callId++;
	}

	/** Calls the listener back after ms, unless the call id moved on (a hang-up) by then. */
	private void event(int ms, final int type, final String msg, final int code, final int id) {
		main.postDelayed(new Runnable() {
			public void run() {
				if (id == callId && listener != null) {
					listener.callState(type, 0, msg, code);
				}
			}
		}, ms);
	}
}
