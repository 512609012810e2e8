package de.pridelor.sonntag.and.image;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Also a static-injection class of ApplicationModule; it has no static fields to inject.
 */
@Singleton
public class BitmapFactory
{
	/**
	 * Injectable constructor, so the graph can build its one singleton instance.
	 */
	@Inject
	public BitmapFactory()
	{
	}
}
