package de.pridelor.sonntag.and.analytics;

import android.net.Uri;

import de.pridelor.sonntag.and.configuration.SettingsService;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.utils.concurrent.BackgroundExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sends each event to the analytics server named by the setting "Endpoints/Analytics", as a GET
 * whose query holds "event" (the event type's name) and the event's variables. Sending happens off
 * the calling thread; a failed send is logged and dropped.
 */
@Singleton
public class OmnitureTracker {
	private final SettingsService _settingsService;
	private final BackgroundExecutor _backgroundExecutor;

	@Inject
	public OmnitureTracker(SettingsService settingsService, BackgroundExecutor backgroundExecutor) {
		_settingsService = settingsService;
		_backgroundExecutor = backgroundExecutor;
	}

	public void track(TrackEventType eventType, Map<String, String> variables) {
		// The url is built on the calling thread, and only the request runs in the background. The
		// setting must be present, because getString gives null for an absent key.
		Uri.Builder builder = Uri.parse(_settingsService.getString("Endpoints/Analytics")).buildUpon();
		// Uri.Builder encodes each value. For example, productId "a b" is sent as
		// "...?event=URL_CLICK&productId=a%20b".
		builder.appendQueryParameter("event", eventType.name());
		for (Map.Entry<String, String> variable : variables.entrySet()) {
			builder.appendQueryParameter(variable.getKey(), variable.getValue());
		}
		// Final, so the background Runnable can use it.
		final String hit = builder.build().toString();

		_backgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(hit).openConnection();
					try {
						// getResponseCode sends the request. Only the status is read, never the
						// body.
						DpsLog.d(DpsLogCategory.ANALYTICS, "Sent %s: %d", hit, connection.getResponseCode());
					} finally {
						// Runs in finally, so the connection is freed even when reading the status
						// throws.
						connection.disconnect();
					}
				} catch (IOException e) {
					// Only IOException is caught. The hit is not retried.
					DpsLog.w(DpsLogCategory.ANALYTICS, e, "Cannot send %s", hit);
				}
			}
		});
	}
}
