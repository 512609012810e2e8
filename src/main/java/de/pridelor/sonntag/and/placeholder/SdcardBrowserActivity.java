package de.pridelor.sonntag.and.placeholder;

/**
 * Named only by ApplicationModule's injects list.
 */
public class SdcardBrowserActivity {
}
