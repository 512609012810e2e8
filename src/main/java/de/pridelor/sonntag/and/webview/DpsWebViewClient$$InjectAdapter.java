package de.pridelor.sonntag.and.webview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.pridelor.sonntag.and.folioview.controller.NavigationController;
import de.pridelor.sonntag.and.utils.NetworkUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representation of all injectable members (fields and methods). We use a single class
 * for efficiency: this only enumerates @Inject-annotated members once.
 */
public final class DpsWebViewClient$$InjectAdapter extends Binding<DpsWebViewClient> implements MembersInjector<DpsWebViewClient>, Provider<DpsWebViewClient> {
  private Binding<NetworkUtils> _networkUtils;
  private Binding<NavigationController> _navigationController;

  public DpsWebViewClient$$InjectAdapter() {
    // Keyed by class name. The false flag means it is not a singleton, so each get() builds a new
    // client.
    super("de.pridelor.sonntag.and.webview.DpsWebViewClient", "members/de.pridelor.sonntag.and.webview.DpsWebViewClient", false, DpsWebViewClient.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Both bindings are requested through the linker, with DpsWebViewClient named as the class
    // that requires them.
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("de.pridelor.sonntag.and.utils.NetworkUtils", DpsWebViewClient.class);
    _navigationController = (Binding<NavigationController>) linker.requestBinding("de.pridelor.sonntag.and.folioview.controller.NavigationController", DpsWebViewClient.class);
  }

  /**
   * Used internally to obtain dependencies for recursive injection.
   * Note that this is <i>not</i> a full accounting of the binding's
   * dependencies, and should only be used to iterate over the object
   * graph. For example, this method doesn't return dependencies for
   * constructor injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectMembers) {
    // Both field bindings are reported as members-injection dependencies. injectMembersBindings is
    // left untouched.
    injectMembers.add(_networkUtils);
    injectMembers.add(_navigationController);
  }

  /**
   * Injects any {@code @Inject} fields and methods in {@code object},
   * and its superclasses.
   */
  @Override
  public void injectMembers(DpsWebViewClient object) {
    object._networkUtils = _networkUtils.get();
    object._navigationController = _navigationController.get();
  }

  @Override
  public DpsWebViewClient get() {
    // The constructor already injects from the application graph. injectMembers then sets both
    // fields again from this adapter's bindings.
    DpsWebViewClient result = new DpsWebViewClient();
    injectMembers(result);
    return result;
  }

}
