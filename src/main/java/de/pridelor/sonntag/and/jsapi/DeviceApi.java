/*
 * Reports device and network facts to page JavaScript. getInitJson sends the identifiers, OS
 * release, purchasing availability and current network state once. onActivate then subscribes to
 * the network signal, so each later change pushes a smaller update holding only the network type
 * and the online flag.
 */
package de.pridelor.sonntag.and.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.purchasing.PurchasingServiceFactory;
import de.pridelor.sonntag.and.signal.Signal;
import de.pridelor.sonntag.and.utils.DeviceUtils;
import de.pridelor.sonntag.and.utils.NetworkType;
import de.pridelor.sonntag.and.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService {
	DeviceUtils _deviceUtils;
	NetworkUtils _networkUtils;
	PurchasingServiceFactory _purchasingServiceFactory;
	private Signal.Handler<NetworkInfo> _networkChangeHandler = null;

	@Inject
	DeviceApi(DeviceUtils deviceUtils, NetworkUtils networkUtils, PurchasingServiceFactory purchasingServiceFactory) {
		_deviceUtils = deviceUtils;
		_networkUtils = networkUtils;
		_purchasingServiceFactory = purchasingServiceFactory;
	}

	@Override
	public String getName() {
		return "deviceService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject result = null;

		try {
			result = new JSONObject();
			JSONObject update = new JSONObject();

			result.put("path", this.getName());
			update.put("deviceId", _deviceUtils.getDeviceId());
			update.put("os", "Android " + Build.VERSION.RELEASE);
			update.put("deviceName", _deviceUtils.getDeviceName());
			// Purchasing counts as enabled whenever the factory returns any service at all.
			update.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
			update.put("isOnline", _networkUtils.isOnline());
			update.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
			// The device id is sent a second time under this key.
			update.put("omnitureVisitorId", _deviceUtils.getDeviceId());

			result.put("update", update);

		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			result = null;
		}

		return result;
	}
	
	@Override
	public JSONObject onActivate() {
		
		//Whenever network status changes, send update
		_networkChangeHandler = new Signal.Handler<NetworkInfo>() {
			@Override
			public void onDispatch(NetworkInfo networkInfo) {
				JSONObject json = new JSONObject();
				JSONObject update = new JSONObject();
				
				// A null NetworkInfo counts as offline, and offline updates report UNKNOWN without
				// asking NetworkType. For example, a Wi-Fi network that is not connected yields
				// isOnline false with networkType UNKNOWN.
				boolean isOnline = networkInfo != null && networkInfo.isConnected();
				
				try {
					update.put("networkType", isOnline ? NetworkType.getNetworkType(networkInfo).toString() : NetworkType.UNKNOWN.toString());
					update.put("isOnline", isOnline);
					
					json.put("update", update);
				} catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}

				// Change updates carry no path key, unlike the init message.
				sendUpdate(json);
			}
		};

		// The handler is registered before the parent's activation result is returned, so network
		// changes from that point on reach the page.
		_networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);
		return super.onActivate();
	} 
}
