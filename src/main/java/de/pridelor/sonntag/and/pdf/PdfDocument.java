package de.pridelor.sonntag.and.pdf;

import de.pridelor.sonntag.and.image.RefCountedBitmap;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One PDF file opened through a PdfLibrary. Holders take a reference with AddRef (the library's
 * newPdfDocument does) and give it back with close(). Pages are rendered one request at a time:
 * _renderPending is set while a request is out and cleared when it is answered or cancelled.
 */
public abstract class PdfDocument
{
	protected final PdfLibrary _pdfLibrary;
	protected final AtomicBoolean _renderPending = new AtomicBoolean(false);
	/** Set once the file is opened; the first page request opens it. */
	protected volatile boolean _opened = false;
	/**
	 * Read by PdfLibrary.releaseResources, which drops documents whose count is zero.
	 */
	int _refCount = 0;
	private final String _filePath;

	public PdfDocument(PdfLibrary pdfLibrary, String filePath)
	{
		_pdfLibrary = pdfLibrary;
		_filePath = filePath;
	}

	public String getFilePath()
	{
		return _filePath;
	}

	public synchronized void AddRef()
	{
		_refCount++;
	}

	/**
	 * Gives back one reference. With the last one the document counts as closed, so the next page
	 * request opens the file again.
	 */
	public synchronized void close()
	{
		_refCount--;
		if(_refCount == 0)
		{
			// Volatile, so render threads see this reset without taking the lock.
			_opened = false;
		}
	}

	/**
	 * Renders a page and answers through the request's callback, on the library's worker thread.
	 */
	public abstract void getPageBitmapAsync(PdfPageBitmapRequest request);

	public abstract RefCountedBitmap getPageBitmapSync(PdfPageBitmapRequest request);

	public abstract void cancelGetPageBitmap();

	/**
	 * The renderer's answer to the pending request (bitmap null when the page could not be read).
	 * A cancelled request is not answered: its bitmap is released.
	 */
	public void onPageBitmap(PdfPageBitmapRequest request, RefCountedBitmap bitmap)
	{
		// compareAndSet lets exactly one of answer and cancel claim the pending request. The other
		// side's bitmap is released, never delivered.
		if(_renderPending.compareAndSet(true, false))
		{
			request.callback.onPageBitmap(bitmap);
		}
		else if(bitmap != null)
		{
			// No holder will ever see this bitmap, so it is recycled here rather than left in
			// memory.
			bitmap.release();
		}
	}
}
