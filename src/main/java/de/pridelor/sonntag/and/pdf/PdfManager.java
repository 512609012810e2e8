package de.pridelor.sonntag.and.pdf;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the app's one PDF library, set up on first use.
 */
@Singleton
public class PdfManager
{
	private final Context _context;
	private PdfLibrary _pdfLibrary = null;

	@Inject
	public PdfManager(Context context)
	{
		_context = context;
	}

	public synchronized PdfLibrary getPdfLibrary()
	{
		// Created once, under the lock, so every caller gets the same library instance.
		if(_pdfLibrary == null)
		{
			_pdfLibrary = new TetraPdfLibrary(_context);
		}
		return _pdfLibrary;
	}
}
