package de.pridelor.sonntag.and.content.overlays;

/**
 * Named only by ApplicationModule's injects list.
 */
public class SlideshowAnimator {
}
