/*
 * Supplies PersistenceManager to the Dagger graph. attach looks up the cache and database-helper
 * bindings. get constructs the manager with its empty constructor and fills both fields.
 */
package de.pridelor.sonntag.and.persistence;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PersistenceManager$$InjectAdapter extends Binding<PersistenceManager> implements MembersInjector<PersistenceManager>, Provider<PersistenceManager>
{
	private Binding<ModelObjectCache> _modelObjectCache;
	private Binding<ApplicationOpenHelper> _helper;

	public PersistenceManager$$InjectAdapter()
	{
		super("de.pridelor.sonntag.and.persistence.PersistenceManager", "members/de.pridelor.sonntag.and.persistence.PersistenceManager", true, PersistenceManager.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker)
	{
		// These keys have no members/ prefix, so they request full providers, and the singleton
		// cache and helper instances are shared.
		_modelObjectCache = (Binding<ModelObjectCache>) linker.requestBinding("de.pridelor.sonntag.and.persistence.ModelObjectCache", PersistenceManager.class);
		_helper = (Binding<ApplicationOpenHelper>) linker.requestBinding("de.pridelor.sonntag.and.persistence.ApplicationOpenHelper", PersistenceManager.class);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		// Both are field injections, not constructor arguments, so getBindings stays empty.
		injectMembersBindings.add(_modelObjectCache);
		injectMembersBindings.add(_helper);
	}

	@Override
	public PersistenceManager get()
	{
		PersistenceManager result = new PersistenceManager();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(PersistenceManager object)
	{
		// attach must have run first, or both bindings are still null.
		object._modelObjectCache = _modelObjectCache.get();
		object._helper = _helper.get();
	}
}
