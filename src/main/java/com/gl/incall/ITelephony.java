/*
 * Declares a binder-style telephony interface (it extends IInterface) for radio power, data
 * connectivity, call control, SIM PIN entry, cell location and CDMA ERI queries. Each method
 * declares RemoteException, so every caller must handle a failed cross-process call. The interface
 * holds no state and requires no call order; it only lists operations for an implementation or
 * proxy obtained elsewhere.
 */
package com.gl.incall;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITelephony extends IInterface {

    public boolean isRadioOn() throws RemoteException ;

    public int getDataState() throws RemoteException ;

    public int getCdmaEriIconMode() throws RemoteException ;

    public boolean isDataConnectivityPossible() throws RemoteException ;

    public void dial(String target) throws RemoteException ;

    public boolean isSimPinEnabled() throws RemoteException ;

    /**
     * Unlike toggleRadioOnOff, it takes the target state and reports a boolean result.
     */
    public boolean setRadio(boolean enabled) throws RemoteException ;

    public void call(String target) throws RemoteException ;

    public boolean getCdmaNeedsProvisioning() throws RemoteException ;

    /**
     * The flag chooses whether the in-call screen opens with its dialpad shown.
     */
    public boolean showCallScreenWithDialpad(boolean active) throws RemoteException ;

    public void answerRingingCall() throws RemoteException ;

    public boolean supplyPin(String code) throws RemoteException ;

    public void cancelMissedCallsNotification() throws RemoteException ;

    public boolean handlePinMmi(String code) throws RemoteException ;

    /**
     * enableApnType and disableApnType take an APN type name and return an int status code.
     */
    public int enableApnType(String type) throws RemoteException ;

    public boolean isOffhook() throws RemoteException ;

    public int disableApnType(String type) throws RemoteException ;

    /**
     * Returns a boolean, while answerRingingCall and silenceRinger return nothing.
     */
    public boolean endCall() throws RemoteException ;

    public boolean isIdle() throws RemoteException ;

    public boolean hasIccCard() throws RemoteException ;

    public boolean showCallScreen() throws RemoteException ;

    /**
     * Takes no target state and returns nothing, so the resulting radio state must be read back
     * with isRadioOn.
     */
    public void toggleRadioOnOff() throws RemoteException ;

    public void updateServiceLocation() throws RemoteException ;

    public void enableLocationUpdates() throws RemoteException ;

    public void disableLocationUpdates() throws RemoteException ;

    public void silenceRinger() throws RemoteException ;

    public boolean disableDataConnectivity() throws RemoteException ;

    public boolean enableDataConnectivity() throws RemoteException ;

    public boolean isRinging() throws RemoteException ;

    /**
     * The location comes back as a Bundle, not a typed object, so callers read its fields by key.
     */
    public Bundle getCellLocation() throws RemoteException ;

    /**
     * Returns a raw List, so each element must be cast by the caller.
     */
    public List getNeighboringCellInfo() throws RemoteException ;

    public int getCallState() throws RemoteException ;

    public int getDataActivity() throws RemoteException ;

    public int getNetworkType() throws RemoteException ;

    public int getActivePhoneType() throws RemoteException ;

    public int getCdmaEriIconIndex() throws RemoteException ;

    public int getVoiceMessageCount() throws RemoteException ;

    public String getCdmaEriText() throws RemoteException ;
}
