package de.pridelor.sonntag.and.library.model;

/**
 * Named only by ApplicationModule's injects list.
 */
public class LibraryViewModel {
}
