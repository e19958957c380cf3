package com.gl.incall;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.gl.softphone.IncallActivity;

/** Lets the in-call screen hear the proximity sensor (the phone at the ear). */
public class ProximitySensorHelper {
	public static void register(IncallActivity activity) {
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		if (sensor != null) {
			manager.registerListener(activity, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public static void unregister(IncallActivity activity) {
		((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(activity);
	}
}
