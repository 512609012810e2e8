/*
 * Lets cached entities opt into dependency injection and an initialization hook.
 */
package de.pridelor.sonntag.and.persistence;

public interface PostConstruct
{
	public boolean shouldPostConstruct();
	public void postConstruct();
}
