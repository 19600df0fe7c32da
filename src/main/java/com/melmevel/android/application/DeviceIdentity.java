package com.melmevel.android.application;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Provides a way to identify a device.
 */

public class DeviceIdentity {
	
	/* algorithm that derives a suitable identification string for a device.
	 * Tries the build serial, the serial system property, the Android ID and the
	 * device name, in that order.
	 */
	
	protected enum SerialSource { NONE, BUILD_SERIAL, SYSTEMPROPERTIES_SERIAL, BUILD_DEVICE, ANDROID_ID }
	
	/**
	 * Each source is tried in turn and the first non-empty value is returned.
	 */
	@SuppressLint("HardwareIds")
	protected static final String getDeviceSerial() {

		SerialSource found = SerialSource.NONE;
		String serial = null;
		
		try {
			Field field = Build.class.getField("SERIAL");
			serial = (String)field.get(Build.class);
		} catch (Exception e) {
			// field does not exist on this device
		}
		
		// The value "unknown" counts as no serial here, so the next source is tried.
		if(serial!=null && serial.length()>0 && !serial.equals("unknown")) {
			found = SerialSource.BUILD_SERIAL;
			return serial;
		}
		
		// Method only exposed on some API levels.
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {
			// Method does not exist on this device
		}
		if(serial!=null && serial.length()>0) {
			found = SerialSource.SYSTEMPROPERTIES_SERIAL;
			return serial;
		}
		
		// Needs the application instance for its content resolver.
		String androidId = Settings.Secure.getString(MelmevelApplication.getInstance().getContentResolver(),Settings.Secure.ANDROID_ID);
		if(androidId!=null && androidId.length()>0) {
			found = SerialSource.ANDROID_ID;
			return androidId;
		}
		
		// Last resort; may itself be null or empty, and is returned as is.
		String device = Build.DEVICE;
		if(device!=null && device.length()>0) found = SerialSource.BUILD_DEVICE;
		
		return device;
	}
	
	static protected String cachedDeviceName = null;
	
	/**
	 * Computed once per process, e.g. serial "X1", manufacturer "M" and model "N" give "X1 M N";
	 * without a serial the result is "M N".
	 */
	static String getDeviceName() {
		
		if(cachedDeviceName == null){
			cachedDeviceName = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
			String serial = getDeviceSerial();
			if(serial!=null && serial.length()>0) cachedDeviceName = serial + " " + cachedDeviceName;
		}
		return cachedDeviceName;
	}
}
