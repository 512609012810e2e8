/*
 * Reads connectivity from the system ConnectivityManager on demand and turns each connectivity
 * broadcast into a dispatch on one signal, so listeners need no receiver of their own.
 */
package de.pridelor.sonntag.and.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.pridelor.sonntag.and.signal.Signal;
import de.pridelor.sonntag.and.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells whether the device is online and signals each connectivity change with the then active
 * network (null when there is none).
 */
@Singleton
public class NetworkUtils {
	private final ConnectivityManager _connectivityManager;
	private final Signal<NetworkInfo> _networkChangedSignal;

	@Inject
	public NetworkUtils(Context context, ConnectivityManager connectivityManager, SignalFactory signalFactory) {
		_connectivityManager = connectivityManager;
		_networkChangedSignal = signalFactory.createSignal();

		// Registered without a handler, so broadcasts arrive on the main thread and the signal's
		// handlers run there.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Queries the active network at the time of the broadcast instead of reading the
				// intent's extras, so the value may be null.
				_networkChangedSignal.dispatch(getNetworkInfo());
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public boolean isOnline() {
		NetworkInfo networkInfo = getNetworkInfo();
		// A network that is present but still connecting counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	public NetworkInfo getNetworkInfo() {
		return _connectivityManager.getActiveNetworkInfo();
	}

	public Signal<NetworkInfo> getNetworkChangedSignal() {
		return _networkChangedSignal;
	}
}
