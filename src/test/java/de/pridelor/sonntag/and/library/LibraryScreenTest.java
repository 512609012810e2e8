/*
 * Tests the library screen that LibraryActivity builds by playing its page's part. Events go in
 * through out(...) on the bound LibraryApiMediator, and answers are read back by decoding the last
 * javascript: URL the web view loaded. setUp builds the activity, starts a StubServer on a free
 * port, and points the entitlement and analytics settings at that server. The
 * ScriptRecordingWebView shadow keeps injected scripts instead of running them. Work that finishes
 * on other threads, such as sign-in and analytics, is polled by await, which idles the main looper
 * between tries.
 */
package de.pridelor.sonntag.and.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.common.io.CharStreams;

import de.pridelor.sonntag.and.LibraryActivity;
import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.WebViewActivity;
import de.pridelor.sonntag.and.configuration.SettingsService;
import de.pridelor.sonntag.and.configuration.TestSettings;
import de.pridelor.sonntag.and.entitlement.EntitlementService;
import de.pridelor.sonntag.and.folioview.FolioActivity;
import de.pridelor.sonntag.and.jsapi.LibraryApiMediator;
import de.pridelor.sonntag.and.library.model.LibraryModel;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.model.vo.FolioDescriptor;
import de.pridelor.sonntag.and.testing.TestLibrary;
import de.pridelor.sonntag.and.web.DpsWebChromeClient;
import de.pridelor.sonntag.and.webview.DpsWebViewJavascriptInterface;
import de.pridelor.sonntag.stubserver.StubServer;

import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The library screen as LibraryActivity builds it, driven as its page drives it: out(...) on the
 * bound mediator, answers read back from the web view's loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LibraryScreenTest.ScriptRecordingWebView.class)
public class LibraryScreenTest {
	private static final String PAGE = "file:///android_asset/library/index.html";

	/** Keeps every script a web view evaluates. */
	@Implements(WebView.class)
	public static class ScriptRecordingWebView extends ShadowWebView {
		/**
		 * Static, so it is shared by every web view and every test; setUp clears it last, so
		 * scripts from building the activity are not counted.
		 */
		static final List<String> SCRIPTS = new ArrayList<String>();

		@Implementation
		@Override
		protected void evaluateJavascript(String script, ValueCallback<String> callback) {
			SCRIPTS.add(script);
		}
	}

	private StubServer _server;
	private ActivityController<LibraryActivity> _controller;
	private LibraryActivity _activity;
	private WebView _view;
	private LibraryApiMediator _bridge;

	@Before
	public void setUp() throws Exception {
		_controller = Robolectric.buildActivity(LibraryActivity.class).setup();
		_activity = _controller.get();
		// The successful email and password in the sign-in test match this input line; other
		// passwords fail.
		_server = startServer("account r@x.org secret\n");
		// The library is cleared after the activity is built, so each test adds its own folios.
		TestLibrary.clear();
		_view = (WebView) ((ViewGroup) _activity.findViewById(android.R.id.content)).getChildAt(0);
		_bridge = (LibraryApiMediator) shadowOf(_view).getJavascriptInterface("libraryBridge");
		// Cleared after the view and bridge are fetched, so only scripts a test itself causes are
		// recorded.
		ScriptRecordingWebView.SCRIPTS.clear();
	}

	@After
	public void tearDown() {
		// Stops the server so its port and threads do not outlive the test.
		_server.stop();
	}

