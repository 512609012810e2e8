package de.pridelor.sonntag.and.library.settings;

/**
 * Named only by ApplicationModule's injects list.
 */
public class SettingsFragment {
}
