package de.pridelor.sonntag.and.signal.collection;

import de.pridelor.sonntag.and.signal.Signal;

import java.util.List;
import java.util.Map;

/**
 * A map that tells its listeners which values were added and which were removed.
 */
public interface SignalingMap<K, V> extends Map<K, V> {

	/**
	 * Each dispatch lists the values one change added.
	 */
	Signal<List<V>> getAddSignal();

	/**
	 * Each dispatch lists the values one change removed.
	 */
	Signal<List<V>> getRemoveSignal();

	/**
	 * A plain copy that signals nothing.
	 */
	Map<K, V> clone();
}
