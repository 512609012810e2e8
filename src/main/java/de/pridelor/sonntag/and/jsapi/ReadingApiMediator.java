package de.pridelor.sonntag.and.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Mediator for the reading pages (the web overlays of an article). It registers the shared
 * reading service, which tells the page about the current folio.
 */
public class ReadingApiMediator extends JsApiMediator {

	@Inject ReadingApi _readingApi;

	public ReadingApiMediator(WebView webView) {
		super(webView);

		_services.put(_readingApi.getName(), _readingApi);
	}

	/**
	 * Each mediator subclass supplies its own pair of event type names; these two belong to the
	 * reading pages.
	 */
	@Override
	protected String getJsApiReadyEventType() {
		return "ReadingAPIReady";
	}

	@Override
	protected String getJsApiActionsEventType() {
		return "ReadingAPIActions";
	}
}
