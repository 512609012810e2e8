/*
 * Tests EntitlementService against a StubServer on port 8421, which is fed the accounts and
 * entitlements in INPUT. The service comes from the application graph. Its token and
 * authentication signals both append to _signals, so one list records their order. The tests cover
 * a sign-in that lasts through a restart, both entitlement protocol versions, an unreachable
 * server, and entitlements that depend on the signed-in user.
 */
package de.pridelor.sonntag.and.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.configuration.SettingsService;
import de.pridelor.sonntag.and.configuration.TestSettings;
import de.pridelor.sonntag.and.entitlement.exceptions.EntitlementException;
import de.pridelor.sonntag.and.signal.Signal;
import de.pridelor.sonntag.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntitlementServiceTest {
	/**
	 * The "*" entitlement is granted to everyone. The second password holds & and <, so its
	 * sign-in works only if the password reaches the server unchanged.
	 */
	private static final String INPUT = "account reader@example.com secret\n"
			+ "account other@example.com p&ss<word\n"
			+ "entitlement * com.example.free free\n"
			+ "entitlement reader@example.com com.example.bought purchase sub-1 print\n";

	private StubServer _server;
	private EntitlementService _service;
	private final List<Object> _signals = new ArrayList<Object>();

	@Before
	public void setUp() throws Exception {
		_server = StubServer.start(8421, INPUT);
		_service = get(EntitlementService.class);
		// Both handlers add to one list, so the tests check the order across the two signals as
		// well.
		_service.getTokenChangedSignal().add(new Signal.Handler<String>() {
			@Override
			public void onDispatch(String token) {
				_signals.add(token);
			}
		});
		_service.getAuthenticationChangedSignal().add(new Signal.Handler<Boolean>() {
			@Override
			public void onDispatch(Boolean authenticated) {
				_signals.add(authenticated);
			}
		});
	}

	@After
	public void tearDown() {
		_server.stop();
	}

	@Test
	public void signInIsSignalledAndOutlivesARestart() throws Exception {
		assertTrue(_service.signIn("other@example.com", "p&ss<word"));
		// A sign-in dispatches the new token first, then true.
		assertEquals(Arrays.<Object> asList(_service.getToken(), true), _signals);

		// Running onCreate again builds a new graph, so the new service instance shows what it
		// restores from stored state.
		MainApplication.getApplication().onCreate();
		EntitlementService restarted = get(EntitlementService.class);
		assertNotSame(_service, restarted);
		assertTrue(restarted.isAuthenticated());
		assertEquals(_service.getToken(), restarted.getToken());
		assertEquals("other@example.com", restarted.getUserName());
	}

	@Test
	public void bothVersionsRefuseWrongCredentialsAndAcceptRightOnes() throws Exception {
		for (String version : new String[] { "1", "2" }) {
			// Overrides the version setting on the shared SettingsService for the loop round that
			// follows.
			TestSettings.set(get(SettingsService.class), "Endpoints/DirectEntitlementVersion", version);
			assertFalse(_service.signIn("reader@example.com", "wrong"));
			assertFalse(_service.signIn("nobody@example.com", "secret"));
			assertFalse(_service.isAuthenticated());
			// Refused sign-ins dispatch no signals.
			assertTrue(_signals.isEmpty());

			assertTrue(version, _service.signIn("reader@example.com", "secret"));
			assertEquals("reader@example.com", _service.getUserName());
			_service.logout();
			// A sign-in adds two signals (indexes 0 and 1); logout adds a null token and false at
			// indexes 2 and 3. The list is cleared before the next version's round.
			assertEquals(Arrays.<Object> asList(null, false), _signals.subList(2, 4));
			_signals.clear();
		}
	}

	@Test
	public void unreachableServerFailsTheSignIn() throws Exception {
		// With the server stopped, signIn lets java.net.ConnectException through, and the service
		// stays signed out.
		_server.stop();
		try {
			_service.signIn("reader@example.com", "secret");
			fail();
		} catch (java.net.ConnectException expected) {
		}
		assertFalse(_service.isAuthenticated());
	}

	@Test
	public void entitlementsFollowTheSignInAndAnUnknownTokenFails() throws Exception {
		// Before any sign-in, only the "*" entitlement is returned.
		assertEquals("[com.example.free]", productIds(_service.getEntitlements()));

		_service.signIn("reader@example.com", "secret");
		List<Entitlement> entitlements = _service.getEntitlements();
		assertEquals("[com.example.free, com.example.bought]", productIds(entitlements));
		Entitlement bought = entitlements.get(1);
		// The purchase entry carries its type, subscriber id and subscriber type from the INPUT
		// line.
		assertEquals(Arrays.asList("purchase", "sub-1", "print"),
				Arrays.asList(bought.type, bought.subscriberId, bought.subscriberType));

		_server.stop();
		// A freshly started server does not know the token issued before, so fetching entitlements
		// with it throws EntitlementException.
		_server = StubServer.start(8421, INPUT);
		try {
			_service.getEntitlements();
			fail();
		} catch (EntitlementException expected) {
		}
	}

	/**
	 * Joins product ids in list order, e.g. "[com.example.free, com.example.bought]".
	 */
	private static String productIds(List<Entitlement> entitlements) {
		List<String> ids = new ArrayList<String>();
		for (Entitlement entitlement : entitlements) {
			ids.add(entitlement.productId);
		}
		return ids.toString();
	}

	private static <T> T get(Class<T> type) {
		return MainApplication.getApplication().getApplicationGraph().get(type);
	}
}
