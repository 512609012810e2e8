package de.pridelor.sonntag.and.webview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.pridelor.sonntag.and.folioview.controller.NavigationController;
import de.pridelor.sonntag.and.utils.ExternalIntentHandler;
import de.pridelor.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.Set;

/**
 * A binding representation of all injectable members (fields and methods). We use a single class
 * for efficiency: this only enumerates @Inject-annotated members once.
 */
public final class DpsWebViewJavascriptInterface$$InjectAdapter extends Binding<DpsWebViewJavascriptInterface> implements MembersInjector<DpsWebViewJavascriptInterface> {
  private Binding<NavigationController> _navigationController;
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<ThreadUtils> _threadUtils;

  public DpsWebViewJavascriptInterface$$InjectAdapter() {
    // There is no provide key. Instances come only from the public constructor, which injects
    // itself from the graph.
    super(null, "members/de.pridelor.sonntag.and.webview.DpsWebViewJavascriptInterface", false, DpsWebViewJavascriptInterface.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // All three field bindings are requested with this class named as the one requiring them.
    _navigationController = (Binding<NavigationController>) linker.requestBinding("de.pridelor.sonntag.and.folioview.controller.NavigationController", DpsWebViewJavascriptInterface.class);
    _externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("de.pridelor.sonntag.and.utils.ExternalIntentHandler", DpsWebViewJavascriptInterface.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("de.pridelor.sonntag.and.utils.concurrent.ThreadUtils", DpsWebViewJavascriptInterface.class);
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
    // All three are reported as members-injection dependencies. There is no superclass binding to
    // add.
    injectMembers.add(_navigationController);
    injectMembers.add(_externalIntentHandler);
    injectMembers.add(_threadUtils);
  }

  /**
   * Injects any {@code @Inject} fields and methods in {@code object},
   * and its superclasses.
   */
  @Override
  public void injectMembers(DpsWebViewJavascriptInterface object) {
    // Fields are set in declaration order. No superclass injection follows.
    object._navigationController = _navigationController.get();
    object._externalIntentHandler = _externalIntentHandler.get();
    object._threadUtils = _threadUtils.get();
  }

}
