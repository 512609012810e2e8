/*
 * Builds and injects AuthenticationApi instances for the Dagger 1 object graph. attach resolves
 * the AuthenticationProvider binding and the members binding of JsApiService. get constructs the
 * instance with the resolved provider, and injectMembers then fills the fields declared on the
 * parent class. attach must therefore run before either of these is used.
 */
package de.pridelor.sonntag.and.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.pridelor.sonntag.and.auth.AuthenticationProvider;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<de.pridelor.sonntag.and.jsapi.AuthenticationApi >} implementation
 * which satisfies JIT-injected requests for {@code
 * de.pridelor.sonntag.and.jsapi.AuthenticationApi} instances.
 *
 */
public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi> implements MembersInjector<AuthenticationApi>, Provider<AuthenticationApi> {
  private Binding<AuthenticationProvider> authenticationProvider;
  private Binding<JsApiService> supertype;

  public AuthenticationApi$$InjectAdapter() {
    // The true flag makes this a singleton binding, matching the class annotation.
    super("de.pridelor.sonntag.and.jsapi.AuthenticationApi", "members/de.pridelor.sonntag.and.jsapi.AuthenticationApi", true, AuthenticationApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("de.pridelor.sonntag.and.auth.AuthenticationProvider", AuthenticationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/de.pridelor.sonntag.and.jsapi.JsApiService", AuthenticationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The provider is needed for construction and the parent binding only for field injection, so
    // they go into separate sets that the graph checks before use.
    getBindings.add(authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AuthenticationApi get() {
    AuthenticationApi result = new AuthenticationApi(authenticationProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationApi object) {
    supertype.injectMembers(object);
  }

}
