package de.pridelor.sonntag.and.analytics.overlays;

/**
 * Named only by ApplicationModule's injects list.
 */
public class VideoOverlayTracker {
}
