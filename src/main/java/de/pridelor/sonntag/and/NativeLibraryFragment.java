package de.pridelor.sonntag.and;

/**
 * Named only by ApplicationModule's injects list.
 */
public class NativeLibraryFragment {
}
