package de.pridelor.sonntag.and.library.operation;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.utils.concurrent.BackgroundExecutor;

import java.util.concurrent.FutureTask;

import javax.inject.Inject;

/**
 * A piece of work on the library. Made by OperationFactory, which injects it and calls
 * postConstruct; start() then runs doWork once.
 */
public abstract class Operation<T> {
	/**
	 * Names this operation in the model changes it makes (Folio.updateWith,
	 * LibraryModel.removeFolios).
	 */
	protected final Object _key = new Object();

	@Inject
	BackgroundExecutor _backgroundExecutor;

	private final boolean _inBackground;
	private Object _owner = null;
	private FutureTask<T> _task = null;

	/**
	 * inBackground: true runs doWork on the background executor, false on the thread that calls
	 * start().
	 */
	protected Operation(boolean inBackground) {
		_inBackground = inBackground;
	}

	/**
	 * The work itself; whatever it throws is logged.
	 */
	protected abstract void doWork() throws Throwable;

	/**
	 * Called once the operation is injected; subclasses set their owner here.
	 */
	public void postConstruct() {
	}

	/**
	 * The model object the operation works on.
	 */
	protected void setOwner(Object owner) {
		_owner = owner;
	}

	public void start() {
		// A new task is made on each call; cancel() reaches only the latest one.
		_task = new FutureTask<T>(new Runnable() {
			@Override
			public void run() {
				try {
					doWork();
				} catch (Throwable t) {
					// Logged and not rethrown, so the task completes normally and its result is
					// null.
					DpsLog.e(DpsLogCategory.OPERATION, t, "%s on %s failed", getClass().getSimpleName(), _owner);
				}
			}
		}, null);
		if (_inBackground) {
			_backgroundExecutor.execute(_task);
		} else {
			// Runs on the caller's thread; start returns only after doWork has finished.
			_task.run();
		}
	}

	/**
	 * Stops the operation if it has not run yet, or interrupts it while it runs.
	 */
	public void cancel() {
		// Before start there is no task, so a cancel then does nothing.
		if (_task != null) {
			// true interrupts a running doWork, which stops early only if it checks for
			// interruption.
			_task.cancel(true);
		}
	}
}
