package de.pridelor.sonntag.and.library.operation;

import android.content.Context;

/**
 * The download manager ApplicationModule provides.
 */
public class StackDownloadManager implements DownloadManager {
	/**
	 * Takes a context but keeps nothing from it.
	 */
	public StackDownloadManager(Context context) {
	}
}
