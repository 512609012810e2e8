/*
 * Opens the app's SQLite database through ORMLite, using table config from a raw resource.
 * onCreate is left empty, and upgrades go to the injected UpgradeHelper. The constructor allows
 * only one instance and registers two custom data persisters.
 */
package de.pridelor.sonntag.and.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.field.DataPersisterManager;
import com.j256.ormlite.support.ConnectionSource;

import de.pridelor.sonntag.and.R;
import de.pridelor.sonntag.and.persistence.datatypes.FolioPartType;
import de.pridelor.sonntag.and.persistence.datatypes.OperationType;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper
{
	private static final String DATABASE_NAME = "de.pridelor.sonntag.and.db";
	private static final int DATABASE_VERSION = 7;
	private static final AtomicInteger _instanceCount = new AtomicInteger(0);
	
	@Inject UpgradeHelper _upgradeHelper;

	@Inject
	public ApplicationOpenHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);

		// The counter records each construction. A second one is undone before throwing, so the
		// count stays at one.
		if(_instanceCount.incrementAndGet() != 1)
		{
			_instanceCount.decrementAndGet();
			throw new IllegalStateException("Only one instance of ApplicationOpenHelper should exist. Use Dagger Injection!");
		}
		
		DataPersisterManager.registerDataPersisters(FolioPartType.getSingleton());
		DataPersisterManager.registerDataPersisters(OperationType.getSingleton());
	}
	
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion)
	{
		// Relies on _upgradeHelper having been injected. A helper built without member injection
		// would throw a NullPointerException here.
		_upgradeHelper.upgradeDatabase(db, oldVersion, newVersion);
	}
}