	@Test
	public void pageIsLoadedAndEveryServiceInitializedInOrder() throws Exception {
		assertEquals(PAGE, shadowOf(_view).getLastLoadedUrl());
		// Added before initialize, so the folio shows up in libraryService's initial folioMap.
		TestLibrary.addFolio("f1", "com.example.f1", null);

		JSONArray inits = initialize();
		// Service inits come in this fixed order, and the indexes below rely on it.
		String[] paths = { "authenticationService", "libraryService", "transactionService", "dialogService",
				"deviceService", "configurationService", "analyticsService", "settingsService" };
		assertEquals(paths.length, inits.length());
		for (int i = 0; i < paths.length; i++) {
			assertEquals(paths[i], inits.getJSONObject(i).getString("path"));
		}
		assertEquals(q("{'isUserAuthenticated':false,'userName':'','token':''}"),
				inits.getJSONObject(0).getJSONObject("update").toString());
		assertEquals(q("[{'id':'f1','productId':'com.example.f1','title':'Folio f1','isFree':false,"
				+ "'isDownloading':false,'isInstalled':false}]"),
				inits.getJSONObject(1).getJSONObject("update").getJSONArray("folioMap").toString());
		// Transaction, dialog, analytics and settings inits carry only their path and no update.
		for (int i : new int[] { 2, 3, 6, 7 }) {
			assertEquals(1, inits.getJSONObject(i).length());
		}
		// The device id varies, so it is read back, checked for length 36, and reused as the
		// expected omnitureVisitorId.
		String id = inits.getJSONObject(4).getJSONObject("update").getString("deviceId");
		assertEquals(36, id.length());
		// MOBILE and online come from the default network that Robolectric reports, before any
		// test changes it.
		assertEquals(q("{'deviceId':'" + id + "','os':'Android " + Build.VERSION.RELEASE + "','deviceName':'"
				+ Build.MANUFACTURER + " " + Build.MODEL + "','isPurchasingEnabled':true,'isOnline':true,"
				+ "'networkType':'MOBILE','omnitureVisitorId':'" + id + "'}"),
				inits.getJSONObject(4).getJSONObject("update").toString());
		assertEquals(q("{'applicationID':'de.pridelor.sonntag.and','applicationVersion':'1.0',"
				+ "'adobeApplicationVersion':'" + MainApplication.VIEWER_VERSION + "'}"),
				inits.getJSONObject(5).getJSONObject("update").toString());
	}

	@Test
	public void signInFromThePageAndSignOutFromTheMenu() throws Exception {
		initialize();
		call("authenticationService", "{'method':'displaySignIn'}");
		// An empty password is refused on the spot with a toast, before anything is sent to the
		// server.
		submitSignIn("r@x.org", "");
		assertEquals("Please enter your email and password.", ShadowToast.getTextOfLatestToast());

		call("authenticationService", "{'method':'displaySignIn'}");
		submitSignIn("r@x.org", "wrong");
		// A wrong password fails only after the server answers, hence the wait.
		await(() -> "Sign-in failed.".equals(ShadowToast.getTextOfLatestToast()));

		call("authenticationService", "{'method':'displaySignIn'}");
		final AlertDialog dialog = submitSignIn("r@x.org", "secret");
		await(() -> shadowOf(_view).getLastLoadedUrl().contains(q("'isUserAuthenticated':true")));
		EntitlementService entitlement = graphGet(EntitlementService.class);
		JSONObject update = lastUpdate("authenticationService");
		assertEquals("r@x.org", update.getString("userName"));
		assertEquals(entitlement.getToken(), update.getString("token"));

		call("authenticationService", "{'method':'displaySignIn'}");
		// Once signed in, displaySignIn shows no new dialog, so the latest is still the one just
		// used.
		assertTrue(dialog == ShadowAlertDialog.getLatestAlertDialog()); // no second dialog once signed in
		// A token change alone sends an update holding just the new token.
		entitlement.getTokenChangedSignal().dispatch("changed");
		assertEquals(q("{'token':'" + entitlement.getToken() + "'}"), lastUpdate("authenticationService").toString());

		// The menu offers Sign out only because the user is signed in; choosing it sends
		// isUserAuthenticated false.
		RoboMenu menu = new RoboMenu(_activity);
		_activity.onCreateOptionsMenu(menu);
		assertEquals("Sign out", menu.getItem(0).getTitle().toString());
		_activity.onOptionsItemSelected(menu.getItem(0));
		await(() -> shadowOf(_view).getLastLoadedUrl().contains(q("'isUserAuthenticated':false")));
	}

