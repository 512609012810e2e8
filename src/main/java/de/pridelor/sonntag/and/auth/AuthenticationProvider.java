package de.pridelor.sonntag.and.auth;

import de.pridelor.sonntag.and.signal.Signal;

/**
 * Whoever decides whether the user is signed in: the entitlement service, or the distribution
 * service in content-viewer mode.
 */
public interface AuthenticationProvider {
	/**
	 * Signs the user out; the authentication changed signal then carries false.
	 */
	public void logout();

	/**
	 * Gives the current state. To hear of later changes, listen to the authentication changed
	 * signal.
	 */
	public boolean isAuthenticated();

	/**
	 * Dispatched with the new state whenever the user signs in or out.
	 */
	public Signal<Boolean> getAuthenticationChangedSignal();
}
