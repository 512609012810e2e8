/*
 * Gives page JavaScript the app's identifiers and versions, and answers whether a URL can be
 * opened by another app. getInitJson builds the one-time registration message. call handles
 * canOpenURL by replying through sendUpdate with the caller's callbackId, so the page can match
 * each answer to its request.
 */
package de.pridelor.sonntag.and.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.utils.DeviceUtils;
import de.pridelor.sonntag.and.utils.ExternalIntentHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationApi extends JsApiService {

	private DeviceUtils _deviceUtils;
	private ExternalIntentHandler _externalIntentHandler;
	
	@Inject 
	public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler) {		
		_deviceUtils = deviceUtils;
		_externalIntentHandler = externalIntentHandler;
	}
	
	@Override
	public String getName() {		
		return "configurationService";
	}
	
	@Override
	protected JSONObject getInitJson() {
		JSONObject result = null;
		
		try {
			result = new JSONObject();
			JSONObject update = new JSONObject();
			
			result.put("path", this.getName());
			update.put("applicationID", _deviceUtils.getApplicationId());
			update.put("applicationVersion",  _deviceUtils.getMarketingVersion());
			// This version comes from the application-wide constant rather than from DeviceUtils.
			update.put("adobeApplicationVersion",  MainApplication.VIEWER_VERSION.toString());
			
			result.put("update", update);
			
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);	
			result = null;
		}
		
		return result;
	}
	
	@Override
	protected void call(JsApiAction action) {
		try {
			String method = action.data.getString("method");		
			
			if (method.equals("canOpenURL"))
			{
				// getString throws when url or callbackId is absent, so such a request ends in the
				// warning below. A present but empty value instead skips the reply without any log
				// entry.
				String url = action.data.getString("url");
				String callbackId = action.data.getString("callbackId");
				
				if (!(Strings.isNullOrEmpty(url) || Strings.isNullOrEmpty(callbackId)))
				{
					JSONObject json = new JSONObject();
					JSONObject update = new JSONObject();
					
					update.put("callbackId", callbackId);
					update.put("urlCanBeOpened", canUrlBeOpened(url));
					
					json.put("update", update);
					
					sendUpdate(json);
				}
			}
			else
			{
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
		} catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}
	
	/**
	 * Any exception from parsing or from the handler is swallowed and reported as false, so a
	 * failed check still produces a reply with urlCanBeOpened false.
	 */
	private boolean canUrlBeOpened(String urlString)
	{
		boolean success = false;
		try
		{
			Uri uri = Uri.parse(urlString);
			success = _externalIntentHandler.canHandleUri(uri);
		}
		//If it fails, return false
		catch(Exception ex)
		{
		
		}
	
		return success;
	}
}
