/*
 * Bridges a WebView page and a set of named services. The page sends JSON events through out: a
 * bridge-initialized event records where the page's bridge object lives, the ready event records
 * the API version and id and then activates the services, and action events are routed to the
 * service each action names. Services push changes back through sendJsonUpdate, and every outgoing
 * message is run on the UI thread as a javascript: URL that calls the bridge's input.
 */
package de.pridelor.sonntag.and.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.utils.Version;
import de.pridelor.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsApiMediator {
	private WebView _webView = null;

	/**
	 * Keyed by service name; insertion order is the order in which services are activated and
	 * their init JSON is sent.
	 */
	protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();

	private String _bridgeLocation = null;
	private Version _apiVersion = null;
	private String _apiId = null;
	private Boolean _canSendPartialInput = null;

	@Inject ThreadUtils _threadUtils;

	public JsApiMediator(WebView webView) {
		_webView = webView;
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	/**
	 * Accepts one event object or an array of them; other top-level values are ignored. A parse
	 * error or a missing event field is logged, and array elements after the bad one are skipped.
	 */
	@JavascriptInterface
	public void out(String inputJson) {
		try {
			JSONTokener tokener = new JSONTokener(inputJson);
			Object value = tokener.nextValue();

			if (value instanceof JSONArray) {
				JSONArray valueArray = (JSONArray) value;
				int valueCount = valueArray.length();
				for (int i = 0; i < valueCount; i++) {
					processJson(valueArray.getJSONObject(i));
				}
			} else if (value instanceof JSONObject) {
				processJson((JSONObject) value);
			}
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE,
					"Can't parse JSON data from bridge: %s", inputJson);
		}
	}

	/**
	 * Writes path into the caller's own object, then sends it as a one-element array with method
	 * _update.
	 */
	public void sendJsonUpdate(JSONObject value, String path) {
		try {
			value.put("path", path);
			final JSONArray updates = new JSONArray();
			updates.put(value);
			sendToBridge(updates, "_update");
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}

	protected String getJsApiReadyEventType() {
		return "";
	}

	protected String getJsApiActionsEventType() {
		return "";
	}

	private void initializeServices() {
		final JSONArray inits = new JSONArray();

		for (JsApiService service : _services.values()) {
			final JSONObject init = service.activate(this);
			if (init != null) {
				inits.put(init);
			}
		}

		sendToBridge(inits, "_initialize");
	}

	private void processJson(JSONObject obj) throws JSONException {
		JSONObject event = obj.getJSONObject("event");
		String eventType = event.getString("type");

		// Must come before the ready event, since every outgoing call is addressed to this
		// location.
		if (eventType.equals("BridgeInitialized")) {
			_bridgeLocation = event.getString("bridgeLocation");
		} else if (eventType.equals(getJsApiReadyEventType())) {
			_apiVersion = Version.fromString(event.getString("version"));
			_apiId = event.getString("id");
			DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", getJsApiReadyEventType(),
					_apiVersion, _apiId);
			initializeServices();
		} else if (eventType.equals(getJsApiActionsEventType())) {
			JSONArray actions = event.getJSONArray("actions");
			int actionLength = actions.length();
			for (int j = 0; j < actionLength; j++) {
				JsApiAction action = new JsApiAction(actions.getJSONObject(j));

				// Actions whose destination has no registered service are dropped without a log.
				if (_services.containsKey(action.getDestination())) {
					_services.get(action.getDestination()).processAction(action);
				}
			}
		}
	}

	/**
	 * Called when the page's web view goes away: its services send it nothing more.
	 */
	public void deactivateServices() {
		for (JsApiService service : _services.values()) {
			service.deactivate(this);
		}
	}

	private boolean canSendPartialInput() {
		if (_canSendPartialInput == null) {
			// Computed once, on the first send. JsApiService adds a mediator only in activate,
			// which runs after the ready event has set _apiVersion. Version 1.0 or lower gives
			// false, anything above it true.
			_canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
		}

		return _canSendPartialInput;
	}

	public static int MESSAGE_CHUNK_SIZE = 1024 * 1024;

	private void sendToBridge(JSONArray array, String method) {
		final String messageString = array.toString();

		if (canSendPartialInput()) {
			if (messageString.length() > MESSAGE_CHUNK_SIZE) {
				// Oversized messages are still sent in a single input call
			}
		}

		// WebView methods must run on the UI thread, and out is called on the JavaScript bridge's
		// thread.
		_threadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The message is inlined as a JavaScript literal, and the method name is placed in
				// single quotes. The web view URL-decodes a javascript: URL before running it, so each
				// "%" (only ever inside a JSON string) goes as the escape \u0025.
				_webView.loadUrl(String.format(Locale.US, "javascript:%s.input(%s,'%s')",
						toPropertyAccess(_bridgeLocation), messageString.replace("%", "\\u0025"), method));
			}
		});
	}

	/**
	 * Turns a dotted path into quoted lookups on window, so app.bridge becomes
	 * window["app"]["bridge"]; a null location gives the literal null.
	 */
	private static String toPropertyAccess(String location) {
		if (location == null) {
			return "null";
		}
		StringBuilder access = new StringBuilder("window");
		for (String part : location.split("\\.")) {
			access.append('[').append(JSONObject.quote(part).replace("%", "\\u0025")).append(']');
		}
		return access.toString();
	}

	public String getId() {
		return _apiId;
	}
}
