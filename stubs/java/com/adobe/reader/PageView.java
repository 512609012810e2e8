package com.adobe.reader;

import android.graphics.Bitmap;
import android.graphics.Color;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.image.RefCountedBitmap;
import de.pridelor.sonntag.and.pdf.PdfPageBitmapRequest;
import de.pridelor.sonntag.and.pdf.TetraPdfDocument;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the outside PDF renderer's page view of one document. It opens the document's file
 * and answers each page request, on the library's worker thread, with a plain white bitmap of the
 * asked size: page content is not drawn. A request cancelled before it is answered gets no answer.
 */
public class PageView
{
	private final TetraPdfDocument _document;
	private RandomAccessFile _file = null;
	private PdfPageBitmapRequest _pending = null;

	public PageView(TetraPdfDocument document)
	{
		_document = document;
	}

	/**
	 * Opens the file (unless it still is), tells the document it is open and answers the request. A
	 * file that cannot be opened is answered with a null bitmap.
	 */
	public synchronized void openDocument(final PdfPageBitmapRequest request)
	{
		_pending = request;
		_document.postToWorkerThread(new Runnable() {
			@Override
			public void run()
			{
				try
				{
					synchronized(PageView.this)
					{
						if(_file == null)
						{
							_file = new RandomAccessFile(_document.getFilePath(), "r");
						}
					}
				}
				catch(IOException e)
				{
					DpsLog.e(DpsLogCategory.PDF, e, "PageView.openDocument %s", _document.getFilePath());
					answer(request, null);
					return;
				}
				_document.onOpened();
				answer(request, drawPage(request));
			}
		});
	}

	public synchronized void getPageBitmap(final PdfPageBitmapRequest request)
	{
		_pending = request;
		_document.postToWorkerThread(new Runnable() {
			@Override
			public void run()
			{
				answer(request, drawPage(request));
			}
		});
	}

	public synchronized void cancelGetPageBitmap()
	{
		_pending = null;
	}

	public synchronized void closeDocument()
	{
		if(_file != null)
		{
			try
			{
				_file.close();
			}
			catch(IOException e)
			{
				DpsLog.e(DpsLogCategory.PDF, e);
			}
			_file = null;
		}
	}

	private static RefCountedBitmap drawPage(PdfPageBitmapRequest request)
	{
		Bitmap bitmap = Bitmap.createBitmap(request.width, request.height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		return new RefCountedBitmap(bitmap);
	}

	private synchronized void answer(PdfPageBitmapRequest request, RefCountedBitmap bitmap)
	{
		if(_pending == request)
		{
			_pending = null;
			_document.onPageBitmap(request, bitmap);
		}
		else if(bitmap != null)
		{
			bitmap.release();
		}
	}
}
