/*
 * Exposes the user's sign-in state and token to page JavaScript and lets the page ask for the
 * sign-in screen. The init message carries the current state. onActivate subscribes to the
 * provider's authentication signal and, when the provider is an EntitlementService, to its token
 * signal; each handler pushes a fresh update through sendUpdate. Only an EntitlementService
 * supplies a token and user name, so other providers report empty strings.
 */
package de.pridelor.sonntag.and.jsapi;

import android.app.Activity;

import de.pridelor.sonntag.and.LibraryActivity;
import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.auth.AuthenticationProvider;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.entitlement.EntitlementService;
import de.pridelor.sonntag.and.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService {
	//Handler for authentication provider signals 
	private Signal.Handler<Boolean>	_authenticationChangedHandler = null;
	/**
	 * Created only when the provider is an EntitlementService.
	 */
	private Signal.Handler<String>	_tokenChangedHandler = null;
	//Authentication provider
	private AuthenticationProvider _authenticationProvider;

	@Inject 
	AuthenticationApi(AuthenticationProvider authenticationProvider) {
		_authenticationProvider = authenticationProvider;
	}

	@Override
	public String getName() {
		return "authenticationService";
	}
	
	@Override
	public JSONObject onActivate() {
		//Create listener for log in changes
		_authenticationChangedHandler = new Signal.Handler<Boolean>() {
				@Override
				public void onDispatch(Boolean isAuthenticated) {
					try {
						// A null path makes org.json drop the path key, so the pushed message
						// holds only the update object with the new state, the user name and the
						// token.
						sendUpdate(getUpdateJson(null, isAuthenticated));
					} catch (JSONException e) {
						DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
					}
				}
			};
			_authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
			
		//Create listener for token changes
		if(_authenticationProvider instanceof EntitlementService) {	
			_tokenChangedHandler = new Signal.Handler<String>() {
				@Override
				public void onDispatch(String token) {
					try {
						// Passing null for isAuthenticated leaves out isUserAuthenticated and
						// userName, so a token change sends only the token.
						sendUpdate(getTokenUpdateJson(null));
					} catch (JSONException e) {
						DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
					}
				}
			};
			((EntitlementService)_authenticationProvider).getTokenChangedSignal().add(_tokenChangedHandler);
		}

		return super.onActivate();

	} 
	
	@Override
	protected JSONObject getInitJson() {
		JSONObject result = null;
		try {
			// Unlike the pushed updates, the init message includes the path and the state read
			// from the provider at this moment.
			result = getUpdateJson(getName(), _authenticationProvider.isAuthenticated());
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
		
		return result;
	} 
	
	@Override
	protected void call(JsApiAction action) {
		try {
			String method =  action.data.getString("method");

			// Sign-in is requested only while nobody is signed in; any other method, or a
			// signed-in user, is ignored without a log entry.
			if(method.equals("displaySignIn") && !_authenticationProvider.isAuthenticated()) {
				//Sign-in can only be shown from the library screen
				final Activity currentActivity = MainApplication.getCurrentActivity();
				if (currentActivity instanceof LibraryActivity) {
					// runOnUiThread runs the code at once when already on the UI thread and posts
					// it otherwise, so showAuthentication always touches the UI from that thread.
					currentActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((LibraryActivity) currentActivity).showAuthentication();
						}
					});
				}
			}

		} catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}
	
	private JSONObject getTokenUpdateJson(String path) throws JSONException {
		return getUpdateJson(path, null);
	}
	
	/**
	 * Builds {path, update:{token}}, and when isAuthenticated is given it also adds
	 * isUserAuthenticated and userName. For example, a signed-in provider that is not an
	 * EntitlementService yields isUserAuthenticated true with userName "" and token "".
	 */
	private JSONObject getUpdateJson(String path, Boolean isAuthenticated) throws JSONException {
		JSONObject json = new JSONObject();
		JSONObject update = new JSONObject();
		
		String userName = null;
		String token = null;
		
		if(_authenticationProvider instanceof EntitlementService) {			
			token = ((EntitlementService)_authenticationProvider).getToken();
			userName = ((EntitlementService)_authenticationProvider).getUserName();
		}
		
		json.put("path", path);
		
		//Get update event: authentication has changed
		if (isAuthenticated != null) {			
			update.put("isUserAuthenticated", isAuthenticated);
			update.put("userName", userName == null ? "" : userName);
		}
		
		update.put("token", token == null ? "" : token);
		json.put("update", update);
		
		return json;
	}
}
