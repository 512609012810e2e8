package de.pridelor.sonntag.and.net;

/**
 * Named only by ApplicationModule's injects list.
 */
public class HttpUrlConnectionFactory {
}
