package com.zalrara.base.dataprovider;

import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Process-wide state shared by the screens. */
public class GlobalVariables {
	public static int width, height;
	public static final String PHONE_MODEL = Build.MODEL;
	/** A direct call is connected; its network was found bad. */
	public static boolean isStartConnect, netWorkBadFlag;
	public static float density;
	public static final int SDK_VERSON = Build.VERSION.SDK_INT;
	/** 0 = no network, 1 = wifi, 2 = 3g, 3 = gprs. */
	public static int netmode = 1;
	/** A number handed to the dial pad by another screen ("" = none). */
	public static String dialPhoneNumber = "";
	/** The selected main tab. */
	public static int curIndicator;
	public static final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
}
