/*
 * Each public method gathers its event's values into a LinkedHashMap, passing every value through
 * put, and then calls OmnitureTracker.track once. The purchase and custom events share the screen,
 * stack and numbered custom variables through putScreenAndCustom. The URL and overlay events send
 * fixed event types.
 */
package de.pridelor.sonntag.and.analytics;

import de.pridelor.sonntag.and.foliomodel.parser.OverlayType;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Turns the app's analytics events into named variables and hands each event to the
 * OmnitureTracker. Null or empty values are left out.
 */
@Singleton
public class TrackerService {
	private final OmnitureTracker _omnitureTracker;

	@Inject
	public TrackerService(OmnitureTracker omnitureTracker) {
		_omnitureTracker = omnitureTracker;
	}

	public void trackFolioPurchaseExtra(TrackEventType eventType, PurchaseType purchaseType, String productId,
			String folioTitle, String folioManifestId, String purchasePrice, String currencyCode,
			String transactionId, String screenId, String stackId, String stackTitle, String customVariable1,
			String customVariable2, String customVariable3, String customVariable4, String customVariable5,
			String customVariable6, String customVariable7, String customVariable8, String customVariable9,
			String customVariable10) {
		// A LinkedHashMap keeps the insertion order, so the query lists purchaseType, productId
		// and the rest, up to customVariable10, in this order.
		Map<String, String> vars = new LinkedHashMap<String, String>();
		// A null purchase type becomes a null value, which put then leaves out.
		put(vars, "purchaseType", purchaseType == null ? null : purchaseType.name());
		put(vars, "productId", productId);
		put(vars, "folioTitle", folioTitle);
		put(vars, "folioManifestId", folioManifestId);
		put(vars, "purchasePrice", purchasePrice);
		put(vars, "currencyCode", currencyCode);
		put(vars, "transactionId", transactionId);
		putScreenAndCustom(vars, screenId, stackId, stackTitle, customVariable1, customVariable2, customVariable3,
				customVariable4, customVariable5, customVariable6, customVariable7, customVariable8, customVariable9,
				customVariable10);
		// The caller picks the event, for example FOLIO_PURCHASE_START or FOLIO_PURCHASE_COMPLETE.
		_omnitureTracker.track(eventType, vars);
	}

	/**
	 * Sends the same variables as a purchase, but without purchaseType, folioTitle, currencyCode
	 * and transactionId.
	 */
	public void trackCustom(TrackEventType eventType, String productId, String folioManifestId,
			String purchasePrice, String screenId, String stackId, String stackTitle, String customVariable1,
			String customVariable2, String customVariable3, String customVariable4, String customVariable5,
			String customVariable6, String customVariable7, String customVariable8, String customVariable9,
			String customVariable10) {
		Map<String, String> vars = new LinkedHashMap<String, String>();
		put(vars, "productId", productId);
		put(vars, "folioManifestId", folioManifestId);
		put(vars, "purchasePrice", purchasePrice);
		putScreenAndCustom(vars, screenId, stackId, stackTitle, customVariable1, customVariable2, customVariable3,
				customVariable4, customVariable5, customVariable6, customVariable7, customVariable8, customVariable9,
				customVariable10);
		_omnitureTracker.track(eventType, vars);
	}

	public void trackURLClicks(String url, UrlDestination destination, String overlayId, OverlayType overlayType) {
		Map<String, String> vars = new LinkedHashMap<String, String>();
		put(vars, "url", url);
		// destination must not be null, because name() is called on it.
		put(vars, "destination", destination.name());
		put(vars, "overlayId", overlayId);
		// String.valueOf turns a null type into the text "null". That text is not empty, so it is
		// sent rather than left out.
		put(vars, "overlayType", String.valueOf(overlayType));
		_omnitureTracker.track(TrackEventType.URL_CLICK, vars);
	}

	public void trackOverlayStart(String overlayId, OverlayType overlayType, boolean autoStart) {
		Map<String, String> vars = new LinkedHashMap<String, String>();
		put(vars, "overlayId", overlayId);
		put(vars, "overlayType", String.valueOf(overlayType));
		// Always sent, as "true" or "false".
		put(vars, "autoStart", String.valueOf(autoStart));
		_omnitureTracker.track(TrackEventType.OVERLAY_START, vars);
	}

	private static void putScreenAndCustom(Map<String, String> vars, String screenId, String stackId,
			String stackTitle, String... customVariables) {
		put(vars, "screenId", screenId);
		put(vars, "stackId", stackId);
		put(vars, "stackTitle", stackTitle);
		// Names come from the position in the array. For example, customVariables[0] is
		// customVariable1. A skipped value keeps the numbering: if only the second is empty, the
		// map holds customVariable1 and customVariable3.
		for (int i = 0; i < customVariables.length; i++) {
			put(vars, "customVariable" + (i + 1), customVariables[i]);
		}
	}

	private static void put(Map<String, String> vars, String name, String value) {
		// Only null and empty strings are dropped. A value of spaces is sent.
		if (value != null && !value.isEmpty()) {
			vars.put(name, value);
		}
	}
}
