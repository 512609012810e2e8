package de.pridelor.sonntag.and.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs work off the main thread on a shared pool of named threads.
 */
@Singleton
public class BackgroundExecutor implements Executor {
	/**
	 * A cached pool reuses idle threads, makes new ones without bound and ends threads idle for a
	 * minute.
	 */
	private final ExecutorService _executor = Executors.newCachedThreadPool(ThreadUtils
			.getNamedThreadFactory("BackgroundExecutor"));

	@Inject
	public BackgroundExecutor() {
	}

	@Override
	public void execute(Runnable command) {
		_executor.execute(command);
	}
}
