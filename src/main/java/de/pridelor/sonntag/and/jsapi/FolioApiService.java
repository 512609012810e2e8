package de.pridelor.sonntag.and.jsapi;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.signal.Signal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that shows folios to its pages. Every folio hooked with addFolioSignals sends its
 * changes to the page through sendFolioUpdate.
 */
public abstract class FolioApiService extends JsApiService {

	private Signal.Handler<Folio> _folioChangedHandler = null;

	/**
	 * Creates the handler that the folio signals are hooked with.
	 */
	protected void init() {
		// Must run before addFolioSignals; until then _folioChangedHandler is null.
		_folioChangedHandler = new Signal.Handler<Folio>() {
			@Override
			public void onDispatch(Folio folio) {
				try {
					// The JSON is built when the signal fires, so isDownloading and isInstalled
					// describe the folio at the moment of the change.
					sendFolioUpdate(getFolioJson(folio), folio);
				} catch (JSONException e) {
					// A JSON error drops only this one update; the handler stays hooked.
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
			}
		};
	}

	/**
	 * A null folio is ignored.
	 */
	protected void addFolioSignals(Folio folio) {
		if (folio != null) {
			// Every folio is hooked with this same handler object, which is what lets
			// removeFolioSignals find it again.
			folio.getChangedSignal().add(_folioChangedHandler);
		}
	}

	/**
	 * A null folio is ignored.
	 */
	protected void removeFolioSignals(Folio folio) {
		if (folio != null) {
			folio.getChangedSignal().remove(_folioChangedHandler);
		}
	}

	/**
	 * The folio as the page sees it, or null for no folio.
	 */
	protected JSONObject getFolioJson(Folio folio) throws JSONException {
		if (folio == null) {
			return null;
		}

		JSONObject json = new JSONObject();
		json.put("id", folio.getId());
		json.put("productId", folio.getProductId());
		json.put("title", folio.getTitle());
		json.put("entitlementType", folio.getEntitlementType());
		json.put("isFree", folio.isFree());
		json.put("isDownloading", folio.isDownloading());
		json.put("isInstalled", folio.isInstalled());
		return json;
	}

	protected abstract void sendFolioUpdate(JSONObject json, Folio folio) throws JSONException;
}
