package de.pridelor.sonntag.and.folioview.model;

/**
 * Named only by ApplicationModule's injects list.
 */
public class ContentViewModel {
}
