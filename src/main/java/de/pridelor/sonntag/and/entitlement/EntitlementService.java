package de.pridelor.sonntag.and.entitlement;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Strings;

import de.pridelor.sonntag.and.auth.AuthenticationProvider;
import de.pridelor.sonntag.and.configuration.SettingsService;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.entitlement.exceptions.EntitlementException;
import de.pridelor.sonntag.and.signal.Signal;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.utils.HttpUtils;
import de.pridelor.sonntag.and.utils.UriUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Signs the user in at the entitlement server and fetches the entitlements. The token and user
 * name are kept in shared preferences, so a sign-in outlives a restart; the user is signed in
 * while a token is kept.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {
	private static final String PREFERENCES_NAME = "entitlement";
	private static final String TOKEN_KEY = "token";
	private static final String USER_NAME_KEY = "userName";

	private final DirectEntitlementService _directEntitlementService;
	private final HttpUtils _httpUtils;
	private final SettingsService _settingsService;
	private final EntitlementXmlParser _xmlParser;
	private final SharedPreferences _preferences;
	private final Signal<Boolean> _authenticationChangedSignal;
	private final Signal<String> _tokenChangedSignal;

	@Inject
	public EntitlementService(SignalFactory signalFactory, DirectEntitlementService directEntitlementService,
			HttpUtils httpUtils, SettingsService settingsService, EntitlementXmlParser xmlParser, Context context) {
		_directEntitlementService = directEntitlementService;
		_httpUtils = httpUtils;
		_settingsService = settingsService;
		_xmlParser = xmlParser;
		// Private to this app. Cleared app data means signed out.
		_preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		_authenticationChangedSignal = signalFactory.createSignal();
		_tokenChangedSignal = signalFactory.createSignal();
	}

	/**
	 * Blocks while it asks the server. True when the server gave a token: it is kept with the email
	 * as user name, and the token and authentication signals are dispatched. Otherwise the user
	 * stays as before and false is returned. Network and parser failures are thrown.
	 */
	public boolean signIn(String email, String password) throws Exception {
		DirectEntitlementResponse response = _directEntitlementService.getToken(email, password);
		// Both are needed: a 200 with an empty token is refused, and so is a token with an error
		// code.
		if (!HttpUtils.isHttpSuccessful(response.httpResponseCode) || Strings.isNullOrEmpty(response.token)) {
			DpsLog.w(DpsLogCategory.AUTHENTICATION, "Sign-in refused: code %d, error %s", response.httpResponseCode,
					response.errorCode);
			return false;
		}
		// Committed before the signals fire, so listeners calling getToken or isAuthenticated
		// already see the new state.
		_preferences.edit().putString(TOKEN_KEY, response.token).putString(USER_NAME_KEY, email).commit();
		// The token signal fires before the authentication signal, on sign-in and sign-out alike.
		_tokenChangedSignal.dispatch(response.token);
		_authenticationChangedSignal.dispatch(true);
		return true;
	}

	/**
	 * Forgets the token and user name; signals only when the user was signed in.
	 */
	@Override
	public void logout() {
		// Reads the stored token, so logging out twice signals only once.
		if (isAuthenticated()) {
			_preferences.edit().remove(TOKEN_KEY).remove(USER_NAME_KEY).commit();
			_tokenChangedSignal.dispatch(null);
			_authenticationChangedSignal.dispatch(false);
		}
	}

	@Override
	public boolean isAuthenticated() {
		// Any stored token counts, even one the server no longer accepts.
		return getToken() != null;
	}

	@Override
	public Signal<Boolean> getAuthenticationChangedSignal() {
		return _authenticationChangedSignal;
	}

	/**
	 * Dispatched with the new token (null on sign-out).
	 */
	public Signal<String> getTokenChangedSignal() {
		return _tokenChangedSignal;
	}

	/**
	 * Null while signed out.
	 */
	public String getToken() {
		return _preferences.getString(TOKEN_KEY, null);
	}

	/**
	 * The email the user signed in with; null while signed out.
	 */
	public String getUserName() {
		return _preferences.getString(USER_NAME_KEY, null);
	}

	/**
	 * Asks the server's entitlements list (beside SignInWithCredentials) for the entitlements of
	 * the signed-in user, or for those given to everyone when signed out. A failed request, an
	 * error status or unreadable XML throws.
	 */
	public List<Entitlement> getEntitlements() throws EntitlementException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Signed out, no authToken is sent and the server answers with the entitlements given to
		// everyone.
		if (getToken() != null) {
			params.add(new BasicNameValuePair("authToken", getToken()));
		}
		List<Header> headers = Collections.<Header> singletonList(new BasicHeader("Accept", "application/xml"));
		HttpURLConnection connection = null;
		try {
			connection = _httpUtils.createConnection(UriUtils.combinePathParts(
					_settingsService.getString("Endpoints/DirectEntitlement"), "/entitlements"), params, null, headers,
					null, "GET", 0L);
			// This sends the request. A network failure surfaces here as an IOException.
			int responseCode = connection.getResponseCode();
			if (!HttpUtils.isHttpSuccessful(responseCode)) {
				throw new EntitlementException("Entitlement server answered " + responseCode);
			}
			return _xmlParser.parseEntitlements(connection.getInputStream());
		} catch (IOException e) {
			// Only IO and parser failures are wrapped; runtime exceptions pass through as they
			// are.
			throw new EntitlementException(e);
		} catch (EntitlementParserException e) {
			throw new EntitlementException(e);
		} finally {
			// Null when createConnection itself threw. Otherwise disconnected on success and
			// failure alike.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
