package de.pridelor.sonntag.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import de.pridelor.sonntag.and.jsapi.LibraryApiMediator;
import de.pridelor.sonntag.and.library.HtmlLibraryView;
import de.pridelor.sonntag.and.webview.DpsWebViewJavascriptInterface;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start: the launcher activity on its library page. Also the README's start command,
 * which prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsOnTheLibraryPage() {
		LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();

		assertSame(RuntimeEnvironment.getApplication(), MainApplication.getApplication());
		assertSame(activity, MainApplication.getCurrentActivity());
		HtmlLibraryView view = (HtmlLibraryView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView webView = Shadows.shadowOf(view);
		Map<String, Object> interfaces = new TreeMap<String, Object>(
				ReflectionHelpers.<Map<String, Object>>getField(webView, "javascriptInterfaces"));

		System.out.println("Screen: " + activity.getTitle());
		System.out.println("  page loaded: " + webView.getLastLoadedUrl());
		for (Map.Entry<String, Object> bound : interfaces.entrySet()) {
			System.out.println("  JS interface: " + bound.getKey() + " = " + bound.getValue().getClass().getName());
		}

		assertEquals("Sonntag", activity.getTitle().toString());
		assertEquals("file:///android_asset/library/index.html", webView.getLastLoadedUrl());
		assertTrue(interfaces.get(LibraryActivity.LIBRARY_BRIDGE_NAME) instanceof LibraryApiMediator);
		assertTrue(interfaces.get("viewerBridge") instanceof DpsWebViewJavascriptInterface);
	}
}
