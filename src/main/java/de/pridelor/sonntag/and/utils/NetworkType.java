package de.pridelor.sonntag.and.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on.
 */
public enum NetworkType {
	WIFI,
	MOBILE,
	UNKNOWN;

	/**
	 * UNKNOWN for no network and for kinds other than Wi-Fi and mobile.
	 */
	public static NetworkType getNetworkType(NetworkInfo networkInfo) {
		// getActiveNetworkInfo gives null when no network is active.
		if (networkInfo == null) {
			return UNKNOWN;
		}
		switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				return MOBILE;
			// Ethernet, Bluetooth and every other type land here.
			default:
				return UNKNOWN;
		}
	}
}
