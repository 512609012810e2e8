package de.pridelor.sonntag.and.library.operation;

/**
 * The application's one download manager (ApplicationModule provides a StackDownloadManager).
 */
public interface DownloadManager {
}
