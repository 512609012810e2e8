package de.pridelor.sonntag.and.analytics;

/**
 * Named only by ApplicationModule's injects list.
 */
public class AnalyticsAppStartCloseMonitor {
}
