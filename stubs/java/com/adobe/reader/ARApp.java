package com.adobe.reader;

import android.content.Context;

/**
 * Stand-in for the outside PDF renderer's application state, which holds its shared bitmap pool.
 */
public class ARApp
{
	private static final ARBitmapPool _bitmapPool = new ARBitmapPool();

	/**
	 * The stand-in keeps no state that needs the context.
	 */
	public static void init(Context context)
	{
	}

	public static ARBitmapPool getBitmapPool()
	{
		return _bitmapPool;
	}
}
