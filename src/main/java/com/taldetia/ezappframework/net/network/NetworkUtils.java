/*
 * Two static helpers over Android system services. One reports whether there is an active network
 * and it is connected. The other hands the wanted Wi-Fi state to WifiManager.setWifiEnabled.
 */
package com.taldetia.ezappframework.net.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, and this line turns that into
		// false instead of calling a method on null.
		return info != null && info.isConnected();
	}

	// Turns Wi-Fi on to read its address, and off again afterwards
	public static void setWifiReadMode(Context context, boolean wifiReadMode) {
		// The application context is used, so the Wi-Fi service is not tied to a short-lived
		// activity context.
		WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		manager.setWifiEnabled(wifiReadMode);
	}
}
