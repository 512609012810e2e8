package de.pridelor.sonntag.and.persistence;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Brings an older database to the current tables. Before version 7 the folio table had no
 * subscriber columns; tables are made on first use, so an older database may have no folio table.
 */
@Singleton
public class UpgradeHelper {
	@Inject
	public UpgradeHelper() {
	}

	public void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table check skips the ALTER when there is no folio table, because SQLite rejects
		// ALTER on a missing table. That table is created with all its columns on first use.
		if (oldVersion < 7 && DatabaseUtils.longForQuery(db,
				"SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { "folio" }) > 0) {
			// Two statements, because SQLite's ADD COLUMN adds only one column at a time.
			db.execSQL("ALTER TABLE folio ADD COLUMN subscriberId VARCHAR");
			db.execSQL("ALTER TABLE folio ADD COLUMN subscriberType VARCHAR");
		}
	}
}
