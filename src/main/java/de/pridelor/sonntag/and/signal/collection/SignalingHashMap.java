/*
 * Wraps HashMap's mutators so each change is reported on the add or remove signal only after the
 * underlying map has changed, so handlers already see the new contents; handlers run on the
 * caller's thread.
 */
package de.pridelor.sonntag.and.signal.collection;

import de.pridelor.sonntag.and.signal.Signal;
import de.pridelor.sonntag.and.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each change dispatches one signal carrying every value it added or removed. A value that
 * replaces another is signalled as a removal of the old one and an addition of the new one.
 */
public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V> {
	private static final long serialVersionUID = 1L;

	private final transient Signal<List<V>> _addSignal;
	private final transient Signal<List<V>> _removeSignal;

	public SignalingHashMap(SignalFactory signalFactory) {
		_addSignal = signalFactory.createSignal();
		_removeSignal = signalFactory.createSignal();
	}

	@Override
	public Signal<List<V>> getAddSignal() {
		return _addSignal;
	}

	@Override
	public Signal<List<V>> getRemoveSignal() {
		return _removeSignal;
	}

	@Override
	public V put(K key, V value) {
		V old = super.put(key, value);
		// Compares by reference: putting the same instance again signals nothing, and neither does
		// mapping a new key to null, since old is then null too. For example, put(k, x) on an
		// empty map adds [x]; a later put(k, y) removes [x] and then adds [y].
		if (old != value) {
			if (old != null) {
				_removeSignal.dispatch(Collections.singletonList(old));
			}
			_addSignal.dispatch(Collections.singletonList(value));
		}
		return old;
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		List<V> added = new ArrayList<V>();
		for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
			if (super.put(entry.getKey(), entry.getValue()) != entry.getValue()) {
				added.add(entry.getValue());
			}
		}
		if (!added.isEmpty()) {
			_addSignal.dispatch(added);
		}
	}

	@Override
	public V remove(Object key) {
		// Checked before removing, because a key mapped to null returns null just as an absent key
		// does.
		boolean present = containsKey(key);
		V old = super.remove(key);
		if (present) {
			_removeSignal.dispatch(Collections.singletonList(old));
		}
		return old;
	}

	@Override
	public void clear() {
		// Copied first, since values() is a live view that clear() would empty.
		List<V> removed = new ArrayList<V>(values());
		super.clear();
		if (!removed.isEmpty()) {
			_removeSignal.dispatch(removed);
		}
	}

	@Override
	public Map<K, V> clone() {
		return new HashMap<K, V>(this);
	}
}
