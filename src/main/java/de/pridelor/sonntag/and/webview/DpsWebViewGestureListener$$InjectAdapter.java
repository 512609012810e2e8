package de.pridelor.sonntag.and.webview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.pridelor.sonntag.and.analytics.TrackerService;

import java.util.Set;

/**
 * A binding representation of all injectable members (fields and methods). We use a single class
 * for efficiency: this only enumerates @Inject-annotated members once.
 */
public final class DpsWebViewGestureListener$$InjectAdapter extends Binding<DpsWebViewGestureListener> implements MembersInjector<DpsWebViewGestureListener> {
  private Binding<TrackerService> _trackerService;
  private Binding<de.pridelor.sonntag.and.folioview.gesture.OnGestureListener.SimpleOnGestureListener> supertype;

  public DpsWebViewGestureListener$$InjectAdapter() {
    // There is no provide key. The listener is only member-injected and never created by the
    // graph, since its constructor needs a DpsAbstractWebView.
    super(null, "members/de.pridelor.sonntag.and.webview.DpsWebViewGestureListener", false, DpsWebViewGestureListener.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _trackerService = (Binding<TrackerService>) linker.requestBinding("de.pridelor.sonntag.and.analytics.TrackerService", DpsWebViewGestureListener.class);
    // The superclass members binding is also requested, so its @Inject members get filled too.
    supertype = (Binding<de.pridelor.sonntag.and.folioview.gesture.OnGestureListener.SimpleOnGestureListener>) linker.requestBinding("members/de.pridelor.sonntag.and.folioview.gesture.OnGestureListener$SimpleOnGestureListener", DpsWebViewGestureListener.class, false, true);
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
    injectMembers.add(_trackerService);
    // Listing the superclass binding makes it part of the graph walk along with the field binding.
    injectMembers.add(supertype);
  }

  /**
   * Injects any {@code @Inject} fields and methods in {@code object},
   * and its superclasses.
   */
  @Override
  public void injectMembers(DpsWebViewGestureListener object) {
    object._trackerService = _trackerService.get();
    // This class's own field is set first, then the superclass members are injected.
    supertype.injectMembers(object);
  }

}
