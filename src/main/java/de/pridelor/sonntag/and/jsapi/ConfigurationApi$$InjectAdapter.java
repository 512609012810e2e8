/*
 * Builds and injects ConfigurationApi instances for the Dagger 1 object graph. attach resolves the
 * DeviceUtils and ExternalIntentHandler bindings plus the members binding of JsApiService. get
 * passes both resolved services to the constructor in that order and then runs injectMembers, so
 * the parent's fields are set too.
 */
package de.pridelor.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.pridelor.sonntag.and.utils.DeviceUtils;
import de.pridelor.sonntag.and.utils.ExternalIntentHandler;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<de.pridelor.sonntag.and.jsapi.ConfigurationApi >} implementation
 * which satisfies JIT-injected requests for {@code
 * de.pridelor.sonntag.and.jsapi.ConfigurationApi} instances.
 *
 */
public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi> implements MembersInjector<ConfigurationApi>, Provider<ConfigurationApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<ExternalIntentHandler> externalIntentHandler;
  private Binding<JsApiService> supertype;

  public ConfigurationApi$$InjectAdapter() {
    // The false flag makes this an unscoped binding, matching the class, which has no Singleton
    // annotation, so each get call builds a new instance.
    super("de.pridelor.sonntag.and.jsapi.ConfigurationApi", "members/de.pridelor.sonntag.and.jsapi.ConfigurationApi", false, ConfigurationApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("de.pridelor.sonntag.and.utils.DeviceUtils", ConfigurationApi.class);
    externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("de.pridelor.sonntag.and.utils.ExternalIntentHandler", ConfigurationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/de.pridelor.sonntag.and.jsapi.JsApiService", ConfigurationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both constructor dependencies go into the get set and the parent members binding into the
    // members set, so the graph can check all of them before any instance is built.
    getBindings.add(deviceUtils);
    getBindings.add(externalIntentHandler);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConfigurationApi get() {
    ConfigurationApi result = new ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConfigurationApi object) {
    supertype.injectMembers(object);
  }

}
