/*
 * Lets the Dagger 1 runtime create and fill the OverlayFactory singleton through field injection.
 * The linker first calls attach, which looks up one binding for each injected field by its fully
 * qualified class-name key. getDependencies then reports those bindings for graph checks. get
 * builds the object with the no-argument constructor and hands it to injectMembers, which copies
 * each dependency's value into the matching field. The binding fields stay null until attach has
 * run, so get and injectMembers depend on that call order.
 */
package de.pridelor.sonntag.and.content.overlays;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.pridelor.sonntag.and.content.MediaPlaybackManager;
import de.pridelor.sonntag.and.content.RendererFactory;
import de.pridelor.sonntag.and.content.overlays.binding.OverlayBindingActionService;
import de.pridelor.sonntag.and.folioview.controller.FolioViewUtils;
import de.pridelor.sonntag.and.folioview.model.FolioViewModel;
import de.pridelor.sonntag.and.image.BitmapFactory;
import de.pridelor.sonntag.and.pdf.PdfManager;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.utils.ActivityLifecycleService;
import de.pridelor.sonntag.and.utils.BitmapUtils;
import de.pridelor.sonntag.and.utils.MediaUtils;
import de.pridelor.sonntag.and.utils.concurrent.BackgroundExecutor;
import de.pridelor.sonntag.and.utils.concurrent.ThreadUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * Acts as the provider binding, the members injector and the javax Provider for OverlayFactory at
 * once, so one object answers both for a whole instance and for injection into an existing one.
 */
public final class OverlayFactory$$InjectAdapter extends Binding<OverlayFactory> implements MembersInjector<OverlayFactory>, Provider<OverlayFactory> {
  /**
   * Each field holds the linked binding for the OverlayFactory field of the same name; attach
   * fills them and injectMembers reads them.
   */
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;
  private Binding<OverlayBindingActionService> _bindingService;
  private Binding<BitmapUtils> _bitmapUtils;
  private Binding<BackgroundExecutor> _executor;
  private Binding<MediaPlaybackManager> _mediaManager;
  private Binding<MediaUtils> _mediaUtils;

  public OverlayFactory$$InjectAdapter() {
    // The first key requests a whole instance and the second, with the members prefix, requests
    // injection into an existing object; true marks the binding as a singleton, which matches the
    // @Singleton on the class.
    super("de.pridelor.sonntag.and.content.overlays.OverlayFactory", "members/de.pridelor.sonntag.and.content.overlays.OverlayFactory", true, OverlayFactory.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Every dependency is unqualified, so its key is just the class name, and a key that nothing
    // in the graph provides cannot be resolved by the linker. Passing OverlayFactory.class records
    // which class asked for the binding.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("de.pridelor.sonntag.and.content.RendererFactory", OverlayFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("de.pridelor.sonntag.and.folioview.controller.FolioViewUtils", OverlayFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("de.pridelor.sonntag.and.image.BitmapFactory", OverlayFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("de.pridelor.sonntag.and.pdf.PdfManager", OverlayFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("de.pridelor.sonntag.and.folioview.model.FolioViewModel", OverlayFactory.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("de.pridelor.sonntag.and.utils.concurrent.ThreadUtils", OverlayFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("de.pridelor.sonntag.and.signal.SignalFactory", OverlayFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("de.pridelor.sonntag.and.utils.ActivityLifecycleService", OverlayFactory.class);
    _bindingService = (Binding<OverlayBindingActionService>) linker.requestBinding("de.pridelor.sonntag.and.content.overlays.binding.OverlayBindingActionService", OverlayFactory.class);
    _bitmapUtils = (Binding<BitmapUtils>) linker.requestBinding("de.pridelor.sonntag.and.utils.BitmapUtils", OverlayFactory.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("de.pridelor.sonntag.and.utils.concurrent.BackgroundExecutor", OverlayFactory.class);
    _mediaManager = (Binding<MediaPlaybackManager>) linker.requestBinding("de.pridelor.sonntag.and.content.MediaPlaybackManager", OverlayFactory.class);
    _mediaUtils = (Binding<MediaUtils>) linker.requestBinding("de.pridelor.sonntag.and.utils.MediaUtils", OverlayFactory.class);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All thirteen bindings go into the members set and none into the get set, because the
    // constructor takes no arguments and every dependency arrives through a field.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
    injectMembersBindings.add(_bindingService);
    injectMembersBindings.add(_bitmapUtils);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_mediaManager);
    injectMembersBindings.add(_mediaUtils);
  }

  @Override public OverlayFactory get() {
    // Construction and injection are separate steps, so the new object has all its injected fields
    // null until injectMembers returns.
    OverlayFactory result = new OverlayFactory();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(OverlayFactory object) {
    // These direct assignments only compile because the fields are package-private and this class
    // is in the same package; each get asks its binding for the value at the moment of injection.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._threadUtils = _threadUtils.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
    object._bindingService = _bindingService.get();
    object._bitmapUtils = _bitmapUtils.get();
    object._executor = _executor.get();
    object._mediaManager = _mediaManager.get();
    object._mediaUtils = _mediaUtils.get();
  }
}