	@Test
	public void libraryChangesReachThePage() throws Exception {
		initialize();
		// The "%" in the product id would be percent-encoded in the javascript: URL; sent decodes
		// it, so it compares as written.
		Folio folio = TestLibrary.addFolio("f2", "sale-50%", null);
		JSONObject added = lastUpdate("libraryService.folioMap");
		assertEquals("f2 sale-50%", added.getJSONArray("add").getJSONObject(0).getString("id") + " "
				+ added.getJSONArray("add").getJSONObject(0).getString("productId"));

		FolioDescriptor descriptor = new FolioDescriptor();
		descriptor.entitlementType = "single";
		folio.updateWith(this, descriptor);
		// Changes to one folio are addressed by its id inside folioMap.
		assertEquals("single", lastUpdate("libraryService.folioMap['f2']").getString("entitlementType"));

		graphGet(LibraryModel.class).removeFolios(this, Collections.singletonList(folio));
		// Removal is sent as a remove list of ids.
		assertEquals(q("['f2']"), lastUpdate("libraryService.folioMap").getJSONArray("remove").toString());
		descriptor.entitlementType = "subscription";
		folio.updateWith(this, descriptor);
		// The last update is still the folioMap removal, not a folioMap['f2'] update, so a removed
		// folio's later changes are not sent.
		assertEquals("libraryService.folioMap", sent("_update").getJSONObject(0).getString("path"));
	}

	@Test
	public void aClosedScreenGetsNoMoreUpdatesWhileAnOpenOneDoes() throws Exception {
		initialize();
		LibraryActivity other = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		WebView otherView = (WebView) ((ViewGroup) other.findViewById(android.R.id.content)).getChildAt(0);
		LibraryApiMediator otherBridge = (LibraryApiMediator) shadowOf(otherView).getJavascriptInterface("libraryBridge");
		// The second screen's page must finish the same two-step start before it receives updates.
		otherBridge.out(q("{'event':{'type':'BridgeInitialized','bridgeLocation':'libraryPage'}}"));
		otherBridge.out(q("{'event':{'type':'LibraryAPIReady','version':'1.0','id':'library'}}"));
		String last = shadowOf(_view).getLastLoadedUrl();

		// Destroying the first screen must stop its updates.
		_controller.pause().stop().destroy();
		TestLibrary.addFolio("f3", "com.example.f3", null);
		// The destroyed screen's view loaded nothing new, while the open screen got the folioMap
		// update.
		assertEquals(last, shadowOf(_view).getLastLoadedUrl());
		assertTrue(shadowOf(otherView).getLastLoadedUrl().contains(q("'path':'libraryService.folioMap'")));
	}

	@Test
	public void connectivityChangeReachesThePage() throws Exception {
		initialize();
		ConnectivityManager connectivity = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The broadcast is delivered only when the main looper is idled.
		_activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(q("{'networkType':'WIFI','isOnline':true}"), lastUpdate("deviceService").toString());

		// No active network gives UNKNOWN and offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		_activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(q("{'networkType':'UNKNOWN','isOnline':false}"), lastUpdate("deviceService").toString());
	}

	@Test
	public void canOpenURLAnswersForItsCallback() throws Exception {
		// Registered before initialize, so only mailto URLs find a handler; "nothing:here" has
		// none and answers false.
		shadowOf(_activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:a@example.com")),
				ShadowResolveInfo.newResolveInfo("Mail", "com.example.mail", "com.example.mail.Compose"));
		initialize();
		call("configurationService", "{'method':'canOpenURL','url':'mailto:a@example.com','callbackId':'c1'}");
		// Each answer echoes the caller's callbackId, so the page can match it to its request.
		assertEquals(q("{'callbackId':'c1','urlCanBeOpened':true}"), lastUpdate("configurationService").toString());
		call("configurationService", "{'method':'canOpenURL','url':'nothing:here','callbackId':'c2'}");
		assertEquals(q("{'callbackId':'c2','urlCanBeOpened':false}"), lastUpdate("configurationService").toString());
	}

