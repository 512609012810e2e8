package de.pridelor.sonntag.and.library.model;

import com.j256.ormlite.dao.Dao;

import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.persistence.PersistenceManager;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.signal.collection.SignalingHashMap;
import de.pridelor.sonntag.and.signal.collection.SignalingMap;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library: every stored folio by id.
 */
@Singleton
public class LibraryModel {
	private final PersistenceManager _persistenceManager;
	private final SignalFactory _signalFactory;
	private SignalingMap<String, Folio> _folios = null;

	@Inject
	LibraryModel(PersistenceManager persistenceManager, SignalFactory signalFactory) {
		_persistenceManager = persistenceManager;
		_signalFactory = signalFactory;
	}

	/**
	 * Loads the folios from the database on the first call. When that fails the error is logged
	 * and the library starts empty.
	 */
	public synchronized SignalingMap<String, Folio> getFolios() {
		// Synchronized, so concurrent first calls query the table only once and all share one map.
		if (_folios == null) {
			// The map exists before the query runs, so a failed load leaves an empty map that is
			// never reloaded.
			_folios = new SignalingHashMap<String, Folio>(_signalFactory);
			try {
				for (Folio folio : folioDao().queryForAll()) {
					// Keyed by id; if two rows share an id, the one read last wins.
					_folios.put(folio.getId(), folio);
				}
			} catch (SQLException e) {
				DpsLog.e(DpsLogCategory.PERSISTENCE, e, "Cannot load the library");
			}
		}
		return _folios;
	}

	/**
	 * Writes every folio of the library to the database.
	 */
	public void persist() throws SQLException {
		Dao<Folio, String> dao = folioDao();
		// Copied first, so changes to the map while the rows are written do not disturb this loop.
		for (Folio folio : new ArrayList<Folio>(getFolios().values())) {
			// createOrUpdate inserts new folios and rewrites existing rows; folios already removed
			// from the map are not deleted here.
			dao.createOrUpdate(folio);
		}
	}

	/**
	 * Takes the folios out of the library on behalf of the operation the key names; their rows
	 * stay until persisted away (Folio.unpersist).
	 */
	public void removeFolios(Object key, List<Folio> folios) {
		// Removal is by id, and an id that is not in the library is skipped.
		for (Folio folio : folios) {
			getFolios().remove(folio.getId());
		}
	}

	private Dao<Folio, String> folioDao() throws SQLException {
		return _persistenceManager.createDao(Folio.class);
	}
}
