package de.pridelor.sonntag.and.foliomodel;

/**
 * A video, by a uri relative to the article folder or an http(s) url; with autoStart it plays
 * autoStartDelay ms after it comes into view.
 */
public class VideoOverlay extends Overlay {
    /**
     * Kept as the attribute text; unlike link and web view uris, it is not turned into a Uri.
     */
    public String uri;
    public boolean autoStart;
    public int autoStartDelay;
}
