/*
 * Adapts a PDF document to a page-rendering view. Each document owns one PageView, and
 * asynchronous bitmap requests go through it. Until onOpened marks the document as opened, a
 * request opens the document rather than asking for a page bitmap.
 */
package de.pridelor.sonntag.and.pdf;

import com.adobe.reader.ARDocViewManager;
import com.adobe.reader.PageView;

import de.pridelor.sonntag.and.image.RefCountedBitmap;

public class TetraPdfDocument extends PdfDocument
{
	private final PageView _pageView;
	
	public TetraPdfDocument(TetraPdfLibrary pdfLibrary, String filePath)
	{
		super(pdfLibrary, filePath);
		_pageView = new PageView(this);
	}

	@Override
	public synchronized void close()
	{
		super.close();
		
		_pageView.closeDocument();
	}
	
	public void postToWorkerThread(Runnable r)
	{
		if(_pdfLibrary == null)
		{
			throw new IllegalStateException("_pdfLibrary is null");
		}

		((TetraPdfLibrary)_pdfLibrary).postToWorkerThread(r);
	}

	@Override
	public synchronized void getPageBitmapAsync(PdfPageBitmapRequest request)
	{
		// Only one request may be outstanding at a time, so a second call while the flag is still
		// set throws.
		if(!_renderPending.compareAndSet(false, true))
		{
			throw new UnsupportedOperationException("Prior getPageBitmap has not returned.");
		}

		_pdfLibrary.onGetPageBitmap(this);
		
		if(!_opened)
		{
			_pageView.openDocument(request);
		}
		else
		{
			_pageView.getPageBitmap(request);
		}
	}
	
	@Override
	public RefCountedBitmap getPageBitmapSync(PdfPageBitmapRequest request)
	{
		// Stub
		return null;
	}

	@Override
	public void cancelGetPageBitmap()
	{
		// getAndSet clears the flag and forwards the cancel only when a request was pending, so a
		// repeated cancel does nothing.
		if(_renderPending.getAndSet(false))
		{
			_pageView.cancelGetPageBitmap();
		}
	}
	
	public void trimCache(ARDocViewManager parent)
	{
		if(_pdfLibrary != null)
		{
			((TetraPdfLibrary)_pdfLibrary).trimCache(parent);
		}
	}
	
	public void onOpened()
	{
		_opened = true;
	}

	public PageView getPageView()
	{
		return _pageView;
	}
}
