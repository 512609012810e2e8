package de.pridelor.sonntag.and.image;

import android.graphics.Bitmap;

/**
 * A bitmap handed out by the PDF library to one holder, who releases it when no longer needed.
 */
public class RefCountedBitmap
{
	private final Bitmap _bitmap;

	public RefCountedBitmap(Bitmap bitmap)
	{
		_bitmap = bitmap;
	}

	public Bitmap getBitmap()
	{
		return _bitmap;
	}

	/**
	 * Frees the bitmap's memory; it must not be drawn afterwards.
	 */
	public void release()
	{
		// Recycling cannot be undone; getBitmap still returns the same bitmap afterwards, now
		// recycled.
		_bitmap.recycle();
	}
}
