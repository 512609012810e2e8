/*
 * Tests reading installed folios in FolioActivity under Robolectric. Each test lists folios
 * through TestLibrary, writes a Folio.xml and two article pages into each folio's folder, opens
 * FolioActivity with the folio id, and inspects the overlay it shows. Page behaviour is driven by
 * calling the overlay's JavaScript interfaces and web view client directly. Answers are read back
 * from the last URL the shadow web view loaded. FolioViewModel and NavigationController come from
 * the application graph, so the tests see the same instances the activity uses.
 */
package de.pridelor.sonntag.and.folioview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import de.pridelor.sonntag.and.LibraryActivity;
import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.WebViewActivity;
import de.pridelor.sonntag.and.content.overlays.web.WebOverlayView;
import de.pridelor.sonntag.and.folioview.controller.NavigationController;
import de.pridelor.sonntag.and.folioview.model.FolioViewModel;
import de.pridelor.sonntag.and.jsapi.JsApiMediator;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.model.vo.FolioDescriptor;
import de.pridelor.sonntag.and.testing.TestLibrary;
import de.pridelor.sonntag.and.webview.DpsAbstractWebView;
import de.pridelor.sonntag.and.webview.DpsWebViewJavascriptInterface;
import de.pridelor.sonntag.and.webview.InAppBrowserClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Reading an installed folio: FolioActivity opened with its id, its pages' links followed through
 * the web views' own client and bridge, and the reading page's bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class FolioReadingTest {
	/**
	 * Both articles name the same relative uri, so it resolves under each article's own folder,
	 * which install fills as first/index.html and second/index.html. The first article's
	 * portraitBounds 10,20,300,400 are the numbers the layout assertion checks.
	 */
	private static final String TWO_ARTICLES = "<folio>"
			+ "<article name=\"first\"><webview id=\"page1\" autoStart=\"true\" uri=\"index.html\" portraitBounds=\"10,20,300,400\" landscapeBounds=\"10,20,400,300\"/></article>"
			+ "<article name=\"second\"><webview id=\"page2\" autoStart=\"true\" uri=\"index.html\" portraitBounds=\"0,0,320,480\" landscapeBounds=\"0,0,480,320\"/></article>"
			+ "</folio>";

	private MainApplication _app;
	private FolioViewModel _model;
	private NavigationController _navigation;

	/**
	 * Each test starts from an empty library, so ids such as h3-one can be listed again by
	 * install.
	 */
	@Before
	public void setUp() throws Exception {
		_app = MainApplication.getApplication();
		_model = _app.getApplicationGraph().get(FolioViewModel.class);
		_navigation = _app.getApplicationGraph().get(NavigationController.class);
		TestLibrary.clear();
	}

	@Test
	public void opensFolioFollowsLinksAndAnswersTheReadingPage() throws Exception {
		Folio folio = install("h3-one", TWO_ARTICLES);
		Activity activity = open("h3-one");

		assertSame(folio, _model.getCurrentFolio());
		WebOverlayView first = shownOverlay(activity);
		assertEquals("first", first.getArticle().getName());
		assertEquals(Uri.fromFile(new File(folio.getFolder(), "first/index.html")).toString(),
				shadowOf(first).getLastLoadedUrl());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) first.getLayoutParams();
		// The portrait bounds 10,20,300,400 come back as left margin 10, top margin 20 and a
		// 300x400 size, joined into one string so a single assertion covers all four.
		assertEquals("10,20 300x400", params.leftMargin + "," + params.topMargin + " " + params.width + "x" + params.height);

		// The page's bridge starts; readingService's init carries the current folio.
		JsApiMediator bridge = (JsApiMediator) shadowOf(first).getJavascriptInterface("libraryBridge");
		// BridgeInitialized comes first and ReadingAPIReady second; only after the second is the
		// _initialize call loaded, which sent then finds as the last URL.
		bridge.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}}");
		bridge.out("{\"event\":{\"type\":\"ReadingAPIReady\",\"version\":\"1.0\",\"id\":\"reader\"}}");
		JSONObject init = sent(first, "_initialize").getJSONObject(0);
		assertEquals("readingService", init.getString("path"));
		assertEquals("h3-one", init.getJSONObject("update").getJSONObject("currentFolio").getString("id"));

		// A navto link of the page goes to the second article; the first one's overlay is exited.
		assertTrue(shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, "navto://second"));
		WebOverlayView second = shownOverlay(activity);
		assertEquals("second", _model.getCurrentArticle().getName());
		assertEquals("second", second.getArticle().getName());
		assertEquals(View.INVISIBLE, first.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
		// The exited overlay's page gets no more reading updates.
		String last = shadowOf(first).getLastLoadedUrl();
		FolioDescriptor descriptor = new FolioDescriptor();
		descriptor.entitlementType = "single";
		folio.updateWith(this, descriptor);
		assertEquals(last, shadowOf(first).getLastLoadedUrl());

		// An http link the page opens in a new window shows in the in-app browser.
		DpsWebViewJavascriptInterface viewer = (DpsWebViewJavascriptInterface) shadowOf(second)
				.getJavascriptInterface(DpsAbstractWebView.JAVASCRIPT_INTERFACE_NAME);
		// The interface is looked up on the second overlay, which is the one now shown.
		viewer.openInNewWindow("https://example.com/news");
		Intent browse = shadowOf(_app).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), browse.getComponent().getClassName());
		WebView browser = (WebView) ((ViewGroup) Robolectric.buildActivity(WebViewActivity.class, browse).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(browser).getWebViewClient() instanceof InAppBrowserClient);
		assertEquals("https://example.com/news", shadowOf(browser).getLastLoadedUrl());

		// goto://library goes back to the library.
		shadowOf(second).getWebViewClient().shouldOverrideUrlLoading(second, "goto://library");
		assertEquals(LibraryActivity.class.getName(), shadowOf(_app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void readingServiceFollowsTheCurrentFolio() throws Exception {
		Folio one = install("h3-one", TWO_ARTICLES);
		install("h3-two", TWO_ARTICLES);
		WebOverlayView page = shownOverlay(open("h3-one"));
		JsApiMediator bridge = (JsApiMediator) shadowOf(page).getJavascriptInterface("libraryBridge");
		// Both start-up events arrive in one JSON array, which out takes the same as two separate
		// calls.
		bridge.out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"bridge\"}},"
				+ "{\"event\":{\"type\":\"ReadingAPIReady\",\"version\":\"1.0\",\"id\":\"reader\"}}]");

		// A change of the current folio's properties.
		FolioDescriptor descriptor = new FolioDescriptor();
		descriptor.entitlementType = "subscription";
		// Changing the entitlement type of the current folio sends an _update whose path ends in
		// currentFolio and whose update holds the changed property.
		one.updateWith(this, descriptor);
		JSONObject update = sent(page, "_update").getJSONObject(0);
		assertEquals("readingService.currentFolio", update.getString("path"));
		assertEquals("subscription", update.getJSONObject("update").getString("entitlementType"));

		// navto naming another installed folio opens it, which becomes the page's current folio.
		_navigation.handleNavToUri(Uri.parse("navto://h3-two"));
		Intent intent = shadowOf(_app).getNextStartedActivity();
		assertEquals("h3-two", intent.getStringExtra(FolioActivity.EXTRA_FOLIO_ID));
		// Only once the new activity is built does h3-two become current; the old page then gets a
		// full readingService update naming it.
		Robolectric.buildActivity(FolioActivity.class, intent).setup();
		update = sent(page, "_update").getJSONObject(0);
		assertEquals("readingService", update.getString("path"));
		assertEquals("h3-two", update.getJSONObject("update").getJSONObject("currentFolio").getString("id"));
	}

	@Test
	public void refusesFolioNotInstalledOrUnreadable() throws Exception {
		// Listed but never written, so the folder has no Folio.xml.
		TestLibrary.addFolio("h3-listed", "com.example.listed", null);
		Activity activity = open("h3-listed");
		assertTrue(activity.isFinishing());
		assertEquals("This folio is not installed.", ShadowToast.getTextOfLatestToast());

		// An element the parser does not know makes the whole folio unreadable.
		install("h3-broken", "<folio><article name=\"a\"><teapot/></article></folio>");
		activity = open("h3-broken");
		assertTrue(activity.isFinishing());
		assertEquals("This folio cannot be read.", ShadowToast.getTextOfLatestToast());
		// A folio that failed to open does not stay current.
		assertNull(_model.getCurrentFolio());

		// An image sequence without fps could not play.
		install("h3-nofps", "<folio><article name=\"a\"><imagesequence portraitBounds=\"0,0,9,9\"><frame uri=\"i.png\"/></imagesequence></article></folio>");
		activity = open("h3-nofps");
		assertTrue(activity.isFinishing());
		assertEquals("This folio cannot be read.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linksToNoArticleChangeNothing() throws Exception {
		Folio folio = install("h3-one", TWO_ARTICLES);
		Uri fileOfSecond = Uri.fromFile(new File(folio.getFolder(), "second/index.html"));

		// No current folio: article names and folio files lead nowhere.
		_navigation.handleNavToUri(Uri.parse("navto://second"));
		_navigation.handleUri(fileOfSecond, true);
		assertNull(_model.getCurrentArticle());

		Activity activity = open("h3-one");
		WebOverlayView first = shownOverlay(activity);
		_navigation.handleNavToUri(Uri.parse("navto://third"));
		_navigation.handleGoToUri(Uri.parse("goto://nowhere"));
		// Same relative path as the second article, but under the app's files folder rather than
		// the folio's, so it matches no article.
		_navigation.handleUri(Uri.fromFile(new File(_app.getFilesDir(), "second/index.html")), true);
		assertSame(first, shownOverlay(activity));
		// Neither the unknown article nor the unknown goto target started an activity.
		assertNull(shadowOf(_app).getNextStartedActivity());

		// A file inside the folio goes to its article.
		_navigation.handleUri(fileOfSecond, true);
		assertNotSame(first, shownOverlay(activity));
		assertEquals("second", _model.getCurrentArticle().getName());
	}

	/**
	 * Lists the folio in the library and writes its Folio.xml and article pages.
	 */
	private Folio install(String id, String folioXml) throws Exception {
		Folio folio = TestLibrary.addFolio(id, "com.example." + id, null);
		write(new File(folio.getFolder(), "Folio.xml"), folioXml);
		write(new File(folio.getFolder(), "first/index.html"), "<html><body>first</body></html>");
		write(new File(folio.getFolder(), "second/index.html"), "<html><body>second</body></html>");
		return folio;
	}

	private static void write(File file, String text) throws IOException {
		// Creates the article folders, such as first/, before the file is written into them.
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			writer.write(text);
		}
	}

	/**
	 * setup() runs the activity through create, start and resume. The activity is returned even
	 * when it finished itself, which the refusal test relies on.
	 */
	private Activity open(String folioId) {
		Intent intent = new Intent(_app, FolioActivity.class).putExtra(FolioActivity.EXTRA_FOLIO_ID, folioId);
		return Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
	}

	/**
	 * The one overlay view the activity shows (in its scroll view's article layout).
	 */
	private static WebOverlayView shownOverlay(Activity activity) {
		// The content view's first child is the scroll view, and its first child is the article
		// layout.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup article = (ViewGroup) scroll.getChildAt(0);
		assertEquals(1, article.getChildCount());
		return (WebOverlayView) article.getChildAt(0);
	}

	/**
	 * The messages of the last bridge call the view got, which must be of the given method.
	 */
	private static JSONArray sent(WebView view, String method) throws Exception {
		String url = shadowOf(view).getLastLoadedUrl();
		String suffix = ",'" + method + "')";
		assertTrue(url, url.endsWith(suffix));
		// The 7 skips ".input(" itself. A URL ending in ".input([{...}],'_update')" yields
		// "[{...}]" once the suffix is cut.
		return new JSONArray(url.substring(url.indexOf(".input(") + 7, url.length() - suffix.length()));
	}
}
