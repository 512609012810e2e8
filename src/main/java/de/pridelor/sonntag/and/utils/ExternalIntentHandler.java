package de.pridelor.sonntag.and.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.pridelor.sonntag.and.analytics.TrackerService;
import de.pridelor.sonntag.and.analytics.UrlDestination;
import de.pridelor.sonntag.and.foliomodel.parser.OverlayType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands URIs to other installed apps.
 */
@Singleton
public class ExternalIntentHandler {
	private final Context _context;
	private final TrackerService _trackerService;

	@Inject
	public ExternalIntentHandler(Context context, TrackerService trackerService) {
		_context = context;
		_trackerService = trackerService;
	}

	/**
	 * True when an installed app can view the URI.
	 */
	public boolean canHandleUri(Uri uri) {
		// resolveActivity gives null when no installed app takes the intent; this check never
		// starts an activity.
		return viewIntent(uri).resolveActivity(_context.getPackageManager()) != null;
	}

	/**
	 * Starts the app that views the URI and tracks the click; false when no app can.
	 */
	public boolean handleUriWithAnalytics(Uri uri, String overlayId, OverlayType overlayType) {
		if (!canHandleUri(uri)) {
			return false;
		}
		// The context may not be an activity, and starting from a non-activity context needs
		// NEW_TASK.
		_context.startActivity(viewIntent(uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		// Tracked only after the start call returns, so a URI no app takes is never counted.
		_trackerService.trackURLClicks(uri.toString(), UrlDestination.EXTERNAL, overlayId, overlayType);
		return true;
	}

	private static Intent viewIntent(Uri uri) {
		return new Intent(Intent.ACTION_VIEW, uri);
	}
}
