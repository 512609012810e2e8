/*
 * Creates ORMLite DAOs on the shared database connection. It first creates each entity's table if
 * it is absent, then attaches the shared entity cache.
 */
package de.pridelor.sonntag.and.persistence;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PersistenceManager
{
	@Inject public PersistenceManager() { }

	@Inject ModelObjectCache _modelObjectCache;
	@Inject ApplicationOpenHelper _helper;

	public <T, ID> Dao<T, ID> createDao(Class<T> clazz, Class<ID> idType) throws SQLException
	{
		ConnectionSource cs = _helper.getConnectionSource();
		TableUtils.createTableIfNotExists(cs, clazz);
		Dao<T, ID> dao = DaoManager.createDao(cs, clazz);
		// With ModelObjectCache attached, queries return cached instances, and its post-construct
		// injection runs when an entity is stored.
		dao.setObjectCache(_modelObjectCache);
		return dao;
	}
	
	public <T> Dao<T, String> createDao(Class<T> clazz) throws SQLException
	{
		// A shortcut for entities whose ID is a String.
		return createDao(clazz, String.class);
	}
}
