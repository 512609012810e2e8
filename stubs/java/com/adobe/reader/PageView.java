package com.adobe.reader;

import android.graphics.Bitmap;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.image.RefCountedBitmap;
import de.pridelor.sonntag.and.pdf.PdfPageBitmapRequest;
import de.pridelor.sonntag.and.pdf.TetraPdfDocument;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Stand-in for the outside PDF renderer's page view of one document. It loads the document's file
 * with PDFBox and answers each page request, on the library's worker thread, with the page drawn
 * by PDFBox onto white, scaled to the asked size; a page past the end is answered with null. A
 * request cancelled before it is answered gets no answer.
 */
public class PageView
{
	private final TetraPdfDocument _document;
	private PDDocument _pdf = null;
	private PdfPageBitmapRequest _pending = null;

	public PageView(TetraPdfDocument document)
	{
		_document = document;
	}

	/**
	 * Loads the file (unless it still is), tells the document it is open and answers the request. A
	 * file that cannot be loaded as a PDF is answered with a null bitmap.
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
						if(_pdf == null)
						{
							_pdf = Loader.loadPDF(new File(_document.getFilePath()));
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
		if(_pdf != null)
		{
			try
			{
				_pdf.close();
			}
			catch(IOException e)
			{
				DpsLog.e(DpsLogCategory.PDF, e);
			}
			_pdf = null;
		}
	}

	/**
	 * Draws the page onto white, each axis scaled to the asked size; null when the document is not
	 * loaded, the page is past the end or cannot be drawn. Synchronized so that closeDocument waits
	 * for a drawing in progress.
	 */
	private synchronized RefCountedBitmap drawPage(PdfPageBitmapRequest request)
	{
		if(_pdf == null || request.page < 0 || request.page >= _pdf.getNumberOfPages())
		{
			return null;
		}
		PDPage page = _pdf.getPage(request.page);
		PDRectangle box = page.getCropBox();
		boolean turned = page.getRotation() % 180 != 0;
		BufferedImage image = new BufferedImage(request.width, request.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		try
		{
			graphics.setBackground(Color.WHITE);
			graphics.clearRect(0, 0, request.width, request.height);
			new PDFRenderer(_pdf).renderPageToGraphics(request.page, graphics,
					request.width / (turned ? box.getHeight() : box.getWidth()),
					request.height / (turned ? box.getWidth() : box.getHeight()));
		}
		catch(IOException e)
		{
			DpsLog.e(DpsLogCategory.PDF, e, "PageView.drawPage %s", _document.getFilePath());
			return null;
		}
		finally
		{
			graphics.dispose();
		}
		int[] pixels = image.getRGB(0, 0, request.width, request.height, null, 0, request.width);
		Bitmap bitmap = Bitmap.createBitmap(request.width, request.height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, request.width, 0, 0, request.width, request.height);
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
