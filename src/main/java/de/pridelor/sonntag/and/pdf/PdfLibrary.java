package de.pridelor.sonntag.and.pdf;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Opens PDF documents and renders their pages off the main thread. Documents are kept per file
 * path in _pdfDocMap, so all holders of one file share one document.
 */
public abstract class PdfLibrary
{
	protected final Context _appContext;
	/** False when the renderer could not be set up; no documents are made then. */
	protected boolean _initialized = false;
	protected final Map<String, PdfDocument> _pdfDocMap = new HashMap<String, PdfDocument>();

	public PdfLibrary(Context context)
	{
		// Keeps the application context rather than the caller's, so the library does not hold on
		// to an activity.
		_appContext = context.getApplicationContext();
	}

	/**
	 * Returns the document for the file with one more reference, which its holder gives back with
	 * PdfDocument.close(); null when the library is not initialized.
	 */
	public abstract PdfDocument newPdfDocument(String filePath);

	public abstract void postToWorkerThread(Runnable r);

	/**
	 * Drops the documents nobody holds any more.
	 */
	public synchronized void releaseResources()
	{
		// Entries are removed through the iterator; removing them from the map inside this loop
		// would throw ConcurrentModificationException.
		Iterator<PdfDocument> documents = _pdfDocMap.values().iterator();
		while(documents.hasNext())
		{
			// Documents that still have holders stay in the map and stay shared.
			if(documents.next()._refCount == 0)
			{
				documents.remove();
			}
		}
	}

	/**
	 * Called as a document starts a page render. The base library keeps nothing per render.
	 */
	public void onGetPageBitmap(PdfDocument document)
	{
	}
}
