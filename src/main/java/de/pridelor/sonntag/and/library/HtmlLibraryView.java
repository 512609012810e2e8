package de.pridelor.sonntag.and.library;

import android.content.Context;

import de.pridelor.sonntag.and.configuration.SettingsService;
import de.pridelor.sonntag.and.webview.DpsAbstractWebView;

import javax.inject.Inject;

/**
 * The web view the library page lives in. It loads the page named by the setting "Library/Page".
 */
public class HtmlLibraryView extends DpsAbstractWebView {
	@Inject
	SettingsService _settingsService;

	public HtmlLibraryView(Context context) {
		super(context, null);
	}

	@Override
	public boolean loadContent() {
		// The setting is read on every load, so a changed "Library/Page" takes effect the next
		// time content loads.
		loadUrl(_settingsService.getString("Library/Page"));
		return true;
	}
}
