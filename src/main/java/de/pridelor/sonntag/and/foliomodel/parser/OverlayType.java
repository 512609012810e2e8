package de.pridelor.sonntag.and.foliomodel.parser;

/**
 * The overlay kinds, one per element name in Folio.xml (the name in lower case).
 */
public enum OverlayType {
    /**
     * The default case of the reader reads IMAGESEQUENCE, so a new constant needs its own case
     * there.
     */
    WEBVIEW, IMAGE, HYPERLINK, BUTTON, MULTISTATE, SCROLLABLEFRAME, VIDEO, AUDIO, IMAGEPAN, IMAGESEQUENCE
}
