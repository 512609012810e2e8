/*
 * An empty injectable singleton that Dagger builds with no dependencies.
 */
package de.pridelor.sonntag.and.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MediaUtils {
	@Inject
	public MediaUtils() {
	}
}
