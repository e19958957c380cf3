package com.zalrara.base.application;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/** Writes each uncaught exception, with the device's name, to crash.log, then lets it go on. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler previous;
	private File log;
	private String deviceInfo;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context, String deviceInfo) {
		this.deviceInfo = deviceInfo;
		log = new File(context.getFilesDir(), "crash.log");
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		try (PrintWriter out = new PrintWriter(new FileWriter(log, true))) {
			out.println(System.currentTimeMillis() + " " + deviceInfo + " " + thread.getName());
			e.printStackTrace(out);
		} catch (Exception ignored) {
		}
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
