/*
 * Mirrors the folio currently open in the folio view model to the page as
 * readingService.currentFolio. On first activation it hooks signals on the current folio and on
 * the model's current-folio change signal. A change moves the folio hooks from the old folio to
 * the new one and sends the new folio's JSON. Changes within the folio are sent as updates on
 * currentFolio.
 */
package de.pridelor.sonntag.and.jsapi;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.folioview.model.FolioViewModel;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.signal.ChangeSignalMessage;
import de.pridelor.sonntag.and.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService {

	private FolioViewModel _folioViewModel = null;
	private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;

	@Inject
	public ReadingApi(FolioViewModel folioViewModel) {
		_folioViewModel = folioViewModel;
	}

	@Override
	public String getName() {
		return "readingService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject init = null;

		try {
			// Init and change messages share this shape: {path: readingService, update:
			// {currentFolio: ...}}.
			init = getFolioUpdateJson(getCurrentFolio());
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}

		return init;
	}

	@Override
	public JSONObject onActivate() {
		init();

		// Hooks the folio that is current now; the change handler added next handles any later
		// one.
		addFolioSignals(getCurrentFolio());

		_folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);

		return super.onActivate();
	}

	@Override
	protected void sendFolioUpdate(JSONObject json, Folio folio) throws JSONException {
		JSONObject folioUpdate = new JSONObject();
		folioUpdate.put("update", json);
		// Every folio change goes to the single path readingService.currentFolio, whichever folio
		// sent it.
		sendUpdate(folioUpdate, "currentFolio");
	}

	@Override
	protected void init() {
		super.init();

		_currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {
			@Override
			public void onDispatch(ChangeSignalMessage<Folio> message) {
				onCurrentFolioChanged(message.getOldValue(), message.getNewValue());
			}
		};
	}

	private Folio getCurrentFolio() {
		return _folioViewModel.getCurrentFolio();
	}

	private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio) {
		// Remove handlers from old folio
		removeFolioSignals(oldFolio);

		// With no new folio, only the old hooks are removed and no update is sent.
		if (newFolio != null) {
			// Add handlers to new folio
			addFolioSignals(newFolio);

			try {
				sendUpdate(getFolioUpdateJson(newFolio));
			} catch (JSONException e) {
				DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			}
		}
	}

	private JSONObject getFolioUpdateJson(Folio folio) throws JSONException {
		JSONObject init = new JSONObject();
		init.put("path", getName());

		JSONObject update = new JSONObject();

		update.put("currentFolio", getFolioJson(folio));

		init.put("update", update);

		return init;
	}
}
