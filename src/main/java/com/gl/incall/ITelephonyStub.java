/*
 * Server side of a binder interface identified by DESCRIPTOR. onTransact unpacks each incoming
 * call's parcel by transaction code, invokes the matching abstract ITelephony method on this
 * object, and packs the result into the reply. Subclasses supply those methods, and this class
 * only does the marshalling. asInterface works from the client side: it returns the local object
 * when the binder lives in this process and a proxy otherwise. The read and write order in each
 * case must mirror what the proxy writes and expects back, or both ends misparse the parcels.
 */
package com.gl.incall;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder stub for the hidden telephony service interface.
 */
public abstract class ITelephonyStub extends Binder implements ITelephony
{
    /**
     * Interface token that is checked on every call and returned for descriptor queries; it must
     * match the remote service's token exactly, or enforceInterface rejects each call.
     */
    private static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";

    /**
     * Cast an IBinder object into an ITelephony interface, generating a
     * proxy if needed.
     */
    public static ITelephony asInterface(IBinder obj)
    {
        // A null binder yields null rather than a proxy, so callers must check the result.
        if (obj==null) {
            return null;
        }
        // queryLocalInterface returns an object only when the binder is local and attached under
        // DESCRIPTOR; calls then go straight to it with no parceling.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin!=null)&&(iin instanceof ITelephony))) {
            return ((ITelephony)iin);
        }
        // Otherwise every call goes through ITelephonyProxy over the remote binder.
        return new ITelephonyProxy(obj);
    }
    /**
     * Returns true when the code was handled here. Each handled case reads its arguments in order,
     * calls the method, then writes the no-exception header before any result, matching the layout
     * the caller reads.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        String descriptor = DESCRIPTOR;
        // Every branch below assigns _result, so the method always returns a defined handled flag.
        boolean _result;
        // transaction codes follow the declaration order of the service interface
        switch (code) {
        case 1: {
            // enforceInterface reads the interface token the caller wrote first and throws if it
            // differs from DESCRIPTOR, so it must come before any argument is read.
            data.enforceInterface(descriptor);
            String number;
            number = data.readString();
            this.dial(number);
            // Void calls still write the no-exception header, so the caller can tell success from
            // a thrown failure.
            reply.writeNoException();
            _result = true;
            break;
        }
        case 2: {
            data.enforceInterface(descriptor);
            String number;
            number = data.readString();
            // call and dial share the same layout, one string in and no result out; only the
            // transaction code, 2 versus 1, tells them apart.
            this.call(number);
            reply.writeNoException();
            _result = true;
            break;
        }
        case 3: {
            data.enforceInterface(descriptor);
            boolean result;
            result = this.showCallScreen();
            reply.writeNoException();
            // Booleans travel as ints: true is written as 1 and false as 0.
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 4: {
            data.enforceInterface(descriptor);
            boolean result;
            // The flag arrives as an int; any nonzero value, such as 1 or -1, becomes true, and
            // only 0 becomes false.
            result = this.showCallScreenWithDialpad(0!=data.readInt());
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 5: {
            data.enforceInterface(descriptor);
            boolean result;
            // endCall's outcome goes back as the reply int; for example, a true result writes 1
            // after the header.
            result = this.endCall();
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 6: {
            data.enforceInterface(descriptor);
            this.answerRingingCall();
            reply.writeNoException();
            _result = true;
            break;
        }
        case 7: {
            data.enforceInterface(descriptor);
            this.silenceRinger();
            reply.writeNoException();
            _result = true;
            break;
        }
        case 8: {
            data.enforceInterface(descriptor);
            boolean result;
            result = this.isOffhook();
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 9: {
            data.enforceInterface(descriptor);
            boolean result;
            result = this.isRinging();
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 10: {
            data.enforceInterface(descriptor);
            boolean result;
            result = this.isIdle();
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 11: {
            data.enforceInterface(descriptor);
            boolean result;
            result = this.isRadioOn();
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 12: {
            data.enforceInterface(descriptor);
            boolean result;
            result = this.isSimPinEnabled();
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 13: {
            data.enforceInterface(descriptor);
            this.cancelMissedCallsNotification();
            reply.writeNoException();
            _result = true;
            break;
        }
        case 14: {
            data.enforceInterface(descriptor);
            boolean result;
            String pin;
            // The PIN is read as a single string, exactly as the proxy wrote it; a null written by
            // the caller reads back as null.
            pin = data.readString();
            result = this.supplyPin(pin);
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 15: {
            data.enforceInterface(descriptor);
            boolean result;
            String dialString;
            dialString = data.readString();
            result = this.handlePinMmi(dialString);
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 16: {
            data.enforceInterface(descriptor);
            this.toggleRadioOnOff();
            reply.writeNoException();
            _result = true;
            break;
        }
        case 17: {
            data.enforceInterface(descriptor);
            boolean result;
            result = this.setRadio(0!=data.readInt());
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 18: {
            data.enforceInterface(descriptor);
            this.updateServiceLocation();
            reply.writeNoException();
            _result = true;
            break;
        }
        case 19: {
            data.enforceInterface(descriptor);
            this.enableLocationUpdates();
            reply.writeNoException();
            _result = true;
            break;
        }
        case 20: {
            data.enforceInterface(descriptor);
            this.disableLocationUpdates();
            reply.writeNoException();
            _result = true;
            break;
        }
        case 21: {
            data.enforceInterface(descriptor);
            int result;
            String type;
            type = data.readString();
            // The APN type string goes in, and the method's int result comes back unchanged, with
            // no boolean mapping.
            result = this.enableApnType(type);
            reply.writeNoException();
            reply.writeInt(result);
            _result = true;
            break;
        }
        case 22: {
            data.enforceInterface(descriptor);
            int result;
            String type;
            type = data.readString();
            result = this.disableApnType(type);
            reply.writeNoException();
            reply.writeInt(result);
            _result = true;
            break;
        }
        case 23: {
            data.enforceInterface(descriptor);
            boolean result;
            result = this.enableDataConnectivity();
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 24: {
            data.enforceInterface(descriptor);
            boolean result;
            result = this.disableDataConnectivity();
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 25: {
            data.enforceInterface(descriptor);
            boolean result;
            result = this.isDataConnectivityPossible();
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 26: {
            data.enforceInterface(descriptor);
            Bundle cellLocation;
            cellLocation = this.getCellLocation();
            reply.writeNoException();
            // A leading int marks presence: 1 followed by the Bundle, or 0 alone when the method
            // returns null, so the reader knows whether a Bundle follows.
            if ((cellLocation!=null)) {
                reply.writeInt(1);
                // PARCELABLE_WRITE_RETURN_VALUE marks the Bundle as a return value as it is
                // written.
                cellLocation.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            }
            else {
                reply.writeInt(0);
            }
            _result = true;
            break;
        }
        case 27: {
            data.enforceInterface(descriptor);
            List cellInfo;
            cellInfo = this.getNeighboringCellInfo();
            reply.writeNoException();
            // writeTypedList writes the element count and then each element, or -1 for a null
            // list; the raw List is written as Parcelable items, so each element must be
            // Parcelable.
            reply.writeTypedList(cellInfo);
            _result = true;
            break;
        }
        case 28: {
            data.enforceInterface(descriptor);
            int result;
            result = this.getCallState();
            reply.writeNoException();
            // Int results such as the call state are written as returned, with no range check
            // here.
            reply.writeInt(result);
            _result = true;
            break;
        }
        case 29: {
            data.enforceInterface(descriptor);
            int result;
            result = this.getDataActivity();
            reply.writeNoException();
            reply.writeInt(result);
            _result = true;
            break;
        }
        case 30: {
            data.enforceInterface(descriptor);
            int result;
            result = this.getDataState();
            reply.writeNoException();
            reply.writeInt(result);
            _result = true;
            break;
        }
        case 31: {
            data.enforceInterface(descriptor);
            int result;
            result = this.getActivePhoneType();
            reply.writeNoException();
            reply.writeInt(result);
            _result = true;
            break;
        }
        case 32: {
            data.enforceInterface(descriptor);
            int result;
            result = this.getCdmaEriIconIndex();
            reply.writeNoException();
            reply.writeInt(result);
            _result = true;
            break;
        }
        case 33: {
            data.enforceInterface(descriptor);
            int result;
            result = this.getCdmaEriIconMode();
            reply.writeNoException();
            reply.writeInt(result);
            _result = true;
            break;
        }
        case 34: {
            data.enforceInterface(descriptor);
            String result;
            result = this.getCdmaEriText();
            reply.writeNoException();
            // writeString accepts null, so a null text reaches the caller as null.
            reply.writeString(result);
            _result = true;
            break;
        }
        case 35: {
            data.enforceInterface(descriptor);
            boolean result;
            result = this.getCdmaNeedsProvisioning();
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        case 36: {
            data.enforceInterface(descriptor);
            int result;
            result = this.getVoiceMessageCount();
            reply.writeNoException();
            reply.writeInt(result);
            _result = true;
            break;
        }
        case 37: {
            data.enforceInterface(descriptor);
            int result;
            result = this.getNetworkType();
            reply.writeNoException();
            reply.writeInt(result);
            _result = true;
            break;
        }
        case 38: {
            data.enforceInterface(descriptor);
            boolean result;
            result = this.hasIccCard();
            reply.writeNoException();
            reply.writeInt(((result)?(1):(0)));
            _result = true;
            break;
        }
        // The framework's descriptor query carries no interface token, so this case skips
        // enforceInterface and only answers with DESCRIPTOR.
        case IBinder.INTERFACE_TRANSACTION: {
            reply.writeString(descriptor);
            _result = true;
            break;
        }
        default: {
            // Codes outside 1 to 38 go to Binder's own handling, and its answer becomes the return
            // value.
            _result = super.onTransact(code, data, reply, flags);
            break;
        }
        }
        return _result;
    }
}
