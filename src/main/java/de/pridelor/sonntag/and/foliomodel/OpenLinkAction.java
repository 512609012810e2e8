package de.pridelor.sonntag.and.foliomodel;

import android.net.Uri;

/**
 * The action of opening a link: asks the user first when requestNavigationConfirmation is set;
 * with openInApplication an http(s) link opens inside this application (the in-app browser),
 * else another application opens it.
 */
public class OpenLinkAction {
    /**
     * A scheme-less uri in Folio.xml becomes a file uri inside the article folder; null when the
     * attribute is absent.
     */
    public Uri uri;
    public boolean requestNavigationConfirmation;
    public boolean openInApplication;

    public OpenLinkAction(Uri uri, boolean requestNavigationConfirmation, boolean openInApplication) {
        this.uri = uri;
        this.requestNavigationConfirmation = requestNavigationConfirmation;
        this.openInApplication = openInApplication;
    }
}
