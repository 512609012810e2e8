package com.adobe.reader;

/**
 * Stand-in for the outside PDF renderer's shared pool of page bitmaps. The stand-in keeps no
 * bitmaps (each page is drawn into a new one), so there is nothing to make room for or free.
 */
public class ARBitmapPool
{
	public void onNewPDFDocument()
	{
	}

	public void releaseResource()
	{
	}
}
