package de.pridelor.sonntag.and;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import de.pridelor.sonntag.and.webview.InAppBrowserClient;

/**
 * The in-app browser: one WebView showing the url the starting intent carries as its data, and
 * keeping every link followed from there inside itself.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without its own client, a WebView hands followed links to another app. This client keeps
		// them here.
		webView.setWebViewClient(new InAppBrowserClient());
		setContentView(webView);
		// The url comes from the intent's data, not from an extra.
		webView.loadUrl(getIntent().getDataString());
	}
}
