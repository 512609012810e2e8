package de.pridelor.sonntag.and.utils.factories;

/**
 * Named only by ApplicationModule's injects list.
 */
public class StreamFactory {
}
