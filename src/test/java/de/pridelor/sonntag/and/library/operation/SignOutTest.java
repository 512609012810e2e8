/*
 * Checks, under Robolectric against a local StubServer, how the SignOut operation rewrites each
 * stored folio's entitlement type. Before each test the app is signed in with four folios: a with
 * an integrator type, b bought by the account, c free with an empty type and d with no product id.
 * Each test runs SignOut through start() and polls, or through doWork() on the test thread. It
 * then compares the folio table as read back by stored().
 */
package de.pridelor.sonntag.and.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.j256.ormlite.dao.GenericRawResults;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.configuration.SettingsService;
import de.pridelor.sonntag.and.configuration.TestSettings;
import de.pridelor.sonntag.and.entitlement.EntitlementService;
import de.pridelor.sonntag.and.library.model.LibraryModel;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.persistence.PersistenceManager;
import de.pridelor.sonntag.and.testing.TestLibrary;
import de.pridelor.sonntag.stubserver.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
	private StubServer _server;

	@Before
	public void setUp() throws Exception {
		// Without an authToken the server lists only the '*' entitlement, which is the one the
		// first test expects c to gain while b loses its purchase type.
		_server = StubServer.start(8421, "account reader@example.com secret\n"
				+ "entitlement reader@example.com com.example.bought purchase\n"
				+ "entitlement * com.example.free free sub-1 print\n");
		signedInLibrary();
	}

	private static void signedInLibrary() throws Exception {
		get(EntitlementService.class).signIn("reader@example.com", "secret");
		TestLibrary.clear();
		TestLibrary.addFolio("a", "com.example.integrator", "integrator");
		TestLibrary.addFolio("b", "com.example.bought", "purchase");
		TestLibrary.addFolio("c", "com.example.free", "");
		TestLibrary.addFolio("d", null, "integrator");
	}

	@After
	public void tearDown() {
		_server.stop();
	}

	@Test
	public void signOutTakesTheServersEntitlementsAndStoresThem() throws Exception {
		get(OperationFactory.class).create(SignOut.class).start();

		// start() runs the operation off the test thread, so the table is polled every 20 ms for
		// up to 10 s; the assert after the loop reports the last value if it never matched.
		long end = System.currentTimeMillis() + 10000;
		while (!"[a=, b=, c=free, d=integrator]".equals(stored()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals("[a=, b=, c=free, d=integrator]", stored());
		assertFalse(get(EntitlementService.class).isAuthenticated());
		Folio free = get(LibraryModel.class).getFolios().get("c");
		assertEquals("sub-1 print", free.getSubscriberId() + " " + free.getSubscriberType());
	}

	@Test
	public void withoutEntitlementsOnlyIntegratorOnesAreCleared() throws Throwable {
		ConnectivityManager connectivity = (ConnectivityManager) MainApplication.getAppContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored for the second half of the test.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With no active network the run behaves as offline: a is cleared, while b, c and d keep
		// their stored types.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		run();
		assertEquals("[a=, b=purchase, c=, d=integrator]", stored());

		signedInLibrary();
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// With the network back but the server stopped, the entitlement request fails and the
		// expected table is the same as offline.
		_server.stop();
		run();
		assertEquals("[a=, b=purchase, c=, d=integrator]", stored());
	}

	@Test
	public void contentViewerKeepsOnlyInstalledFolios() throws Throwable {
		TestSettings.set(get(SettingsService.class), "ContentViewerMode", "true");
		File folder = get(LibraryModel.class).getFolios().get("b").getFolder();
		// An existing folder holding a Folio.xml makes b the only installed folio, so it alone
		// must remain in the library and the table.
		assertTrue(folder.mkdirs() && new File(folder, "Folio.xml").createNewFile());
		run();
		assertEquals("[b]", get(LibraryModel.class).getFolios().keySet().toString());
		assertEquals("[b=purchase]", stored());
	}

	/**
	 * Runs the operation synchronously, so callers can read the table right after it returns.
	 */
	private static void run() throws Throwable {
		get(OperationFactory.class).create(SignOut.class).doWork();
	}

	/**
	 * The stored folios as id=entitlementType, by id.
	 */
	private static String stored() throws Exception {
		// ORDER BY id keeps the string stable; a null type prints as empty, like an empty one, so
		// rows (a, null) and (d, integrator) give "[a=, d=integrator]".
		GenericRawResults<String[]> rows = get(PersistenceManager.class).createDao(Folio.class)
				.queryRaw("SELECT id, entitlementType FROM folio ORDER BY id");
		List<String> folios = new ArrayList<String>();
		for (String[] row : rows) {
			folios.add(row[0] + "=" + (row[1] == null ? "" : row[1]));
		}
		return folios.toString();
	}

	/**
	 * Resolves the type through the running app's object graph.
	 */
	private static <T> T get(Class<T> type) {
		return MainApplication.getApplication().getApplicationGraph().get(type);
	}
}
