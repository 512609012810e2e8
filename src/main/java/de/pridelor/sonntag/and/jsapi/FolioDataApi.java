package de.pridelor.sonntag.and.jsapi;

/**
 * Named only by ApplicationModule's injects list.
 */
public class FolioDataApi {
}
