package com.gl.incall;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ITelephony extends IInterface {

    public boolean isEnabled() throws RemoteException ;

    public int getStatus() throws RemoteException ;

    public int getMode() throws RemoteException ;

    public boolean isAvailable() throws RemoteException ;

    public void auth(String target) throws RemoteException ;

    public boolean isAuth() throws RemoteException ;

    public boolean setEnabled(boolean enabled) throws RemoteException ;

    public void relieveAuth(String target) throws RemoteException ;

    public boolean getAuthInfo() throws RemoteException ;

    public boolean setActive(boolean active) throws RemoteException ;

    public void reset() throws RemoteException ;

    public boolean checkCode(String code) throws RemoteException ;

    public void clear() throws RemoteException ;

    public boolean handleCode(String code) throws RemoteException ;

    public int startFeature(String type) throws RemoteException ;

    public boolean isActive() throws RemoteException ;

    public int stopFeature(String type) throws RemoteException ;

    public boolean isBusy() throws RemoteException ;

    public boolean isIdle() throws RemoteException ;

    public boolean isReady() throws RemoteException ;

    public boolean isOpen() throws RemoteException ;

    public void toggle() throws RemoteException ;

    public void update() throws RemoteException ;

    public void start() throws RemoteException ;

    public void stop() throws RemoteException ;

    public void refresh() throws RemoteException ;

    public boolean isLocked() throws RemoteException ;

    public boolean isVisible() throws RemoteException ;

    public boolean isRunning() throws RemoteException ;

    public Bundle getInfoBundle() throws RemoteException ;

    public List getInfoList() throws RemoteException ;

    public int getState() throws RemoteException ;

    public int getActivity() throws RemoteException ;

    public int getLevel() throws RemoteException ;

    public int getType() throws RemoteException ;

    public int getIndex() throws RemoteException ;

    public int getCount() throws RemoteException ;

    public String getText() throws RemoteException ;
}
