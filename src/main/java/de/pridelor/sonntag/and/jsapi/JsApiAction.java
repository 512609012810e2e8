package de.pridelor.sonntag.and.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action sent by a page, e.g.
 * {"action":"call","path":"authenticationService","data":{"method":"displaySignIn"}}.
 * The path names the service the action is for, as the paths of the updates sent back do.
 */
public class JsApiAction {
	public String action;
	public JSONObject data;
	private String _path;

	/**
	 * Throws when "action", "path" or "data" is missing.
	 */
	public JsApiAction(JSONObject json) throws JSONException {
		action = json.getString("action");
		_path = json.getString("path");
		// "data" must be a JSON object; a string or array there throws as well.
		data = json.getJSONObject("data");
	}

	/**
	 * The service name: the path up to its first dot, e.g. "libraryService" for
	 * "libraryService.folioMap".
	 */
	public String getDestination() {
		// Example: "libraryService.folioMap.x" gives "libraryService"; a path without a dot is
		// returned whole.
		int dot = _path.indexOf('.');
		return dot < 0 ? _path : _path.substring(0, dot);
	}
}
