/*
 * Forwards analytics events sent from page JavaScript to the native TrackerService. Each action
 * carries a method name and an event object whose variables are copied field by field into a
 * tracker call. Purchase start and purchase completion map to fixed event types. Custom events
 * pick one of ten types by name through getCustomEventType. getInitJson only announces the service
 * path, and call handles every incoming action.
 */
package de.pridelor.sonntag.and.jsapi;

import de.pridelor.sonntag.and.analytics.PurchaseType;
import de.pridelor.sonntag.and.analytics.TrackEventType;
import de.pridelor.sonntag.and.analytics.TrackerService;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AnalyticsApi extends JsApiService {
	/**
	 * Set once by the constructor; every tracked event goes through this service.
	 */
	TrackerService _trackerService;
	
	@Inject 
	AnalyticsApi(TrackerService trackerService) {
		_trackerService = trackerService;
	}
	
	@Override
	public String getName() {
		return "analyticsService";
	}

	/**
	 * The registration message is just {"path": "analyticsService"}; on a JSON failure the error
	 * is logged and null is returned instead.
	 */
	@Override
	protected JSONObject getInitJson() {
		JSONObject result = null;
		
		try {
			result = new JSONObject();
			result.put("path", getName());	
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			result = null;
		}
		
		return result;
	}
	
	@Override
	protected void call(JsApiAction action) {			
		try {
			// All three lookups use the throwing getters. An action missing method, event or
			// event.variables therefore stops before any dispatch and is only logged by the catch
			// below, even when its method would not use the variables.
			String method =  action.data.getString("method");
			JSONObject event = action.data.getJSONObject("event");
			JSONObject vars = event.getJSONObject("variables");
			
			// The remaining fields use optString, so a missing variable is sent as an empty string
			// rather than failing. The two empty strings and two nulls fill tracker parameters
			// this bridge does not supply.
			if (method.equals("trackPurchaseStart")) {
				_trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_START,
						PurchaseType.fromString(vars.optString("entitlementCategory")),
						vars.optString("productId"),
						"",
						vars.optString("folioManifestId"),
						"",
						null,
						null,
						vars.optString("screenId"),
						vars.optString("stackId"),
						vars.optString("stackTitle"),
						vars.optString("customVariable1"),
						vars.optString("customVariable2"),
						vars.optString("customVariable3"),
						vars.optString("customVariable4"),
						vars.optString("customVariable5"),
						vars.optString("customVariable6"),
						vars.optString("customVariable7"),
						vars.optString("customVariable8"),
						vars.optString("customVariable9"),
						vars.optString("customVariable10"));
				
			} else if (method.equals("trackPurchaseComplete")) {
				// Same as purchase start, except for the event type and that purchasePrice goes
				// into the slot left empty for the start event.
				_trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_COMPLETE,
						PurchaseType.fromString(vars.optString("entitlementCategory")),
						vars.optString("productId"),
						"",
						vars.optString("folioManifestId"),
						vars.optString("purchasePrice"),
						null,
						null,
						vars.optString("screenId"),
						vars.optString("stackId"),
						vars.optString("stackTitle"),
						vars.optString("customVariable1"),
						vars.optString("customVariable2"),
						vars.optString("customVariable3"),
						vars.optString("customVariable4"),
						vars.optString("customVariable5"),
						vars.optString("customVariable6"),
						vars.optString("customVariable7"),
						vars.optString("customVariable8"),
						vars.optString("customVariable9"),
						vars.optString("customVariable10"));
				
			} else if (method.equals("trackCustomEvent")) {
				// The type name is read from analyticsEvent on the event object, not from
				// variables. For example "customEvent3" selects CUSTOM_EVENT3, while an unknown
				// name gives null, so nothing is tracked and nothing is logged.
				TrackEventType eventType = getCustomEventType(event.optString("analyticsEvent"));
				
				if(eventType != null) {
					_trackerService.trackCustom(eventType,
							vars.optString("productId"),
							vars.optString("folioManifestId"),
							vars.optString("purchasePrice"),
							vars.optString("screenId"),
							vars.optString("stackId"),
							vars.optString("stackTitle"),
							vars.optString("customVariable1"),
							vars.optString("customVariable2"),
							vars.optString("customVariable3"),
							vars.optString("customVariable4"),
							vars.optString("customVariable5"),
							vars.optString("customVariable6"),
							vars.optString("customVariable7"),
							vars.optString("customVariable8"),
							vars.optString("customVariable9"),
							vars.optString("customVariable10"));
				}
				
			} else {
				// Unknown method names are logged and otherwise ignored; nothing is sent back to
				// JavaScript.
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
			
		} catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}

	/**
	 * Maps the exact, case-sensitive names customEvent1 through customEvent10 onto the matching
	 * CUSTOM_EVENT constants. Any other value, including the empty string optString returns for a
	 * missing key, yields null.
	 */
	private TrackEventType getCustomEventType(String eventName) {
		TrackEventType eventType = null;
		
		if(eventName != null) {
			if(eventName.equals("customEvent1")) {
				eventType = TrackEventType.CUSTOM_EVENT1;
			} else if (eventName.equals("customEvent2")) {
				eventType = TrackEventType.CUSTOM_EVENT2;
			} else if (eventName.equals("customEvent3")) {
				eventType = TrackEventType.CUSTOM_EVENT3;
			} else if (eventName.equals("customEvent4")) {
				eventType = TrackEventType.CUSTOM_EVENT4;
			} else if (eventName.equals("customEvent5")) {
				eventType = TrackEventType.CUSTOM_EVENT5;
			} else if (eventName.equals("customEvent6")) {
				eventType = TrackEventType.CUSTOM_EVENT6;
			} else if (eventName.equals("customEvent7")) {
				eventType = TrackEventType.CUSTOM_EVENT7;
			} else if (eventName.equals("customEvent8")) {
				eventType = TrackEventType.CUSTOM_EVENT8;
			} else if (eventName.equals("customEvent9")) {
				eventType = TrackEventType.CUSTOM_EVENT9;
			} else if (eventName.equals("customEvent10")) {
				eventType = TrackEventType.CUSTOM_EVENT10;
			}
		}
		
		return eventType;
	}
}
