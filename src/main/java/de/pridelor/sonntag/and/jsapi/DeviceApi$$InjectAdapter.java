/*
 * Builds and injects DeviceApi instances for the Dagger 1 object graph. attach resolves
 * DeviceUtils, NetworkUtils and PurchasingServiceFactory plus the members binding of JsApiService.
 * get hands the three resolved services to the constructor in that order, and injectMembers then
 * sets the parent's fields. The argument order in get must match DeviceApi's constructor.
 */
package de.pridelor.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.pridelor.sonntag.and.purchasing.PurchasingServiceFactory;
import de.pridelor.sonntag.and.utils.DeviceUtils;
import de.pridelor.sonntag.and.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<de.pridelor.sonntag.and.jsapi.DeviceApi >} implementation
 * which satisfies JIT-injected requests for {@code
 * de.pridelor.sonntag.and.jsapi.DeviceApi} instances.
 *
 */
public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi> implements MembersInjector<DeviceApi>, Provider<DeviceApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<NetworkUtils> networkUtils;
  private Binding<PurchasingServiceFactory> purchasingServiceFactory;
  private Binding<JsApiService> supertype;

  public DeviceApi$$InjectAdapter() {
    // The true flag marks a singleton binding, matching the class annotation, so one instance is
    // shared across the graph.
    super("de.pridelor.sonntag.and.jsapi.DeviceApi", "members/de.pridelor.sonntag.and.jsapi.DeviceApi", true, DeviceApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("de.pridelor.sonntag.and.utils.DeviceUtils", DeviceApi.class);
    networkUtils = (Binding<NetworkUtils>) linker.requestBinding("de.pridelor.sonntag.and.utils.NetworkUtils", DeviceApi.class);
    purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("de.pridelor.sonntag.and.purchasing.PurchasingServiceFactory", DeviceApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/de.pridelor.sonntag.and.jsapi.JsApiService", DeviceApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listing the three constructor dependencies and the parent members binding lets the graph
    // check them before any instance is built.
    getBindings.add(deviceUtils);
    getBindings.add(networkUtils);
    getBindings.add(purchasingServiceFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DeviceApi get() {
    DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DeviceApi object) {
    // Only the parent's members are injected here; DeviceApi receives everything else through its
    // constructor.
    supertype.injectMembers(object);
  }

}
