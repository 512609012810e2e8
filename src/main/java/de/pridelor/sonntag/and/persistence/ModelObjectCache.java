/*
 * Shares loaded ORMLite entities. When a new instance is first cached and it implements
 * PostConstruct, the cache injects its dependencies and runs its hook.
 */
package de.pridelor.sonntag.and.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ModelObjectCache extends ReferenceObjectCache
{
	@Inject ObjectGraph applicationGraph;
	
	@Inject
	public ModelObjectCache()
	{
		super(true);
	}
	
	@Override
	public <T, ID> void put(Class<T> clazz, ID id, T data)
	{
		T existingData = get(clazz, id);
		// Putting the same instance again is skipped, so injection and postConstruct run once per
		// cached object. silentPut skips both.
		if(existingData != data)
		{
			super.put(clazz, id, data);

			if(data instanceof PostConstruct)
			{
				PostConstruct c = (PostConstruct)data;
				if(c.shouldPostConstruct())
				{
					applicationGraph.inject(data);
					c.postConstruct();
				}
			}
		}
	}
	
	public <T, ID> void silentPut(Class<T> clazz, ID id, T data)
	{
		super.put(clazz, id, data);
	}
}
