package de.pridelor.sonntag.and.content;

/**
 * Load priorities of content. ContentType names which layer of an overlay a view is: the overlay
 * itself, a low-res background beneath it, or the high-res viewport rendering above it.
 */
public class LoadPriority {
    public enum ContentType
    {
        /**
         * These only name a layer; no priority value is attached to them here.
         */
        OVERLAY, OVERLAY_BACKGROUND, OVERLAY_VIEWPORT
    }
}
