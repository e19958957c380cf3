package com.gl.incall;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.NeighboringCellInfo;

import java.util.List;

/**
 * Binder proxy for the hidden telephony service interface: each call is the transaction of the same
 * code that ITelephonyStub answers.
 */
public class ITelephonyProxy implements ITelephony
{
    private static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";
    private final IBinder remote;

    ITelephonyProxy(IBinder remote)
    {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    /** Sends transaction code with its argument (a String, a boolean or none); the reply, past its exception. */
    private Parcel send(int code, Object arg) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        if (arg instanceof String) {
            data.writeString((String) arg);
        } else if (arg instanceof Boolean) {
            data.writeInt(((Boolean) arg) ? 1 : 0);
        }
        remote.transact(code, data, reply, 0);
        data.recycle();
        reply.readException();
        return reply;
    }

    /** The reply's int (0 when it has none). */
    private int transact(int code, Object arg) throws RemoteException
    {
        Parcel reply = send(code, arg);
        int result = reply.dataAvail() > 0 ? reply.readInt() : 0;
        reply.recycle();
        return result;
    }

    public void dial(String number) throws RemoteException { transact(1, number); }
    public void call(String number) throws RemoteException { transact(2, number); }
    public boolean showCallScreen() throws RemoteException { return transact(3, null) != 0; }
    public boolean showCallScreenWithDialpad(boolean showDialpad) throws RemoteException { return transact(4, showDialpad) != 0; }
    public boolean endCall() throws RemoteException { return transact(5, null) != 0; }
    public void answerRingingCall() throws RemoteException { transact(6, null); }
    public void silenceRinger() throws RemoteException { transact(7, null); }
    public boolean isOffhook() throws RemoteException { return transact(8, null) != 0; }
    public boolean isRinging() throws RemoteException { return transact(9, null) != 0; }
    public boolean isIdle() throws RemoteException { return transact(10, null) != 0; }
    public boolean isRadioOn() throws RemoteException { return transact(11, null) != 0; }
    public boolean isSimPinEnabled() throws RemoteException { return transact(12, null) != 0; }
    public void cancelMissedCallsNotification() throws RemoteException { transact(13, null); }
    public boolean supplyPin(String pin) throws RemoteException { return transact(14, pin) != 0; }
    public boolean handlePinMmi(String dialString) throws RemoteException { return transact(15, dialString) != 0; }
    public void toggleRadioOnOff() throws RemoteException { transact(16, null); }
    public boolean setRadio(boolean turnOn) throws RemoteException { return transact(17, turnOn) != 0; }
    public void updateServiceLocation() throws RemoteException { transact(18, null); }
    public void enableLocationUpdates() throws RemoteException { transact(19, null); }
    public void disableLocationUpdates() throws RemoteException { transact(20, null); }
    public int enableApnType(String type) throws RemoteException { return transact(21, type); }
    public int disableApnType(String type) throws RemoteException { return transact(22, type); }
    public boolean enableDataConnectivity() throws RemoteException { return transact(23, null) != 0; }
    public boolean disableDataConnectivity() throws RemoteException { return transact(24, null) != 0; }
    public boolean isDataConnectivityPossible() throws RemoteException { return transact(25, null) != 0; }
    public int getCallState() throws RemoteException { return transact(28, null); }
    public int getDataActivity() throws RemoteException { return transact(29, null); }
    public int getDataState() throws RemoteException { return transact(30, null); }
    public int getActivePhoneType() throws RemoteException { return transact(31, null); }
    public int getCdmaEriIconIndex() throws RemoteException { return transact(32, null); }
    public int getCdmaEriIconMode() throws RemoteException { return transact(33, null); }
    public boolean getCdmaNeedsProvisioning() throws RemoteException { return transact(35, null) != 0; }
    public int getVoiceMessageCount() throws RemoteException { return transact(36, null); }
    public int getNetworkType() throws RemoteException { return transact(37, null); }
    public boolean hasIccCard() throws RemoteException { return transact(38, null) != 0; }

    public Bundle getCellLocation() throws RemoteException
    {
        Parcel reply = send(26, null);
        return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
    }

    public List getNeighboringCellInfo() throws RemoteException
    {
        return send(27, null).createTypedArrayList(NeighboringCellInfo.CREATOR);
    }

    public String getCdmaEriText() throws RemoteException
    {
        return send(34, null).readString();
    }
}
