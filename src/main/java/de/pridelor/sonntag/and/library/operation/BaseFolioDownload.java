package de.pridelor.sonntag.and.library.operation;

/**
 * What every folio download is; a download runs in the background.
 */
public abstract class BaseFolioDownload<T> extends Operation<T> {
	protected BaseFolioDownload() {
		// True, so doWork always runs on the background executor. Folio.isDownloading tests for
		// this class.
		super(true);
	}
}
