package de.pridelor.sonntag.and.foliomodel;

import android.net.Uri;

/**
 * A web page: a file of the article (its uri is a file uri inside the article folder) or an
 * http(s) url.
 */
public class WebviewOverlay extends Overlay {
    public Uri uri;
}
