/*
 * Mirrors the library model's folios to the page under the name libraryService. On first
 * activation it creates its handlers and hooks them to the folio map's add and remove signals and
 * to each existing folio. After that, each activating mediator gets the full folio list as init
 * JSON. Later additions and removals are sent as add or remove updates on folioMap, and changes
 * within one folio go to folioMap['id'].
 */
package de.pridelor.sonntag.and.jsapi;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.library.model.LibraryModel;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.signal.Signal;
import de.pridelor.sonntag.and.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is shared by every mediator that injects it, so it serves several pages at once.
 */
@Singleton
public class LibraryApi extends FolioApiService {

	private LibraryModel _libraryModel = null;
	private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
	private Signal.Handler<List<Folio>> _folioAddedHandler = null;

	@Inject
	LibraryApi(LibraryModel libraryModel) {
		_libraryModel = libraryModel;
	}

	@Override
	public String getName() {
		return "libraryService";
	}

	@Override
	public JSONObject onActivate() {
		// The handlers must exist before they are added to the signals below.
		init();

		SignalingMap<String, Folio> folios = _libraryModel.getFolios();
		if (folios != null) {
			folios.getAddSignal().add(_folioAddedHandler);
			folios.getRemoveSignal().add(_folioRemovedHandler);

			for (Folio folio : folios.values()) {
				addFolioSignals(folio);
			}
		}

		return super.onActivate();
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject init = null;

		try {
			init = new JSONObject();
			init.put("path", getName());

			JSONObject update = new JSONObject();

			JSONArray folios = new JSONArray();
			SignalingMap<String, Folio> currentFolios = _libraryModel.getFolios();
			// A null folio map still yields an empty folioMap array rather than no init JSON.
			Map<String, Folio> folioMap = currentFolios != null ? currentFolios.clone() : null;
			if (folioMap != null) {
				for (Folio f : folioMap.values()) {
					folios.put(getFolioJson(f));
				}
			}

			update.put("folioMap", folios);

			init.put("update", update);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			// On a JSON error this service contributes no entry to the _initialize message.
			init = null;
		}

		return init;
	}

	@Override
	protected void init() {
		super.init();

		_folioAddedHandler = new Signal.Handler<List<Folio>>() {
			@Override
			public void onDispatch(List<Folio> folios) {
				onFolioAdded(folios);
			}
		};

		_folioRemovedHandler = new Signal.Handler<List<Folio>>() {
			@Override
			public void onDispatch(List<Folio> folios) {
				onFolioRemoved(folios);
			}
		};
	}

	@Override
	protected void sendFolioUpdate(JSONObject json, Folio folio) throws JSONException {
		JSONObject folioUpdate = new JSONObject();
		folioUpdate.put("update", json);
		// JsApiService.sendUpdate prefixes the service name, so folio id 42 gives the path
		// libraryService.folioMap['42'].
		sendUpdate(folioUpdate, "folioMap['" + folio.getId() + "']");
	}

	private void sendFolioMapUpdate(JSONObject json) throws JSONException {
		sendUpdate(json, "folioMap");
	}

	private void onFolioAdded(List<Folio> folios) {
		try {
			JSONObject update = new JSONObject();

			JSONArray addArray = new JSONArray();
			for (Folio folio : folios) {
				// New folios get their own signal hooks before they are listed, so later changes
				// to them are sent.
				addFolioSignals(folio);

				addArray.put(getFolioJson(folio));
			}

			update.put("add", addArray);
			sendFolioMapUpdate(update);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}

	private void onFolioRemoved(List<Folio> folios) {
		try {
			JSONObject update = new JSONObject();

			JSONArray removeArray = new JSONArray();
			for (Folio folio : folios) {
				removeFolioSignals(folio);

				// Removals send only ids, not full folio JSON.
				removeArray.put(folio.getId());
			}

			update.put("remove", removeArray);
			sendFolioMapUpdate(update);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}
}
