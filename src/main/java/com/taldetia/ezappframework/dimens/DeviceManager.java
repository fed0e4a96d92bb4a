/*
 * Finds an identifier for the device and reports screen metrics. readDeviceId takes the Android ID
 * from the secure settings and readWifiMacAddress takes the Wi-Fi MAC address. Each keeps any
 * earlier id when its source gives nothing. getDeviceStatus derives its code from whether an id is
 * held. The screen helpers are static and read the system display metrics.
 */
package com.taldetia.ezappframework.dimens;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * The device's id and screen. The id is read from the secure settings or, failing that, from the
 * Wi-Fi MAC address. The status is 2005 once an id is known and 2006 before.
 */
public class DeviceManager {
	// Android hides the real MAC address behind this value
	private static final String HIDDEN_MAC = "02:00:00:00:00:00";
	/**
	 * Set by each constructor call, so the latest instance wins; isAvailable only checks that one
	 * was made.
	 */
	private static DeviceManager instance = null;

	private final Context context;
	private String deviceId = null;

	public DeviceManager(Context context) {
		this.context = context;
		instance = this;
	}

	public static boolean isAvailable() {
		return instance != null;
	}

	private String readAndroidId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public boolean canReadDeviceId() {
		String androidId = readAndroidId();
		return androidId != null && !androidId.isEmpty();
	}

	public boolean readDeviceId() {
		if (canReadDeviceId()) {
			deviceId = readAndroidId();
		}
		// Also true when the Android ID is missing but an id was read or set before.
		return deviceId != null;
	}

	public boolean readWifiMacAddress() {
		WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		// Null, empty and the hidden placeholder are skipped, so only a real MAC address replaces
		// an id read earlier.
		if (mac != null && !mac.isEmpty() && !HIDDEN_MAC.equals(mac)) {
			deviceId = mac;
		}
		return deviceId != null;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getDeviceStatus() {
		return deviceId == null ? 2006 : 2005;
	}

	// Whether the id this device is registered with is known
	public boolean isDeviceStatusSuccess(Context ctx) {
		return getDeviceStatus() == 2005;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	// Devices before Android 5
	public static boolean isLegacyDevice() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
	}

	private static DisplayMetrics getMetrics() {
		// The system Resources need no Context, which lets these helpers be static.
		return Resources.getSystem().getDisplayMetrics();
	}

	public static int getLongSide() {
		// Independent of orientation: a 1080 by 1920 screen gives 1920 here and 1080 from
		// getShortSide in both rotations.
		return Math.max(getMetrics().widthPixels, getMetrics().heightPixels);
	}

	public static int getShortSide() {
		return Math.min(getMetrics().widthPixels, getMetrics().heightPixels);
	}

	public static int getDensityDpi() {
		return getMetrics().densityDpi;
	}

	public static int getScreenWidth() {
		return getMetrics().widthPixels;
	}

	public static boolean isLandscape() {
		return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
