package de.pridelor.sonntag.and.library;

/**
 * Named only by ApplicationModule's injects list.
 */
public class FolioOpenController {
}
