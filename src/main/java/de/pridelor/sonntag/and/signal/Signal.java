package de.pridelor.sonntag.and.signal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatches a value to every handler added to it, in the order they were added. A handler added
 * twice is called once.
 */
public class Signal<T> {

	public static abstract class Handler<T> {
		public abstract void onDispatch(T value);
	}

	/**
	 * Copy-on-write lets a handler add or remove handlers during dispatch; the running loop keeps
	 * its snapshot, so changes apply from the next dispatch.
	 */
	private final List<Handler<T>> _handlers = new CopyOnWriteArrayList<Handler<T>>();

	public void add(Handler<T> handler) {
		if (!_handlers.contains(handler)) {
			_handlers.add(handler);
		}
	}

	public void remove(Handler<T> handler) {
		_handlers.remove(handler);
	}

	public void dispatch(T value) {
		for (Handler<T> handler : _handlers) {
			handler.onDispatch(value);
		}
	}
}
