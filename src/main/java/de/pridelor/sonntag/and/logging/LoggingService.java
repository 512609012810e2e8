package de.pridelor.sonntag.and.logging;

/**
 * Named only by ApplicationModule's injects list.
 */
public class LoggingService {
}
