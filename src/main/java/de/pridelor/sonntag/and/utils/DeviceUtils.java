package de.pridelor.sonntag.and.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Names this device and this app to pages and servers.
 */
@Singleton
public class DeviceUtils {
	private static final String PREFERENCES = "device";
	private static final String DEVICE_ID = "deviceId";

	private final Context _context;

	@Inject
	public DeviceUtils(Context context) {
		_context = context;
	}

	/**
	 * A random id made on first use and kept in the app's preferences, so it stays the same for
	 * this install.
	 */
	public synchronized String getDeviceId() {
		// The method is synchronized so two first calls can't each make and store a different id.
		SharedPreferences preferences = _context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String deviceId = preferences.getString(DEVICE_ID, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			// commit writes before returning, so the stored id is the one handed out. Clearing the
			// app's data makes a new one.
			preferences.edit().putString(DEVICE_ID, deviceId).commit();
		}
		return deviceId;
	}

	/**
	 * Manufacturer and model, e.g. "Maker Model-1".
	 */
	public String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public String getApplicationId() {
		return _context.getPackageName();
	}

	/**
	 * The package's version name.
	 */
	public String getMarketingVersion() {
		try {
			// Flags 0 asks for no extra package details; versionName is null when the manifest
			// sets none.
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Looks up this app's own package, so the exception is not expected.
			throw new IllegalStateException(e);
		}
	}
}
