package de.pridelor.sonntag.and.foliomodel;

import android.net.Uri;

/**
 * A tappable area that opens its uri; optional images for its up and down states.
 */
public class HyperlinkOverlay extends Overlay {
    public Uri uri;
    public boolean requestNavigationConfirmation;
    public boolean openInApplication;
    /**
     * Kept as the attribute text, relative to the article folder; null when absent.
     */
    public String upStateAssetUri;
    public String downStateAssetUri;
}
