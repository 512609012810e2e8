package de.pridelor.sonntag.and.distribution;

import de.pridelor.sonntag.and.auth.AuthenticationProvider;
import de.pridelor.sonntag.and.signal.Signal;
import de.pridelor.sonntag.and.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The authentication provider in content-viewer mode. Signing in belongs to an outside service,
 * so this only keeps the state and signals its change.
 */
@Singleton
public class DistributionService implements AuthenticationProvider {
	private final Signal<Boolean> _authenticationChangedSignal;
	/**
	 * Starts signed out on every launch; nothing here keeps it.
	 */
	private boolean _authenticated = false;

	@Inject
	public DistributionService(SignalFactory signalFactory) {
		_authenticationChangedSignal = signalFactory.createSignal();
	}

	/**
	 * Signals false only when the user was signed in.
	 */
	@Override
	public void logout() {
		// Only a real change is signalled, so listeners never get false twice in a row.
		if (_authenticated) {
			_authenticated = false;
			_authenticationChangedSignal.dispatch(false);
		}
	}

	@Override
	public boolean isAuthenticated() {
		return _authenticated;
	}

	@Override
	public Signal<Boolean> getAuthenticationChangedSignal() {
		return _authenticationChangedSignal;
	}
}
