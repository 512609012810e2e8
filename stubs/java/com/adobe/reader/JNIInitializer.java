package com.adobe.reader;

/**
 * Stand-in for the loader of the outside PDF renderer's native library. The stand-in renderer is
 * plain Java, so there is nothing to load and initialization always succeeds.
 */
public class JNIInitializer
{
	public static boolean ensureInit(String libraryPath)
	{
		return true;
	}
}
