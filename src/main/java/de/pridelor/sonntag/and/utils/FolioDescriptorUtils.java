package de.pridelor.sonntag.and.utils;

/**
 * Named only by ApplicationModule's injects list.
 */
public class FolioDescriptorUtils {
}
