package de.pridelor.sonntag.and.foliomodel;

import android.net.Uri;

/**
 * A web page: a file of the article (its uri is a file uri inside the article folder) or an
 * http(s) url. With autoStart it loads when it comes into view, else when it is tapped.
 */
public class WebviewOverlay extends Overlay {
    /**
     * A scheme-less uri in Folio.xml becomes a file uri inside the article folder.
     */
    public Uri uri;
    public boolean autoStart;
}
