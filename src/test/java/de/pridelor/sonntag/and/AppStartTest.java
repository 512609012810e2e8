/*
 * Boots the app under Robolectric in two ways. The first test starts the launcher activity and
 * checks which page the library web view loads and which script interfaces it binds. The second
 * builds an object graph from ApplicationModule plus a test module and checks that its bindings
 * resolve to the expected kinds.
 */
package de.pridelor.sonntag.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.internal.ModuleAdapter;

import de.pridelor.sonntag.and.auth.AuthenticationProvider;
import de.pridelor.sonntag.and.configuration.SettingsService;
import de.pridelor.sonntag.and.configuration.TestSettings;
import de.pridelor.sonntag.and.content.overlays.AnimatorSetFactory;
import de.pridelor.sonntag.and.distribution.DistributionService;
import de.pridelor.sonntag.and.entitlement.EntitlementService;

import de.pridelor.sonntag.and.jsapi.LibraryApiMediator;
import de.pridelor.sonntag.and.library.HtmlLibraryView;
import de.pridelor.sonntag.and.library.operation.DownloadManager;
import de.pridelor.sonntag.and.library.operation.StackDownloadManager;
import de.pridelor.sonntag.and.webview.DpsWebViewJavascriptInterface;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Provider;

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
		// setup() runs the activity through create, start and resume, so the lifecycle callbacks
		// have fired before the checks.
		LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();

		assertSame(RuntimeEnvironment.getApplication(), MainApplication.getApplication());
		assertSame(activity, MainApplication.getCurrentActivity());
		// Assumes the library web view is the first child of the content root.
		HtmlLibraryView view = (HtmlLibraryView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ShadowWebView webView = Shadows.shadowOf(view);
		// The shadow keeps the bound interfaces in a private field, which is read by reflection;
		// the TreeMap sorts them by name so the printout comes out in the same order every run.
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
		// This is the name DpsAbstractWebView binds its DpsWebViewJavascriptInterface under.
		assertTrue(interfaces.get("viewerBridge") instanceof DpsWebViewJavascriptInterface);
	}

	/** What ApplicationModule provides, asked for as an injected class of the app would. */
	static class Bindings {
		@Inject ImageLoader imageLoader;
		@Inject ScheduledExecutorService scheduledExecutor;
		@Inject ConnectivityManager connectivityManager;
		@Inject DownloadManager downloadManager;
		@Inject AnimatorSetFactory animatorSetFactory;
		@Inject Provider<AuthenticationProvider> authenticationProvider;
		@Inject SettingsService settingsService;
	}

	@Module(injects = Bindings.class)
	static class BindingsModule {
	}

	/** Written by hand, as the app's own adapters are. */
	static final class BindingsModule$$ModuleAdapter extends ModuleAdapter<BindingsModule> {
		/**
		 * Dagger finds this class by the module's binary name plus $$ModuleAdapter. The arguments
		 * declare Bindings as injectable, with no static injections and no includes, and with no
		 * overrides. The module is marked incomplete so ApplicationModule supplies the bindings,
		 * and marked as a library so unused bindings are not flagged.
		 */
		BindingsModule$$ModuleAdapter() {
			super(new String[] { "members/" + Bindings.class.getName() }, new Class<?>[0], false, new Class<?>[0],
					false, true);
		}

		@Override
		protected BindingsModule newModule() {
			return new BindingsModule();
		}
	}

	@Test
	public void theModuleBindingsResolve() throws Exception {
		// Both modules go into one graph; inject fills the fresh Bindings and returns the same
		// instance.
		Bindings bindings = ObjectGraph.create(new ApplicationModule(MainApplication.getApplication()),
				new BindingsModule()).inject(new Bindings());

		// Two URLs that differ only in the token parameter must map to the same disc cache entry.
		assertEquals(bindings.imageLoader.getDiscCache().get("http://h/a.jpg?token=1"),
				bindings.imageLoader.getDiscCache().get("http://h/a.jpg?token=2"));
		assertNotNull(bindings.scheduledExecutor);
		assertNotNull(bindings.connectivityManager);
		// ApplicationModule must bind the DownloadManager interface to StackDownloadManager.
		assertTrue(bindings.downloadManager instanceof StackDownloadManager);
		assertNotNull(bindings.animatorSetFactory);
		// Set before get(), since the Provider resolves the authentication provider only when it
		// is asked.
		TestSettings.set(bindings.settingsService, "ContentViewerMode", "true");
		assertTrue(bindings.authenticationProvider.get() instanceof DistributionService);
	}
}
