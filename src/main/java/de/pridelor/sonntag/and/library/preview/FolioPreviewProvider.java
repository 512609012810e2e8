package de.pridelor.sonntag.and.library.preview;

/**
 * Named only by ApplicationModule's injects list.
 */
public class FolioPreviewProvider {
}
