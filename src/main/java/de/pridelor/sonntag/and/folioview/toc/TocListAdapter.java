package de.pridelor.sonntag.and.folioview.toc;

/**
 * Named only by ApplicationModule's injects list.
 */
public class TocListAdapter {
}
