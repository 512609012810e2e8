package de.pridelor.sonntag.and.folioview.controller;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Also a static-injection class of ApplicationModule; it has no static fields to inject.
 */
@Singleton
public class FolioViewUtils {
	/**
	 * The graph makes the one shared instance through this constructor.
	 */
	@Inject
	public FolioViewUtils() {
	}
}
