/*
 * Checks, under Robolectric, that stored folios survive an app restart and a schema upgrade. The
 * first test writes folios, re-runs the application's onCreate to reload the library, checks the
 * reloaded values and that unpersist removes a row. The second builds a version 5 folio table by
 * hand and runs the open helper's upgrade on it.
 */
package de.pridelor.sonntag.and.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.library.model.LibraryModel;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.model.vo.FolioDescriptor;
import de.pridelor.sonntag.and.testing.TestLibrary;

import java.io.File;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoredLibraryTest {

	@Test
	public void libraryIsReloadedAfterARestart() throws Exception {
		TestLibrary.clear();
		Folio stored = TestLibrary.addFolio("a", "com.example.a", "integrator");
		TestLibrary.addFolio("b", "com.example.b", null);
		FolioDescriptor descriptor = new FolioDescriptor();
		descriptor.subscriberId = "sub-1";
		// Gives a a subscriber id, so the reload can show a field set after the row was written.
		stored.updateWith(this, descriptor);
		get(LibraryModel.class).persist();

		// Re-running onCreate rebuilds the library from the table, as on a restart.
		MainApplication.getApplication().onCreate();
		Map<String, Folio> folios = get(LibraryModel.class).getFolios();
		// Keys are sorted through a TreeSet so the check does not depend on the map's order.
		assertEquals("[a, b]", new TreeSet<String>(folios.keySet()).toString());
		Folio loaded = folios.get("a");
		// The reloaded folio must be a new object, so the values below come from the table and not
		// from the one still held.
		assertNotSame(stored, loaded);
		assertEquals("integrator sub-1", loaded.getEntitlementType() + " " + loaded.getSubscriberId());
		descriptor.subscriberId = "sub-2";
		// A subscriber id other than the stored sub-1 must count as a change, so updateWith
		// returns true.
		assertTrue(loaded.updateWith(this, descriptor));
		loaded.unpersist();

		// After unpersist only b is left to reload.
		MainApplication.getApplication().onCreate();
		assertEquals("[b]", get(LibraryModel.class).getFolios().keySet().toString());
	}

	@Test
	public void version5DatabaseGetsTheCurrentTables() throws Exception {
		ApplicationOpenHelper helper = get(ApplicationOpenHelper.class);
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				new File(MainApplication.getAppContext().getCacheDir(), "v5.db"), null);
		// This table has no subscriber columns, so after the upgrade a's subscriberId reads as
		// null while its old values remain.
		db.execSQL("CREATE TABLE folio (id VARCHAR PRIMARY KEY, productId VARCHAR, title VARCHAR, free BOOLEAN,"
				+ " entitlementType VARCHAR)");
		db.execSQL("INSERT INTO folio (id, productId, entitlementType) VALUES (?, ?, ?)",
				new Object[] { "a", "com.example.a", "purchase" });
		helper.onUpgrade(db, helper.getConnectionSource(), 5, 7);

		Dao<Folio, String> dao = DaoManager.createDao(new AndroidConnectionSource(db), Folio.class);
		Folio folio = dao.queryForId("a");
		assertEquals("com.example.a purchase null", folio.getProductId() + " " + folio.getEntitlementType() + " "
				+ folio.getSubscriberId());

		// An empty in-memory database with no folio table must also upgrade without throwing.
		helper.onUpgrade(SQLiteDatabase.create(null), helper.getConnectionSource(), 5, 7);
	}

	private static <T> T get(Class<T> type) {
		return MainApplication.getApplication().getApplicationGraph().get(type);
	}
}
