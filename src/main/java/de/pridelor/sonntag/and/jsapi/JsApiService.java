package de.pridelor.sonntag.and.jsapi;

import com.google.common.base.Strings;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * A named service that can be shared by several mediators. Each mediator that activates it is
 * remembered and receives every update, until it deactivates it.
 */
public abstract class JsApiService {

	public abstract String getName();

	protected abstract JSONObject getInitJson();

	protected boolean _active = false;

	protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();

	public JSONObject onActivate() {
		return getInitJson();
	}

	/**
	 * Only the first activation runs onActivate, where subclasses hook their signals. Later
	 * mediators or repeated ready events only get a fresh init payload. The set ignores a mediator
	 * added twice.
	 */
	public JSONObject activate(JsApiMediator mediator) {
		_mediators.add(mediator);

		JSONObject init = null;

		if (!_active) {
			_active = true;
			init = onActivate();
		} else {
			init = getInitJson();
		}

		return init;
	}

	/**
	 * Forgets the mediator, so it gets no more updates. Signals hooked by onActivate stay hooked for
	 * the mediators that activate it later.
	 */
	public void deactivate(JsApiMediator mediator) {
		_mediators.remove(mediator);
	}

	public void processAction(JsApiAction action) {
		if (action.action.equals("add")) {
			add(action);
			return;
		} else if (action.action.equals("call")) {
			call(action);
			return;
		}

		DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
	}

	protected void add(JsApiAction action) {
	}

	protected void call(JsApiAction action) {
	}

	protected void sendUpdate(JSONObject json) {
		sendUpdate(json, null);
	}

	protected void sendUpdate(JSONObject json, String path) {
		// Updates sent before the first activation are dropped.
		if (!_active) {
			return;
		}

		String fullPath = getName();
		if (!Strings.isNullOrEmpty(path)) {
			// e.g. name "libraryService" with path "folioMap" gives "libraryService.folioMap".
			fullPath += "." + path;
		}

		for (JsApiMediator mediator : _mediators) {
			mediator.sendJsonUpdate(json, fullPath);
		}
	}
}
