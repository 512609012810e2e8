package de.pridelor.sonntag.and.foliomodel;

import android.graphics.Rect;

/**
 * One overlay of an article. Bounds are in article pixels for each orientation; an orientation
 * without bounds shows no overlay. Asset uris in subclasses are relative to the article folder.
 */
public abstract class Overlay {
    public String id;
    /**
     * Right and bottom are x + width and y + height; null hides the overlay in that orientation.
     */
    public Rect portraitBounds;
    public Rect landscapeBounds;
    public String contentDescriptionForAutomation;
}
