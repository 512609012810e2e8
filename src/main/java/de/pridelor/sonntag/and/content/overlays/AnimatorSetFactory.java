package de.pridelor.sonntag.and.content.overlays;

/**
 * Provided by ApplicationModule; no overlay view uses it.
 */
public class AnimatorSetFactory {
}
