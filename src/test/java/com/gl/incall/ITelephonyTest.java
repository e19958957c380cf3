package com.gl.incall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ITelephony's calls through ITelephonyProxy reach the ITelephonyStub behind the binder. */
@RunWith(RobolectricTestRunner.class)
public class ITelephonyTest {

	/** A telephony service with one call up. */
	static class Phone extends ITelephonyStub {
		/**
		 * Set by dial so the test can see that the number crossed the binder.
		 */
		String dialed;
		public void dial(String number) { dialed = number; }
		public void call(String number) { }
		public boolean showCallScreen() { return false; }
		/**
		 * Returns its argument, so a false result can only come from the flag the caller passed.
		 */
		public boolean showCallScreenWithDialpad(boolean showDialpad) { return showDialpad; }
		public boolean endCall() { return true; }
		public void answerRingingCall() { }
		public void silenceRinger() { }
		public boolean isOffhook() { return true; }
		public boolean isRinging() { return false; }
		public boolean isIdle() { return false; }
		public boolean isRadioOn() { return true; }
		public boolean isSimPinEnabled() { return false; }
		public void cancelMissedCallsNotification() { }
		/**
		 * Only "1234" passes, so a right and a wrong PIN show the argument crossing and both
		 * results coming back.
		 */
		public boolean supplyPin(String pin) { return "1234".equals(pin); }
		public boolean handlePinMmi(String dialString) { return false; }
		public void toggleRadioOnOff() { }
		public boolean setRadio(boolean turnOn) { return true; }
		public void updateServiceLocation() { }
		public void enableLocationUpdates() { }
		public void disableLocationUpdates() { }
		public int enableApnType(String type) { return 1; }
		public int disableApnType(String type) { return 1; }
		public boolean enableDataConnectivity() { return true; }
		public boolean disableDataConnectivity() { return true; }
		public boolean isDataConnectivityPossible() { return true; }
		/**
		 * The Bundle carries one key, lac = 4101, which the test reads after the round trip.
		 */
		public Bundle getCellLocation() { Bundle b = new Bundle(); b.putInt("lac", 4101); return b; }
		public List getNeighboringCellInfo() { return new java.util.ArrayList(); }
		public int getCallState() { return 2; }
		public int getDataActivity() { return 0; }
		public int getDataState() { return 0; }
		public int getActivePhoneType() { return 1; }
		public int getCdmaEriIconIndex() { return 0; }
		public int getCdmaEriIconMode() { return 0; }
		public String getCdmaEriText() { return "KC"; }
		public boolean getCdmaNeedsProvisioning() { return false; }
		public int getVoiceMessageCount() { return 3; }
		public int getNetworkType() { return 13; }
		public boolean hasIccCard() { return true; }
		/**
		 * Hands back the stub itself, so the object given to asInterface is both the binder and
		 * the service behind it.
		 */
		public android.os.IBinder asBinder() { return this; }
	}

	@Test
	public void callsGoThroughTheBinderToTheService() throws Exception {
		Phone phone = new Phone();
		// The Phone goes in as the binder; every call below is checked against a value Phone
		// returns or records.
		ITelephony telephony = ITelephonyStub.asInterface(phone);
		telephony.dial("10086");
		assertEquals("10086", phone.dialed);
		assertTrue(telephony.endCall());
		assertTrue(telephony.supplyPin("1234"));
		assertFalse(telephony.supplyPin("0000"));
		assertFalse(telephony.showCallScreenWithDialpad(false));
		assertEquals(2, telephony.getCallState());
		assertEquals(3, telephony.getVoiceMessageCount());
		assertEquals("KC", telephony.getCdmaEriText());
		assertEquals(4101, telephony.getCellLocation().getInt("lac"));
		assertTrue(telephony.getNeighboringCellInfo().isEmpty());
	}
}
