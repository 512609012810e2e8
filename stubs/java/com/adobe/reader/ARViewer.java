package com.adobe.reader;

import android.content.Context;

import de.pridelor.sonntag.and.pdf.TetraPdfLibrary;
import de.pridelor.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the outside PDF renderer's viewer: runs the library's work, one job after another,
 * on its own worker thread.
 */
public class ARViewer
{
	private final ExecutorService _worker = Executors.newSingleThreadExecutor(ThreadUtils.getNamedThreadFactory("PdfWorker"));

	public ARViewer(Context context, TetraPdfLibrary library)
	{
	}

	public void postToWorkerThread(Runnable r)
	{
		_worker.execute(r);
	}

	/**
	 * The stand-in's page views cache no pages, so there is nothing to trim.
	 */
	public void trimCache(ARDocViewManager manager)
	{
	}
}
