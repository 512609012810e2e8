package de.pridelor.sonntag.and.testing;

import com.j256.ormlite.dao.Dao;

import dagger.ObjectGraph;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.library.model.LibraryModel;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.persistence.PersistenceManager;

/**
 * Stored folios for tests. Robolectric keeps OpenHelperManager's static helper, and so the open
 * database, between the tests of one sandbox: call clear() for a known library, and never release
 * the helper (ApplicationOpenHelper allows one instance per process).
 */
public class TestLibrary {

	/**
	 * Writes a folio row and puts the loaded folio into the running app's LibraryModel (which
	 * signals the page). The folio is injected and post-constructed as every loaded one.
	 */
	public static Folio addFolio(String id, String productId, String entitlementType) throws Exception {
		ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
		Dao<Folio, String> dao = graph.get(PersistenceManager.class).createDao(Folio.class);
		// INSERT OR REPLACE lets a test add the same id again without a key clash; the title is
		// "Folio " + id, e.g. "Folio a".
		dao.executeRaw("INSERT OR REPLACE INTO folio (id, productId, title, free, entitlementType) VALUES (?, ?, ?, 0, ?)",
				id, productId, "Folio " + id, entitlementType);
		Folio folio = dao.queryForId(id);
		graph.get(LibraryModel.class).getFolios().put(id, folio);
		return folio;
	}

	/**
	 * Empties the folio table, the loaded-folio cache and the running app's library, for a test
	 * that needs a known library.
	 */
	public static void clear() throws Exception {
		ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
		Dao<Folio, String> dao = graph.get(PersistenceManager.class).createDao(Folio.class);
		dao.executeRaw("DELETE FROM folio");
		// Without this, a later queryForId could return a cached object for a deleted id instead
		// of reading the new row.
		dao.clearObjectCache();
		graph.get(LibraryModel.class).getFolios().clear();
	}
}
