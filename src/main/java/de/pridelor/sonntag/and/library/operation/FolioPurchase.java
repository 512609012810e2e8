package de.pridelor.sonntag.and.library.operation;

/**
 * Named only by ApplicationModule's injects list.
 */
public class FolioPurchase {
}
