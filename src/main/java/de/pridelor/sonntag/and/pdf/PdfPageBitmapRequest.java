package de.pridelor.sonntag.and.pdf;

import de.pridelor.sonntag.and.image.RefCountedBitmap;

/**
 * Asks a PdfDocument for one page (0-based) rendered at width x height.
 */
public class PdfPageBitmapRequest
{
	public interface Callback
	{
		/**
		 * Called with null when the page could not be read. Whoever takes a non-null bitmap must
		 * release it.
		 */
		void onPageBitmap(RefCountedBitmap bitmap);
	}

	public final int page;
	public final int width;
	public final int height;
	public final Callback callback;

	public PdfPageBitmapRequest(int page, int width, int height, Callback callback)
	{
		this.page = page;
		this.width = width;
		this.height = height;
		this.callback = callback;
	}
}
