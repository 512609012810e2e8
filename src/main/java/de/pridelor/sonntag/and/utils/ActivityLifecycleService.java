/*
 * Keeps the most recently resumed activity and signals every pause; the remaining lifecycle
 * callbacks exist only to satisfy the interface and do nothing.
 */
package de.pridelor.sonntag.and.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import de.pridelor.sonntag.and.signal.Signal;
import de.pridelor.sonntag.and.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Registered with the application for every activity's lifecycle; tells who is paused and which
 * activity is resumed.
 */
@Singleton
public class ActivityLifecycleService implements Application.ActivityLifecycleCallbacks {
	private final Signal<Activity> _activityPausedSignal;
	/**
	 * Null until the first resume, and null again after that activity pauses.
	 */
	private Activity _currentActivity = null;

	@Inject
	public ActivityLifecycleService(SignalFactory signalFactory) {
		_activityPausedSignal = signalFactory.createSignal();
	}

	public Signal<Activity> getActivityPausedSignal() {
		return _activityPausedSignal;
	}

	/**
	 * The activity resumed last, until it is paused.
	 */
	public Activity getCurrentActivity() {
		return _currentActivity;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		_currentActivity = activity;
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Cleared only when the paused activity is the current one, so a pause reported for
		// another activity never drops the one resumed since.
		if (_currentActivity == activity) {
			_currentActivity = null;
		}
		// Dispatched after clearing, so handlers that ask for the current activity get null when
		// it was the one paused.
		_activityPausedSignal.dispatch(activity);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
