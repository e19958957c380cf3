/*
 * Wraps a native softphone library behind one lazily created instance. getInstance loads the
 * native libraries once, and each sm_ method is synchronized and hands its arguments to a private
 * native method, so calls made through these methods reach the native side one at a time.
 * sm_spInit registers this object as the native call-state and log callback target before
 * initializing, then rewrites part of the RTP settings. Native events arrive in callState,
 * voeCallState and logBack, which pass each one to every listener added through the matching add
 * method. sm_spDestroy closes the optional log file before the native teardown.
 */
package com.gl.softphone;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.gl.incall.BoxItem;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SoftManager implements CallStateListener , LogStateListener , VoeCallStateListener {//Sdk的管理类

	
	static final int LinphoneRegistrationNone     	= 10;	/**<Initial state for registrations */
	static final int LinphoneRegistrationOk       	= 11;	/**<Registration successful */
	static final int LinphoneRegistrationFailed    	= 12;	/**<Registration failure */
	static final int LinphoneRegistrationProgress 	= 13;	/**<Registration in progress */
	static final int LinphoneRegistrationCleared  	= 14;	/**<Unregistration succeeded */
	/**
	 * Log file stream. sm_spInit opens it and sm_spDestroy closes it, each only while logBackPrint
	 * is true, and logBack writes to it under the same condition. It keeps its initial null unless
	 * sm_spInit runs with the flag on.
	 */
	FileOutputStream flogBack=null;
	private boolean logBackPrint = false;
	String fileName="/sdcard/logBack.bin";
	/**
	 * Copy-on-write lists let a listener add or remove listeners while an event is being
	 * delivered. The loop in progress keeps iterating over the snapshot it started with.
	 */
	private List listenerList = new CopyOnWriteArrayList();//用来存放CallStateListener接口的集合
	private ArrayList voeListenerList = new ArrayList();//用来存放VoeCallStateListener接口的集合
	private List logListenerList = new CopyOnWriteArrayList();//用来存放LogStateListener接口的集合
	
	private SoftManager()
	{
		
	}
	public static SoftManager Single = null;
	/**
	 * Creates the instance on the first call and loads the native libraries then; later calls
	 * return the same object without loading again. Because the constructor is private, every
	 * instance comes from here, so the libraries are loaded before any native method of this class
	 * can run.
	 */
	public static SoftManager getInstance() {
		if (Single == null) {
			Single = new SoftManager();
	        // Build.VERSION.SDK is a string and is parsed here. For "8", 8 < 9 holds, so OpenSLES
	        // is loaded before VoGo and TGo; from 9 upward, only VoGo and TGo are loaded.
	        if(Integer.parseInt(Build.VERSION.SDK) < 9) {
	            System.loadLibrary("OpenSLES");
	        }
			System.loadLibrary("VoGo");
			System.loadLibrary("TGo");
		}
		return Single;
	}
	private static void loadOptionalLibrary(String s) {
		// Any Throwable is caught and dropped, including UnsatisfiedLinkError for a missing
		// library, so the caller gets no sign of a failed load.
		try {
			System.loadLibrary(s);
		} catch (Throwable e) {
		}
	}
	//log回调接口
	private native int registerLogCallBack (LogStateListener listener);//注册log回调接口
	public void logAddListener(LogStateListener l){
		// The contains check, which uses equals, keeps each listener in the list at most once, so
		// it receives each event once. Adding it again does nothing, and removing one that is
		// absent also does nothing.
		if(!logListenerList.contains(l))
				logListenerList.add(l);
	}
	public void logRemoveLogListener(LogStateListener l){
		if(logListenerList.contains(l))
			logListenerList.remove(l);
	}
	
	
	//log回调用接口
	@Override
	public void logBack(String summary, String detail,int level) {//logback 回调接口
		
		// The file write has its own try, so an I/O error is printed and the event is still logged
		// and forwarded below.
		try {
			if(logBackPrint){
			// Only levels 1 and 4 go to the file, with an Info or Error prefix and a blank line
			// after. Other levels write nothing, but the flush still runs.
			if(level==1){
				flogBack.write((("Info--detail:"+detail)+"\n\n").getBytes());
			}
			else if(level==4){
				flogBack.write((("Error--detail:"+detail)+"\n\n").getBytes());
			}
			flogBack.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.v("logtrace", "log  summary = "+summary+ "  detail="+detail+"level = "+ level);
		// Every listener gets every event, whatever its level.
		for(LogStateListener listener : (List<LogStateListener>)logListenerList){
			listener.logBack(summary, detail, level);
		}
	}
	
	
	//注册，反注册，呼叫等所用到的回调用接口
	private native void registerCallback(CallStateListener listener);//注册CallBack回调方式
	public void addListener(CallStateListener listener) {//根据监听接口将所在的调用接口添加到集合中
		if (!listenerList.contains(listener))
			listenerList.add(listener);
	}
	public void removeListener(CallStateListener listener) {//根据监听接口移除调用接口集合中
		if (listenerList.contains(listener))
			listenerList.remove(listener);
	}

	/**
	 * This uses the same monitor as the sm_ methods, so a native callback on another thread waits
	 * until any sm_ call in progress returns. A listener on this thread can still call sm_
	 * methods, because Java monitors are reentrant.
	 */
	@Override
	public synchronized void callState(int callState, int callIdFrom, String callIdNumber, int callAction) {//集合中的所有回调用接口的集合
		Log.v("haha", "java type = "+callState+"  state="+callIdFrom+"  someThing ="+callIdNumber+ "   code="+callAction  );
		for(CallStateListener listener : (List<CallStateListener>)listenerList){
			listener.callState(callState, callIdFrom, callIdNumber, callAction);
		}
	}

	//Voe回调用接口
	private native void voeRigisterCallback(VoeCallStateListener listener);//注册VoeCallBack回调方式
	public void voeAddListener(VoeCallStateListener listener) {//根据监听接口将所在的VoeCallStateListener接口添加到集合中
		if (!voeListenerList .contains(listener))
			voeListenerList.add(listener);
	}
	public void voeRemoveListener(VoeCallStateListener listener) {//根据监听接口移除  voe调用接口集合中
		if (voeListenerList.contains(listener))
			voeListenerList.remove(listener);
	}
	@Override
	public synchronized void voeCallState(int type, int state, String someThing) {//集合中的所有Voe回调用接口的集合
		Log.v("voe", "voe  type = "+type+"  state="+state+"  someThing ="+someThing+ "  end"  );
		// Listeners are called in the order they were added.
		for(VoeCallStateListener listener : (ArrayList<VoeCallStateListener>)voeListenerList){
			listener.voeCallState(type, state, someThing);
		}
	}
	//Java调用的SDK函数借口
/**************************************普通接口**************************************************/
	private native int setAndroidApi(int apiLevel);//set sdk level
	/**
	 * The wrappers from here through sm_setDebugMode add only the lock and pass arguments and
	 * results straight through.
	 */
	public synchronized int   sm_setAndroidApi(int apiLevel){
		return setAndroidApi(apiLevel);
	}
	private native String getVersion();//get sdk version
	public synchronized String   sm_getVersion(){
		return getVersion();
	}
	
	private native void setAndroidContext(Context context);//set the context
	public synchronized void sm_setAndroidContext(Context context){
		setAndroidContext(context);
	}
	
	private native void setDebugMode(boolean debugMode);//set debug mode
	public synchronized void   sm_setDebugMode(boolean debugMode){
		
		setDebugMode(debugMode);
		
	}
	
/*************************************Tgo interface****************************************************/
	
	
	private native int spInit(String serverURL, String server, String username, String password);//init the phone
	/**
	 * The order matters. The log file is opened first so logBack has a stream when logBackPrint is
	 * on, and both callbacks are registered before spInit so the native side already holds this
	 * object as its target while it initializes.
	 */
	public synchronized int    sm_spInit(String serverURL, String server, String username, String password){
		try {
			if(logBackPrint)
				flogBack = new FileOutputStream(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		registerCallback(this);
		registerLogCallBack(this);
		// The initial 1 is always overwritten, so the method returns spInit's result and nothing
		// from the config calls.
		int iinit=1;
		iinit =spInit(serverURL,  server,  username,  password);
		TgoConfig tgo=new TgoConfig();
		VqeConfig vqe=new VqeConfig();
		RtpConfig rtp=new RtpConfig();
		// Reads the current settings into fresh config objects. Its return value is not checked,
		// so the fields are logged and reused whatever it reported.
		sm_getConfig(tgo, vqe, rtp);
		Log.v("haha",  "tgo =)"+ tgo.ucPhoneProtocol+tgo.ucEmodelEnable+tgo.ucRealTimeType+tgo.ucVideoEnable);
		Log.v("haha",  "vqe =)"+ vqe.Agc_enable+vqe.Agc_Rx_enable+vqe.Ec_enable+vqe.Ns_enable+vqe.Ns_Rx_enable);
		Log.v("haha",  "rtp =)"+ rtp.uiFixLowPayload+rtp.uiRTPTimeout);
		
		// Only these two RTP fields change. tgo and vqe are written back exactly as read, and vigo
		// is passed as null.
		rtp.uiRTPTimeout=20;
		rtp.uiFixLowPayload=false;
		sm_setConfig(tgo, null, vqe, rtp);
		return 		iinit;
	}
	
	private native boolean soundStarted();//sound is started
	public synchronized boolean   sm_soundStarted(){
		return soundStarted();
	}
	
	private native void spDestroy();//destroy the phone
	public synchronized void   sm_spDestroy(){
		// The stream is closed before the native teardown. With logBackPrint false, neither the
		// close nor its open in sm_spInit happens.
		try {
			if(logBackPrint)
				flogBack.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		spDestroy();
	}
	
	private native void call(String number);//call
	public synchronized void   sm_call(String number){
		call( number);
	}
	
	private native void acceptCall();//receive a call
	public synchronized void   sm_acceptCall(){
		acceptCall();
	}
	
	private native void handupCall();//hand up a call
	public synchronized void   sm_handupCall(){
		handupCall();
	}
	
	private native void sendDTMF(char number);//send number
	public synchronized void   sm_sendDTMF(char number){
		sendDTMF(number);
	}
	
	
	private native int register(String proxy, String username, String realm, String password, boolean force);//register to the server
	public synchronized int    sm_register(String proxy, String username, String realm, String password, boolean force){
		return register( proxy, username, realm, password, force);
	}
	
	private native void unRegister();//unregister
	public synchronized void   sm_unRegister(){
		unRegister();
	}
	
	private native void enableKeepAlive(boolean enable);
	public synchronized void   sm_enableKeepAlive(boolean enable){
		 enableKeepAlive(enable);
	}
	
	private native int getRegisterState();//get the register state
	public synchronized int   sm_getRigisterState(){
		return getRegisterState();
	}
	
	private native void enableSpeaker(boolean isEnable);//set speaker open or closed
	public synchronized void   sm_enableSpeaker(boolean isEnable){
		
		enableSpeaker(isEnable);
	}
	
	private native void muteMic(boolean isEnable);
	public synchronized void   sm_muteMic(boolean isEnable){
		muteMic(isEnable);
	}
	
	private native int setSpeakerVol(int vol);//set the volume
	public synchronized int    sm_setSpeakerVol(int vol){
		return setSpeakerVol(vol);
	}
	
	private native int setLogPath(int  Level, String LogPath);//Set the log file path and the log level
	public synchronized int   sm_setLogPath(int  Level, String LogPath){
		return setLogPath(Level, LogPath);
	}

/*********************************************VOE interface*******************************************/


	private native int voeSetAndroidApi(int apiLevel);//set sdk level
	/**
	 * The voe wrappers mirror the ones above, each with its own native entry point. They share the
	 * same lock, so a voe call and a non-voe call made through these methods never overlap.
	 */
	public synchronized int   sm_voeSetAndroidApi(int apiLevel){
		return voeSetAndroidApi(apiLevel);
	}
	
	private native int[] voeGetAudioCodecs();//get the audioCodecs
	/**
	 * Returns the native array directly; its length and contents come from the native side.
	 */
	public synchronized int []   sm_voeGetAudioCodecs(){//获取编码
		return voeGetAudioCodecs();
	}
	
	private native String voeGetVersion();//get the version
	public synchronized String   sm_voeGetVersion(){//获取版本
		return voeGetVersion();
	}
	
	private native void voeEnableSpeaker(boolean isEnable);//打开或者关闭   speaker
	public synchronized void sm_voeEnableSpeaker(boolean isEnable){
		voeEnableSpeaker(isEnable);
	}
	
	private native void  voeSetAndroidContext(Context context);//设置context
	public synchronized void sm_voeSetAndroidContext(Context context){
		voeSetAndroidContext(context);
	}
	
	private native int voeInit();//voeInit
	public synchronized int sm_voeInit(){
		return voeInit();
	}
	
	private native void voeStartAuido(int side,String address, int port);//start the audio!
	public synchronized void sm_voeStartAuido(int side,String address, int port){
		voeStartAuido(side, address, port);
	}
	
	private native void voeStopAuido();//stop the audio
	public synchronized void sm_voeStopAuido(){
		voeStopAuido();
	}
	
	private native void voeDestroy();//voe Destroy
	public synchronized void sm_voeDestroy(){
		voeDestroy();
	}
	private native int voeGetState();//voe getStat
	public synchronized int sm_voeGetState(){
		return voeGetState();
	}
	private native boolean voeSoundStarted();//sound is started
	public synchronized boolean   sm_voeSoundStarted(){
		return voeSoundStarted();
	}
	
	private native void voeMuteMic(boolean isEnable);//set mic open or closed
	public synchronized void   sm_voeMuteMic(boolean isEnable){
		voeMuteMic(isEnable);
	}
	
	private native void voeSendDTMF(char number);//Sending numbers
	public synchronized void   sm_voeSendDTMF(char number){
		voeSendDTMF(number);
	}
	
/*************************************Tgo interface****************************************************/
	private native int voeGetConfig(TgoConfig tgo, VqeConfig vqe, RtpConfig rtp);//get config
	/**
	 * The caller supplies the config objects to read into, as sm_spInit does with getConfig, and
	 * gets back the native int result.
	 */
	public synchronized int    sm_voeGetConfig(TgoConfig tgo, VqeConfig vqe, RtpConfig rtp){
		return 		voeGetConfig(tgo, vqe, rtp);
	} 
	/**
	 * There are two native overloads. sm_voeSetConfig always calls the four-argument one, passing
	 * any of its arguments through as given, including null.
	 */
	private native void voeSetConfig(VqeConfig vqe, RtpConfig rtp);//set the vqe or rtp config
	private native void voeSetConfig(TgoConfig tgo,VigoConfig vigo, VqeConfig vqe, RtpConfig rtp);//set the config
	public synchronized void    sm_voeSetConfig(TgoConfig tgo, VigoConfig vigo, VqeConfig vqe, RtpConfig rtp){
		voeSetConfig(tgo, vigo, vqe, rtp);
	}
	
	private native int voeGetEmodelValue(BoxItem emodel_mos,BoxItem emodel_tr,BoxItem emodel_ppl,BoxItem emodel_burstr,BoxItem emodel_ie);//get value
	/**
	 * Passes the five BoxItem fields of value in the fixed order mos, tr, ppl, burstr, ie and
	 * returns the native int. value must not be null, because its fields are read here.
	 */
	public synchronized int    sm_voeGetEmodelValue(EmodelValue value){
		return 		voeGetEmodelValue(value.emodel_mos ,
				value.emodel_tr ,
				value.emodel_ppl ,
				value.emodel_burstr ,
				value.emodel_ie );
	}
	
	private native int getConfig(TgoConfig tgo, VqeConfig vqe, RtpConfig rtp);//get config
	public synchronized int    sm_getConfig(TgoConfig tgo, VqeConfig vqe, RtpConfig rtp){
		return 		getConfig(tgo, vqe, rtp);
	} 
	
	private native void setConfig(TgoConfig tgo, VigoConfig vigo, VqeConfig vqe, RtpConfig rtp);//set the config
	public synchronized void    sm_setConfig(TgoConfig tgo, VigoConfig vigo, VqeConfig vqe, RtpConfig rtp){
		setConfig(tgo, vigo, vqe, rtp);
	}
	
	private native int loadMediaEngine(int IsSelfMade);//load the engine
	/**
	 * The int from loadMediaEngine is discarded, since this wrapper is void.
	 */
	public synchronized void    sm_loadMediaEngine(int IsSelfMade){
		loadMediaEngine(IsSelfMade);
	}
	
	private native int getEmodelValue(BoxItem emodel_mos,BoxItem emodel_tr,BoxItem emodel_ppl,BoxItem emodel_burstr,BoxItem emodel_ie);//get value
	/**
	 * Uses the same argument order as sm_voeGetEmodelValue, but calls the non-voe native method
	 * and discards its int result. A null value throws NullPointerException when its fields are
	 * read.
	 */
	public synchronized void    sm_getEmodelValue(EmodelValue value){
		 getEmodelValue(value.emodel_mos ,
				value.emodel_tr ,
				value.emodel_ppl ,
				value.emodel_burstr ,
				value.emodel_ie );
	}
	
}
