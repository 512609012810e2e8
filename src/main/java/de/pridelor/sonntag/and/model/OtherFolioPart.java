package de.pridelor.sonntag.and.model;

/**
 * Named only by ApplicationModule's injects list.
 */
public class OtherFolioPart {
}