	@Test
	public void badMessagesGetNoAnswer() throws Exception {
		initialize();
		// Each message below is missing a field, has the wrong method, path or action, or is not
		// valid JSON; none loads a new URL.
		String last = shadowOf(_view).getLastLoadedUrl();
		call("configurationService", "{'method':'canOpenURL','callbackId':'c3'}");
		call("configurationService", "{'method':'canOpenURL','url':'mailto:a@example.com'}");
		call("configurationService", "{'method':'openURL','url':'mailto:a@example.com','callbackId':'c5'}");
		call("configurationService", "{}");
		call("readingService", "{'method':'canOpenURL','url':'mailto:a','callbackId':'c1'}");
		out("{'event':");
		out("{'event':{'type':'LibraryAPIActions','actions':[{'action':'call','data':{}}]}}");
		out("{'event':{'type':'LibraryAPIActions','actions':[{'action':'remove',"
				+ "'path':'configurationService','data':{'method':'canOpenURL','url':'mailto:a','callbackId':'c1'}}]}}");
		assertEquals(last, shadowOf(_view).getLastLoadedUrl());
	}

	@Test
	public void analyticsEventsReachTheServerUnlessUnknown() throws Exception {
		initialize();
		String vars = "'variables':{'productId':'p1','entitlementCategory':'single','purchasePrice':'1.99',"
				+ "'customVariable3':'c3'}";
		// customEvent11 and trackPageView produce no hit, so only three of the five calls reach
		// the server.
		call("analyticsService", "{'method':'trackCustomEvent','event':{'analyticsEvent':'customEvent11'," + vars + "}}");
		call("analyticsService", "{'method':'trackPageView','event':{" + vars + "}}");
		call("analyticsService", "{'method':'trackPurchaseStart','event':{" + vars + "}}");
		call("analyticsService", "{'method':'trackPurchaseComplete','event':{" + vars + "}}");
		call("analyticsService", "{'method':'trackCustomEvent','event':{'analyticsEvent':'customEvent3'," + vars + "}}");
		await(() -> _server.getAnalyticsHits().size() >= 3);
		// Extra wait so any late fourth hit would arrive before the exact count is checked.
		Thread.sleep(200);
		assertEquals(3, _server.getAnalyticsHits().size());
		Map<String, String> start = hit("FOLIO_PURCHASE_START");
		// The purchase start hit carries no price. The page's 'single' category arrives as
		// purchaseType SINGLE.
		assertEquals("p1 SINGLE c3 null", start.get("productId") + " " + start.get("purchaseType") + " "
				+ start.get("customVariable3") + " " + start.get("purchasePrice"));
		assertEquals("1.99", hit("FOLIO_PURCHASE_COMPLETE").get("purchasePrice"));
		assertEquals("p1", hit("CUSTOM_EVENT3").get("productId"));
	}

