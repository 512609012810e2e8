package de.pridelor.sonntag.and.pdf;

import android.content.Context;

import com.adobe.reader.ARApp;
import com.adobe.reader.ARDocViewManager;
import com.adobe.reader.ARViewer;
import com.adobe.reader.JNIInitializer;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;

public class TetraPdfLibrary extends PdfLibrary
{
	/**
	 * Static, so all library instances share the most recently created viewer; it stays null if
	 * native initialization fails.
	 */
	private static ARViewer _arViewer = null;
	
	public TetraPdfLibrary(Context context)
	{
		super(context);

		// The native library must load before ARApp and the viewer are set up; on failure
		// newPdfDocument returns null and worker posts are dropped.
		_initialized = JNIInitializer.ensureInit(context.getApplicationInfo().dataDir + "/lib/libAdobeReader.so");
		if(_initialized)
		{
			ARApp.init(_appContext);
			_arViewer = new ARViewer(_appContext, this);
		}
		else
		{
			DpsLog.e(DpsLogCategory.PDF, "PdfLibrary initialization failed.");
		}
	}

	@Override
	public synchronized PdfDocument newPdfDocument(String filePath)
	{
		if(filePath == null || filePath.isEmpty())
		{
			throw new java.lang.IllegalArgumentException("PDF filePath argument is invalid.");
		}

		if(!_initialized)
		{
			return null;
		}
		
		ARApp.getBitmapPool().onNewPDFDocument();
		
		/*
		 * If we have a different filePath than what was cached
		 * We will create a new document and cache that
		 * instead.
		 */
		PdfDocument result = _pdfDocMap.get(filePath);
		// Documents are cached per path, so repeated calls return the same instance with one more
		// reference each.
		if(result == null)
		{
			DpsLog.d(DpsLogCategory.PDF, "PdfLibrary.newPdfDocument %s", filePath);
			result = new TetraPdfDocument(this, filePath);
			_pdfDocMap.put(filePath, result);
		}

		result.AddRef();

		return result;
	}
	
	@Override
	public void postToWorkerThread(Runnable r)
	{
		// Without a viewer the runnable is silently dropped, not run.
		if(_arViewer != null)
		{
			_arViewer.postToWorkerThread(r);
		}
	}
	
	@Override
	public synchronized void releaseResources()
	{
		super.releaseResources();

		// Trim the page view caches of all documents
		trimCache(null);
		
        // Release the shared bitmap pool
        ARApp.getBitmapPool().releaseResource();
	}
	
	/**
	 * If passing in a non-null manager, it will trim the cache of the
	 * PageView of PdfDocuments that are currently associated with the
	 * manager.
	 * 
	 * A Null value for 'manager' will trim the cache for all the documents
	 */
	public synchronized void trimCache(ARDocViewManager manager)
	{
		if(_arViewer != null)
		{
			_arViewer.trimCache(manager);
		}
	}
}
