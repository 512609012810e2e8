/*
 * Keeps the one running instance in a static field and builds the Dagger object graph in onCreate.
 * Code without a Context reaches the graph and the app context through the static getters. The
 * ActivityLifecycleService taken from the graph is registered for activity callbacks and answers
 * getCurrentActivity.
 */
package de.pridelor.sonntag.and;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

import de.pridelor.sonntag.and.utils.ActivityLifecycleService;
import de.pridelor.sonntag.and.utils.Version;

/**
 * Builds the application's object graph before anything asks for it, and tracks the activities.
 */
public class MainApplication extends Application {
	public static final Version VIEWER_VERSION = new Version(1, 0);

	private static MainApplication _application = null;

	private ObjectGraph _applicationGraph = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this line runs, getApplication and getAppContext return null.
		_application = this;
		_applicationGraph = ObjectGraph.create(new ApplicationModule(this));
		registerActivityLifecycleCallbacks(_applicationGraph.get(ActivityLifecycleService.class));
	}

	public static MainApplication getApplication() {
		return _application;
	}

	public static Context getAppContext() {
		return _application;
	}

	public ObjectGraph getApplicationGraph() {
		return _applicationGraph;
	}

	/**
	 * The resumed activity, or null while none is.
	 */
	public static Activity getCurrentActivity() {
		// Needs onCreate to have run first, because _application is null before then.
		return _application._applicationGraph.get(ActivityLifecycleService.class).getCurrentActivity();
	}
}
