/*
 * Builds and injects AnalyticsApi instances for the Dagger 1 object graph. The linker first calls
 * attach to resolve the TrackerService binding and the members binding of JsApiService. get then
 * constructs the object with the resolved tracker and passes it through injectMembers, so fields
 * declared on the parent class are filled as well.
 */
package de.pridelor.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.pridelor.sonntag.and.analytics.TrackerService;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<de.pridelor.sonntag.and.jsapi.AnalyticsApi >} implementation
 * which satisfies JIT-injected requests for {@code
 * de.pridelor.sonntag.and.jsapi.AnalyticsApi} instances.
 *
 */
public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi> implements MembersInjector<AnalyticsApi>, Provider<AnalyticsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public AnalyticsApi$$InjectAdapter() {
    // The true flag marks a singleton binding, in line with the class annotation, so the graph
    // hands out one shared instance.
    super("de.pridelor.sonntag.and.jsapi.AnalyticsApi", "members/de.pridelor.sonntag.and.jsapi.AnalyticsApi", true, AnalyticsApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("de.pridelor.sonntag.and.analytics.TrackerService", AnalyticsApi.class);
    // Only field injection is requested for the parent class; JsApiService is never constructed
    // through this binding.
    supertype = (Binding<JsApiService>) linker.requestBinding("members/de.pridelor.sonntag.and.jsapi.JsApiService", AnalyticsApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AnalyticsApi get() {
    AnalyticsApi result = new AnalyticsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AnalyticsApi object) {
    supertype.injectMembers(object);
  }

}
