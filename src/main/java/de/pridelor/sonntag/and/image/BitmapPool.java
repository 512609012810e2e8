package de.pridelor.sonntag.and.image;

/**
 * Named only by ApplicationModule's injects list.
 */
public class BitmapPool {
}
