package de.pridelor.sonntag.and.folioview.view;

/**
 * Named only by ApplicationModule's injects list.
 */
public class ScrollView2D {
}
