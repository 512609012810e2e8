/*
 * Supplies the ModelObjectCache to the Dagger graph. It builds the cache with the no-argument
 * constructor, sets applicationGraph, and then runs the ReferenceObjectCache member injector.
 */
package de.pridelor.sonntag.and.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

import dagger.MembersInjector;
import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ModelObjectCache$$InjectAdapter extends Binding<ModelObjectCache> implements MembersInjector<ModelObjectCache>, Provider<ModelObjectCache> {
  private Binding<ObjectGraph> applicationGraph;
  private Binding<ReferenceObjectCache> supertypeBinding;

  public ModelObjectCache$$InjectAdapter() {
    super("de.pridelor.sonntag.and.persistence.ModelObjectCache", "members/de.pridelor.sonntag.and.persistence.ModelObjectCache", true, ModelObjectCache.class);
  }

  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Requests the ObjectGraph itself, so the cache can inject the entities it stores.
    applicationGraph = (Binding<ObjectGraph>) linker.requestBinding("dagger.ObjectGraph", ModelObjectCache.class);
    supertypeBinding = (Binding<ReferenceObjectCache>) linker.requestBinding("members/com.j256.ormlite.dao.ReferenceObjectCache", ModelObjectCache.class, false, true);
  }

  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The constructor takes no arguments, so both bindings are member dependencies and getBindings
    // stays empty.
    injectMembersBindings.add(applicationGraph);
    injectMembersBindings.add(supertypeBinding);
  }

  public ModelObjectCache get() {
    ModelObjectCache result = new ModelObjectCache();
    injectMembers(result);
    return result;
  }

  public void injectMembers(ModelObjectCache object) {
    // The graph must be set before any put call on the cache, because put injects entities through
    // it.
    object.applicationGraph = applicationGraph.get();
    supertypeBinding.injectMembers(object);
  }
}
