/*
 * Injected once as a singleton, and its init payload reuses getName, so renaming the service
 * changes the payload's path as well.
 */
package de.pridelor.sonntag.and.jsapi;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's dialogService. Its init payload holds only its path.
 */
@Singleton
public class DialogApi extends JsApiService {

	@Inject
	DialogApi() {
	}

	@Override
	public String getName() {
		return "dialogService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject result = null;

		try {
			result = new JSONObject();
			result.put("path", getName());
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			// Resetting to null means a failed put never hands out the empty object made just
			// above.
			result = null;
		}

		return result;
	}
}