	@Test
	public void bridgeScriptsAreInjectedOnEveryPageButBlank() throws Exception {
		WebViewClient client = shadowOf(_view).getWebViewClient();
		// about:blank gets no scripts.
		client.onPageStarted(_view, "about:blank", null);
		client.onPageFinished(_view, "about:blank");
		assertTrue(ScriptRecordingWebView.SCRIPTS.isEmpty());

		client.onPageStarted(_view, PAGE, null);
		client.onPageFinished(_view, PAGE);
		List<String> expected = new ArrayList<String>();
		// The four bridge scripts are injected in this order, each read from assets with the
		// API-15 marker replaced by "false".
		for (String name : new String[] { "adobe_event_bridge_early", "adobe_event_bridge",
				"adobedps_walk_dom_elements", "adobedps_new_windows" }) {
			expected.add(CharStreams.toString(new InputStreamReader(_activity.getAssets().open("webview/" + name + ".js"),
					"UTF-8")).replace("VALUE_FROM_JAVA__IS_API_15", "false"));
		}
		assertEquals(expected, ScriptRecordingWebView.SCRIPTS);
		// Shows the injected scripts call back into viewerBridge through jsEvent and
		// openInNewWindow.
		assertTrue(expected.get(1).contains("viewerBridge.jsEvent(") && expected.get(3).contains("openInNewWindow("));
	}

	@Test
	public void pageLinksGoToNavigationOrAreSwallowedUnlessResolvable() throws Exception {
		installFolio("f1");
		WebViewClient client = shadowOf(_view).getWebViewClient();
		// True means the client handled the link itself; goto and navto start activities.
		assertTrue(client.shouldOverrideUrlLoading(_view, "goto://library"));
		assertEquals(LibraryActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(client.shouldOverrideUrlLoading(_view, "navto://f1"));
		assertEquals("f1", started().getStringExtra(FolioActivity.EXTRA_FOLIO_ID));
		// False lets the web view load an http URL itself while online, and the same holds for the
		// app's files folder.
		assertFalse(client.shouldOverrideUrlLoading(_view, "https://example.com/"));
		assertFalse(client.shouldOverrideUrlLoading(_view, Uri.fromFile(_activity.getFilesDir()).toString()));

		// A missing file, a mailto with no handler, and any http link while offline are all
		// swallowed.
		assertTrue(client.shouldOverrideUrlLoading(_view, "file:///no/such/file.html"));
		assertTrue(client.shouldOverrideUrlLoading(_view, "mailto:a@example.com"));
		ConnectivityManager connectivity = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertTrue(client.shouldOverrideUrlLoading(_view, "https://example.com/"));
		// None of the swallowed links started an activity.
		assertNull(started());
	}

	@Test
	public void newWindowsOpenByScheme() throws Exception {
		installFolio("f1");
				Intent mail = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:a@example.com"));
		shadowOf(_activity.getPackageManager()).addResolveInfoForIntent(mail,
				ShadowResolveInfo.newResolveInfo("Mail", "com.example.mail", "com.example.mail.Compose"));
		DpsWebViewJavascriptInterface bridge = viewerBridge();
		// An empty URL and a scheme with no handler start nothing.
		bridge.openInNewWindow("");
		bridge.openInNewWindow("nothing:here");
		assertNull(started());

		bridge.openInNewWindow("navto://f1");
		assertEquals("f1", started().getStringExtra(FolioActivity.EXTRA_FOLIO_ID));
		bridge.openInNewWindow("goto://library");
		assertEquals(LibraryActivity.class.getName(), started().getComponent().getClassName());
		// http opens in the in-app WebViewActivity with the URL as the intent data.
		bridge.openInNewWindow("https://example.com/a");
		Intent browser = started();
		assertEquals(WebViewActivity.class.getName() + " https://example.com/a",
				browser.getComponent().getClassName() + " " + browser.getDataString());
		bridge.openInNewWindow("mailto:a@example.com");
		assertEquals(mail.getData(), started().getData());

		// Waits up to about 5 s, 200 tries of 25 ms. Unlike await, it does not idle the main
		// looper.
		for (int i = 0; i < 200 && _server.getAnalyticsHits().isEmpty(); i++) {
			Thread.sleep(25);
		}
		Map<String, String> hit = _server.getAnalyticsHits().get(0);
		// The first recorded hit must be the mailto click, logged as an external URL.
		assertEquals("URL_CLICK EXTERNAL mailto:a@example.com", hit.get("event") + " " + hit.get("destination") + " "
				+ hit.get("url"));
	}

	@Test
	public void pageTouchEventsDecideWhoTakesTheGesture() {
		final List<Boolean> disallowed = new ArrayList<Boolean>();
		((ViewGroup) _view.getParent()).removeView(_view);
		new FrameLayout(_activity) {
			@Override
			public void requestDisallowInterceptTouchEvent(boolean disallow) {
				disallowed.add(disallow);
			}
		}.addView(_view);
		DpsWebViewJavascriptInterface bridge = viewerBridge();

		// In this gesture the first move is reported with false, and the gesture stays with the
		// parent even though a later move says true.
		bridge.jsEvent("touchstart", 5, 5, 0, 0, false);
		bridge.jsEvent("touchmove", 5, 25, 0, 20, false);
		bridge.jsEvent("touchmove", 5, 45, 0, 40, true);
		assertFalse(bridge.api15CanScroll(5, 45, 0, 40));
		_view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 45, 0));
		assertTrue(disallowed.isEmpty());

