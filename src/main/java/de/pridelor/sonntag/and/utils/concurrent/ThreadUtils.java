package de.pridelor.sonntag.and.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {

	private final Handler _mainHandler = new Handler(Looper.getMainLooper());

	@Inject
	public ThreadUtils() {
	}

	/**
	 * Threads are named "<name>-1", "<name>-2", ... in the order they are made.
	 */
	public static ThreadFactory getNamedThreadFactory(final String name) {
		return new ThreadFactory() {
			// One counter per factory, so each factory numbers its threads from 1.
			private final AtomicInteger _count = new AtomicInteger(0);

			@Override
			public Thread newThread(Runnable runnable) {
				return new Thread(runnable, name + "-" + _count.incrementAndGet());
			}
		};
	}

	/**
	 * Runs the runnable at once when called on the main thread, otherwise posts it there.
	 */
	public void runOnUiThread(Runnable runnable) {
		// Run inline on the main thread, so it finishes before the caller goes on; posting would
		// run it later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			_mainHandler.post(runnable);
		}
	}
}