		// A new touchstart begins a fresh gesture. Here the first move reports true, so the native
		// move asks the parent not to intercept.
		bridge.jsEvent("touchstart", 5, 5, 0, 0, false);
		assertTrue(bridge.api15CanScroll(5, 5, 0, 0));
		bridge.jsEvent("touchmove", 5, 25, 0, 20, true);
		assertTrue(bridge.api15CanScroll(5, 25, 0, 20));
		_view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 25, 0));
		assertEquals("[true]", disallowed.toString());
	}

	@Test
	public void chromeClientLogsByLevelConsumesAlertsAndDoublesQuota() {
		DpsWebChromeClient chrome = (DpsWebChromeClient) shadowOf(_view).getWebChromeClient();
		ShadowLog.clear();
		for (String level : new String[] { "ERROR", "WARNING", "LOG", "TIP" }) {
			// Every level is consumed, returning true, and logged under the WEBVIEW tag.
			assertTrue(chrome.onConsoleMessage(new ConsoleMessage("hi", "page.js", 3, ConsoleMessage.MessageLevel.valueOf(level))));
		}
		String logged = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WEBVIEW")) {
			logged += item.type + ":" + item.msg + ",";
		}
		// ERROR goes to Log.ERROR, WARNING to Log.WARN, LOG to Log.INFO and TIP to Log.DEBUG, each
		// as the message plus a line naming the source and line.
		assertEquals(Log.ERROR + ":hi\n    at page.js:3," + Log.WARN + ":hi\n    at page.js:3," + Log.INFO
				+ ":hi\n    at page.js:3," + Log.DEBUG + ":hi\n    at page.js:3,", logged);

		final List<JsResult> answered = new ArrayList<JsResult>();
		JsResult.ResultReceiver receiver = answered::add;
		// With alerts off, the alert is consumed and its result answered once.
		assertTrue(chrome.onJsAlert(_view, PAGE, "hi", new JsResult(receiver)));
		assertEquals(1, answered.size());
		chrome.setJsAlertsEnabled(true);
		// Once alerts are enabled, false leaves the alert to the web view, and the result is not
		// answered here.
		assertFalse(chrome.onJsAlert(_view, PAGE, "hi", new JsResult(receiver)));
		assertEquals(1, answered.size());

		final long[] quota = { 0 };
		// Current quota 100, estimated size 5000; the new quota 10000 is twice the estimated size.
		chrome.onExceededDatabaseQuota(PAGE, "db", 100, 5000, 100, newQuota -> quota[0] = newQuota);
		assertEquals(10000, quota[0]);
	}

	private void installFolio(String id) throws Exception {
		File folder = TestLibrary.addFolio(id, "com.example." + id, null).getFolder();
		// An empty Folio.xml is enough for navto to open the folio. The assertion fails if the
		// folder already exists, because mkdirs then returns false.
		assertTrue(folder.mkdirs() && new File(folder, "Folio.xml").createNewFile());
	}

	private Intent started() {
		// Takes the next started intent off the queue, or null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private DpsWebViewJavascriptInterface viewerBridge() {
		return (DpsWebViewJavascriptInterface) shadowOf(_view).getJavascriptInterface("viewerBridge");
	}

	/**
	 * Sends the two start-up events in order and returns the messages of the _initialize call that
	 * follows.
	 */
	private JSONArray initialize() throws Exception {
		out("{'event':{'type':'BridgeInitialized','bridgeLocation':'libraryPage'}}");
		out("{'event':{'type':'LibraryAPIReady','version':'1.0','id':'library'}}");
		return sent("_initialize");
	}

	/** Sends what the page sends, written with ' for ". */
	private void out(String json) {
		_bridge.out(q(json));
	}

	/**
	 * Every apostrophe becomes a double quote, so JSON written this way cannot hold a literal
	 * apostrophe.
	 */
	private static String q(String json) {
		return json.replace('\'', '"');
	}

	/**
	 * Wraps one call action for the given service path.
	 */
	private void call(String path, String data) {
		out("{'event':{'type':'LibraryAPIActions','actions':[{'action':'call','path':'" + path
				+ "','data':" + data + "}]}}");
	}

	/**
	 * The messages of the last input(...) call the web view loaded, checked to be for method, as the
	 * page gets them: the web view URL-decodes a javascript: URL before running it.
	 */
	private JSONArray sent(String method) throws Exception {
		// Decoding turns escapes such as %25 back into %, so values match what the page receives.
		String url = Uri.decode(shadowOf(_view).getLastLoadedUrl());
		String prefix = q("javascript:window['libraryPage'].input(");
		String suffix = ",'" + method + "')";
		assertTrue(url, url.startsWith(prefix) && url.endsWith(suffix));
		return new JSONArray(url.substring(prefix.length(), url.length() - suffix.length()));
	}

	/** The last update sent, checked to be for path; the "update" object where it has one. */
	private JSONObject lastUpdate(String path) throws Exception {
		JSONObject message = sent("_update").getJSONObject(0);
		assertEquals(path, message.getString("path"));
		// Messages without an update, such as a folioMap remove, are returned whole.
		return message.has("update") ? message.getJSONObject("update") : message;
	}

	private AlertDialog submitSignIn(String email, String password) {
		// Uses the dialog shown last; the email field is its first child and the password its
		// second.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
		((EditText) fields.getChildAt(0)).setText(email);
		((EditText) fields.getChildAt(1)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs work the click posted to the main looper, such as the toast for an empty field.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private Map<String, String> hit(String event) {
		for (Map<String, String> hit : _server.getAnalyticsHits()) {
			if (event.equals(hit.get("event"))) {
				return hit;
			}
		}
		// The error lists every hit received, to show what arrived instead.
		throw new AssertionError("no hit for " + event + " in " + _server.getAnalyticsHits());
	}

	/** A stand-in server on a free port, which the settings then name. */
	public static StubServer startServer(String input) throws Exception {
		int port;
		// Port 0 lets the system choose a free port, which is read and released so the server can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		SettingsService settings = graphGet(SettingsService.class);
		// Both endpoints point at the same local port, so entitlement and analytics calls reach
		// this server.
		TestSettings.set(settings, "Endpoints/DirectEntitlement", "http://127.0.0.1:" + port + "/entitlement");
		TestSettings.set(settings, "Endpoints/Analytics", "http://127.0.0.1:" + port + "/analytics");
		return StubServer.start(port, input);
	}

	private static <T> T graphGet(Class<T> type) {
		return MainApplication.getApplication().getApplicationGraph().get(type);
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// Up to 200 tries of 25 ms, about 5 s. Idling the main looper each time runs callbacks
		// that other threads posted.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails without a message if the condition still does not hold after the last try.
		assertTrue(condition.call());
	}
}
