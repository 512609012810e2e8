/*
 * Describes ApplicationModule to the Dagger 1 runtime through plain code instead of reflection. It
 * lists the members-injection keys and static-injection classes the module declares, creates the
 * module, and registers twelve bindings keyed by fully qualified type name. Each binding is a
 * nested adapter whose get() forwards to one @Provides method on the shared module instance. The
 * five bindings for the application objects, context, graph and resources are unscoped; the other
 * seven are singletons. Two adapters depend on other bindings: they resolve them by key in
 * attach(), report them in getDependencies(), and their get() works only after the linker has
 * attached them.
 */
package de.pridelor.sonntag.and;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.reader.ARApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import de.pridelor.sonntag.and.auth.AuthenticationProvider;
import de.pridelor.sonntag.and.configuration.SettingsService;
import de.pridelor.sonntag.and.content.overlays.AnimatorSetFactory;
import de.pridelor.sonntag.and.folioview.controller.FolioViewUtils;
import de.pridelor.sonntag.and.image.BitmapFactory;
import de.pridelor.sonntag.and.library.operation.BaseFolioDownload;
import de.pridelor.sonntag.and.library.operation.BaseSectionDownload;
import de.pridelor.sonntag.and.library.operation.DownloadManager;
import de.pridelor.sonntag.and.library.operation.FolioArchive;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.model.OtherFolioPart;
import de.pridelor.sonntag.and.model.Section;
import de.pridelor.sonntag.and.model.Subscription;
import de.pridelor.sonntag.and.pdf.MuPdfLibrary;
import de.pridelor.sonntag.and.persistence.ApplicationOpenHelper;
import de.pridelor.sonntag.and.signal.collection.SignalingArrayList;
import de.pridelor.sonntag.and.signal.collection.SignalingHashMap;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ApplicationModule.
 *
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Members-injection keys, each made of the prefix "members/" plus a binary class name, so nested
   * classes use $, as in OverlayActionTasks$ParallelActionTask. They follow the injects list on
   * ApplicationModule's annotation entry for entry and in the same order. These are the types a
   * graph built from this module accepts for ObjectGraph.inject(), so adding a type to the
   * annotation without adding it here leaves the two descriptions out of step.
   */
  private static final String[] INJECTS = { "members/de.pridelor.sonntag.and.utils.ActivityLifecycleService", "members/de.pridelor.sonntag.and.utils.AlertUtils", "members/de.pridelor.sonntag.and.analytics.AnalyticsAppStartCloseMonitor", "members/de.pridelor.sonntag.and.jsapi.AnalyticsApi", "members/de.pridelor.sonntag.and.analytics.AnalyticsFolioController", "members/de.pridelor.sonntag.and.analytics.AnalyticsOverlayTrackingMonitor", "members/de.pridelor.sonntag.and.persistence.ApplicationOpenHelper", "members/de.pridelor.sonntag.and.model.Article", "members/de.pridelor.sonntag.and.folioview.controller.ArticleContentViewController", "members/de.pridelor.sonntag.and.folioview.view.ArticleInfoView", "members/de.pridelor.sonntag.and.library.operation.ArticleParse", "members/de.pridelor.sonntag.and.folioview.controller.ArticleViewController", "members/de.pridelor.sonntag.and.content.AssetView", "members/de.pridelor.sonntag.and.auth.AuthenticationFragment", "members/de.pridelor.sonntag.and.auth.AuthenticationHandler", "members/de.pridelor.sonntag.and.auth.AuthenticationHandlerFactory", "members/de.pridelor.sonntag.and.auth.AuthProgressDialogFactory", "members/de.pridelor.sonntag.and.content.overlays.BackgroundAudioService", "members/de.pridelor.sonntag.and.utils.concurrent.BackgroundExecutor", "members/de.pridelor.sonntag.and.image.BitmapFactory", "members/de.pridelor.sonntag.and.image.BitmapPool", "members/de.pridelor.sonntag.and.utils.BitmapUtils", "members/de.pridelor.sonntag.and.content.overlays.ButtonOverlayView", "members/de.pridelor.sonntag.and.configuration.SettingsService", "members/de.pridelor.sonntag.and.content.ContentFactory", "members/de.pridelor.sonntag.and.content.delegates.ContentLifecycleDelegateFactory", "members/de.pridelor.sonntag.and.folioview.model.ContentViewModel", "members/de.pridelor.sonntag.and.library.CoverGridView", "members/de.pridelor.sonntag.and.library.CoverView", "members/de.pridelor.sonntag.and.content.overlays.CrossfadeOverlayView", "members/de.pridelor.sonntag.and.content.CrossfadeView", "members/de.pridelor.sonntag.and.content.overlays.CustomVideoControls", "members/de.pridelor.sonntag.and.content.overlays.CustomVideoView", "members/de.pridelor.sonntag.and.jsapi.DeviceApi", "members/de.pridelor.sonntag.and.jsapi.ConfigurationApi", "members/de.pridelor.sonntag.and.utils.DeviceUtils", "members/de.pridelor.sonntag.and.jsapi.DialogApi", "members/de.pridelor.sonntag.and.entitlement.DirectEntitlementParser", "members/de.pridelor.sonntag.and.entitlement.DirectEntitlementService", "members/de.pridelor.sonntag.and.distribution.DistributionService", "members/de.pridelor.sonntag.and.webview.DpsAbstractWebView", "members/de.pridelor.sonntag.and.webview.DpsWebViewClient", "members/de.pridelor.sonntag.and.webview.DpsWebViewGestureListener", "members/de.pridelor.sonntag.and.webview.DpsWebViewJavascriptInterface", "members/de.pridelor.sonntag.and.library.EntitlementBannerView", "members/de.pridelor.sonntag.and.entitlement.EntitlementService", "members/de.pridelor.sonntag.and.entitlement.EntitlementXmlParser", "members/de.pridelor.sonntag.and.utils.ExternalIntentHandler", "members/de.pridelor.sonntag.and.utils.FileUtils", "members/de.pridelor.sonntag.and.model.Folio", "members/de.pridelor.sonntag.and.folioview.FolioActivity", "members/de.pridelor.sonntag.and.library.operation.FolioArchive", "members/de.pridelor.sonntag.and.utils.FolioDescriptorUtils", "members/de.pridelor.sonntag.and.model.FolioFactory", "members/de.pridelor.sonntag.and.jsapi.FolioDataApi", "members/de.pridelor.sonntag.and.library.operation.FolioDownload", "members/de.pridelor.sonntag.and.library.FolioOpenController", "members/de.pridelor.sonntag.and.library.operation.FolioParse", "members/de.pridelor.sonntag.and.library.preview.FolioPreviewProvider", "members/de.pridelor.sonntag.and.library.preview.FolioPreviewProviderDependencyFactory", "members/de.pridelor.sonntag.and.library.operation.FolioPurchase", "members/de.pridelor.sonntag.and.library.operation.FolioUpdate", "members/de.pridelor.sonntag.and.folioview.controller.FolioViewController", "members/de.pridelor.sonntag.and.folioview.model.FolioViewModel", "members/de.pridelor.sonntag.and.folioview.controller.FolioViewUtils", "members/de.pridelor.sonntag.and.foliomodel.parser.FolioXmlReader", "members/de.pridelor.sonntag.and.library.operation.GetFolioInfo", "members/de.pridelor.sonntag.and.content.overlays.FullscreenCustomVideoControls", "members/de.pridelor.sonntag.and.content.overlays.FullscreenVideoActivity", "members/de.pridelor.sonntag.and.HtmlLibraryFragment", "members/de.pridelor.sonntag.and.library.HtmlLibraryView", "members/de.pridelor.sonntag.and.content.HtmlAssetView", "members/de.pridelor.sonntag.and.net.HttpUrlConnectionFactory", "members/de.pridelor.sonntag.and.utils.HttpUtils", "members/de.pridelor.sonntag.and.content.overlays.ImageOverlayView", "members/de.pridelor.sonntag.and.content.overlays.ImagePanOverlayView", "members/de.pridelor.sonntag.and.content.overlays.ImageSequenceOverlayView", "members/de.pridelor.sonntag.and.webview.JavascriptEventToViewerGesture", "members/de.pridelor.sonntag.and.jsapi.JsApiMediator", "members/de.pridelor.sonntag.and.utils.JsonUtils", "members/de.pridelor.sonntag.and.LibraryActivity", "members/de.pridelor.sonntag.and.jsapi.LibraryApi", "members/de.pridelor.sonntag.and.jsapi.LibraryApiMediator", "members/de.pridelor.sonntag.and.library.model.LibraryModel", "members/de.pridelor.sonntag.and.library.operation.LibraryUpdate", "members/de.pridelor.sonntag.and.library.model.LibraryViewModel", "members/de.pridelor.sonntag.and.library.operation.LoadPreview", "members/de.pridelor.sonntag.and.logging.LoggingService", "members/de.pridelor.sonntag.and.content.MediaPlaybackManager", "members/de.pridelor.sonntag.and.utils.MediaUtils", "members/de.pridelor.sonntag.and.content.MemoryManager", "members/de.pridelor.sonntag.and.persistence.ModelObjectCache", "members/de.pridelor.sonntag.and.content.overlays.MultiStateOverlayView", "members/de.pridelor.sonntag.and.NativeLibraryFragment", "members/de.pridelor.sonntag.and.folioview.controller.NavigationController", "members/de.pridelor.sonntag.and.utils.NetworkUtils", "members/de.pridelor.sonntag.and.utils.NotificationHelper", "members/de.pridelor.sonntag.and.analytics.OmnitureTracker", "members/de.pridelor.sonntag.and.library.operation.OperationFactory", "members/de.pridelor.sonntag.and.library.operation.OperationManager", "members/de.pridelor.sonntag.and.model.OtherFolioPart", "members/de.pridelor.sonntag.and.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask", "members/de.pridelor.sonntag.and.content.overlays.binding.OverlayActionTasks$ParallelActionTask", "members/de.pridelor.sonntag.and.content.overlays.binding.OverlayBindingActionService", "members/de.pridelor.sonntag.and.analytics.overlays.OverlayStartTracker", "members/de.pridelor.sonntag.and.analytics.overlays.OverlayTracker", "members/de.pridelor.sonntag.and.library.operation.PartDownload", "members/de.pridelor.sonntag.and.pdf.PdfManager", "members/de.pridelor.sonntag.and.persistence.PersistenceManager", "members/de.pridelor.sonntag.and.library.operation.PersistenceUtils", "members/de.pridelor.sonntag.and.library.PreviewCachingStrategyFactory", "members/de.pridelor.sonntag.and.utils.PreferencesService", "members/de.pridelor.sonntag.and.purchasing.PurchasingServiceFactory", "members/de.pridelor.sonntag.and.jsapi.ReadingApi", "members/de.pridelor.sonntag.and.jsapi.ReadingApiMediator", "members/de.pridelor.sonntag.and.library.operation.RegisterReceipt", "members/de.pridelor.sonntag.and.content.RendererFactory", "members/de.pridelor.sonntag.and.utils.RenditionUtils", "members/de.pridelor.sonntag.and.content.overlays.ScrollableFrameOverlayView", "members/de.pridelor.sonntag.and.utils.factories.ScrollerFactory", "members/de.pridelor.sonntag.and.folioview.view.ScrollView2D", "members/de.pridelor.sonntag.and.placeholder.SdcardBrowserActivity", "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder", "members/de.pridelor.sonntag.and.model.Section", "members/de.pridelor.sonntag.and.library.operation.SectionDownload", "members/de.pridelor.sonntag.and.library.operation.SectionUpdate", "members/de.pridelor.sonntag.and.library.settings.SettingsActivity", "members/de.pridelor.sonntag.and.jsapi.SettingsApi", "members/de.pridelor.sonntag.and.library.settings.SettingsFragment", "members/de.pridelor.sonntag.and.utils.SharedPreferencesFactory", "members/de.pridelor.sonntag.and.signal.SignalFactory", "members/de.pridelor.sonntag.and.library.operation.SignIn", "members/de.pridelor.sonntag.and.library.operation.SignOut", "members/de.pridelor.sonntag.and.utils.StorageLocation", "members/de.pridelor.sonntag.and.utils.StorageLocationFactory", "members/de.pridelor.sonntag.and.library.settings.StorageSelectorFragment", "members/com.nostra13.universalimageloader.utils.StorageUtils", "members/de.pridelor.sonntag.and.webview.InAppBrowserFragment", "members/de.pridelor.sonntag.and.content.overlays.SlideshowAnimator", "members/de.pridelor.sonntag.and.library.operation.StackDownloadManager", "members/de.pridelor.sonntag.and.utils.factories.StreamFactory", "members/de.pridelor.sonntag.and.model.Subscription", "members/de.pridelor.sonntag.and.library.operation.Subscribe", "members/de.pridelor.sonntag.and.jsapi.TransactionApi", "members/de.pridelor.sonntag.and.utils.concurrent.ThreadUtils", "members/de.pridelor.sonntag.and.folioview.toc.TocListAdapter", "members/de.pridelor.sonntag.and.folioview.toc.TocListView", "members/de.pridelor.sonntag.and.folioview.toc.TocListItemView", "members/de.pridelor.sonntag.and.analytics.TrackerService", "members/de.pridelor.sonntag.and.analytics.TrackerServiceUtils", "members/android.support.v4.util.TimeUtils", "members/de.pridelor.sonntag.and.persistence.UpgradeHelper", "members/de.pridelor.sonntag.and.analytics.overlays.VideoOverlayTracker", "members/de.pridelor.sonntag.and.content.overlays.VideoOverlayView", "members/de.pridelor.sonntag.and.folioview.model.VideoOverlayViewModel", "members/de.pridelor.sonntag.and.folioview.controller.ViewControllerFactory", "members/com.adobe.dps.sdk.ViewerSdkService", "members/de.pridelor.sonntag.and.utils.factories.ViewFactory", "members/de.pridelor.sonntag.and.library.operation.ViewFolio", "members/de.pridelor.sonntag.and.content.overlays.web.WebOverlayView", "members/de.pridelor.sonntag.and.WebViewActivity", "members/de.pridelor.sonntag.and.web.WebViewUtils" };
  private static final Class<?>[] STATIC_INJECTIONS = { BitmapFactory.class, FolioViewUtils.class, BaseFolioDownload.class, BaseSectionDownload.class, FolioArchive.class, Article.class, Folio.class, MuPdfLibrary.class, OtherFolioPart.class, Section.class, SignalingHashMap.class, SignalingArrayList.class, Subscription.class, ARApp.class };
  /**
   * No included modules. Every dependency the bindings request must therefore be met by this
   * module's own bindings, by just-in-time bindings, or by modules combined with it when the graph
   * is built.
   */
  private static final Class<?>[] INCLUDES = {  };

  public ApplicationModule$$ModuleAdapter() {
    // The arguments in order are: the injectable keys, the static-injection classes, overrides =
    // false (these bindings do not replace others with the same key), the included modules,
    // complete = true (the module's dependencies must all resolve), and library = true (bindings
    // that no entry point uses are not reported as errors).
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * Used when the graph creates the module itself rather than receiving an instance.
   */
  @Override protected ApplicationModule newModule() {
    // The no-argument constructor leaves the module's application reference null. Providers that
    // read that reference rely on being given an instance built with the application instead.
    return new ApplicationModule();
  }

  /**
   * Puts each binding under the key a dependent uses to request it. For example, the Context key
   * is the one the ApplicationOpenHelper adapter asks the linker for in attach(). All twelve
   * adapters receive the same module object, so the state they share is whatever that one instance
   * holds. Application, MainApplication and Context get separate adapters even though the module
   * returns one object for all three.
   */
  @Override public void getBindings(Map<String, Binding<?>> map) {
    map.put("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.put("de.pridelor.sonntag.and.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    map.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    // Registering ObjectGraph as a key lets injected classes ask for the graph itself and look up
    // bindings at run time.
    map.put("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    map.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    map.put("de.pridelor.sonntag.and.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.put("de.pridelor.sonntag.and.library.operation.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    map.put("de.pridelor.sonntag.and.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    map.put("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    // The key is the AuthenticationProvider interface. The concrete service behind it is picked
    // inside the module method, not here.
    map.put("de.pridelor.sonntag.and.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    map.put("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    // The ScheduledExecutorService key also covers requests that name this exact type. Requests
    // for plain ExecutorService would need their own binding.
    map.put("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * A {@code javax.inject.Provider} implementation of {@link ApplicationModule#provideApplication()}.
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<Application>
      implements Provider<Application> {
    /**
     * The module whose provideApplication() this binding calls. It is set once in the constructor.
     */
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // The arguments are: the key the binding answers to, a null members key because this binding
      // does no members injection, singleton = false, and the provider's name for error messages.
      // Because the binding is not a singleton, the runtime does not cache the result, and every
      // injection calls get() again.
      super("android.app.Application", null, false, "de.pridelor.sonntag.and.ApplicationModule.provideApplication()");
      this.module = module;
      // Library bindings are exempt from the unused-binding check. Without this, an application
      // graph that never injects Application could fail validation.
      setLibrary(true);
    }

    @Override public Application get() {
      // Unscoped, but always the same object, since the module returns the one application it
      // holds.
      return module.provideApplication();
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation of {@link ApplicationModule#provideMainApplication()}.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends Binding<MainApplication>
      implements Provider<MainApplication> {
    /**
     * This is the same module instance that the other eleven adapters hold.
     */
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      // Not a singleton, so every request for MainApplication runs provideMainApplication() again.
      super("de.pridelor.sonntag.and.MainApplication", null, false, "de.pridelor.sonntag.and.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override public MainApplication get() {
      // This returns the module's stored application typed as MainApplication. Dependents that
      // need its extra methods, such as getApplicationGraph(), can ask for this key instead of
      // Application.
      return module.provideMainApplication();
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation of {@link ApplicationModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends Binding<Context> implements Provider<Context> {
    /**
     * The module that supplies the context on each get().
     */
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // Unscoped binding for the Context key. It is the binding that the ApplicationOpenHelper
      // adapter resolves in its attach().
      super("android.content.Context", null, false, "de.pridelor.sonntag.and.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Returns the application object as the Context. Every injected Context is therefore
      // application-wide, not tied to an activity.
      return module.provideContext();
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation of {@link ApplicationModule#provideGraph()}.
   */
  public static final class ProvideGraphProvidesAdapter extends Binding<ObjectGraph> implements Provider<ObjectGraph> {
    /**
     * Holds the module used to reach the application's graph.
     */
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      // Not a singleton, so each request asks the application for its graph again. If the
      // application replaced its graph, later requests would see the new one.
      super("dagger.ObjectGraph", null, false, "de.pridelor.sonntag.and.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ObjectGraph get() {
      // Has no dependencies of its own. Whether this returns a usable graph depends on the
      // application having created one before the request.
      return module.provideGraph();
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation of {@link ApplicationModule#provideResources()}.
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<Resources> implements Provider<Resources> {
    /**
     * Module used to read the application's resources on each get().
     */
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      // Unscoped: every request for Resources reaches the module again.
      super("android.content.res.Resources", null, false, "de.pridelor.sonntag.and.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Resources get() {
      // Calls provideResources(), which asks the application for its resources.
      return module.provideResources();
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation of {@link ApplicationModule#providesApplicationOpenHelper(android.content.Context)}.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<ApplicationOpenHelper>
      implements Provider<ApplicationOpenHelper> {
    /**
     * Set in attach() to the binding for the Context key. It stays null until then, so get() must
     * not run before linking.
     */
    private Binding<Context> appContext;
    /**
     * Module that builds the helper from the resolved context.
     */
    private final ApplicationModule module;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      // singleton = true matches @Singleton on the module method. The runtime creates the helper
      // once per graph and hands the cached instance to every later request.
      super("de.pridelor.sonntag.and.persistence.ApplicationOpenHelper", null, true, "de.pridelor.sonntag.and.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * The linker calls this while linking. It resolves the context dependency by the same string
     * key that getBindings registered it under. If the key cannot be found, linking of this
     * binding fails rather than get() failing later.
     */
    @Override public void attach(Linker linker) {
      // The second argument names ApplicationModule as the requester, which the linker uses in
      // error messages.
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class);
    }

    /**
     * Reports the Context binding as a provision dependency, so graph validation and dependency
     * analysis see that this helper needs a Context. Members-injection dependencies are left empty
     * because none exist.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appContext);
    }

    @Override public ApplicationOpenHelper get() {
      // Resolves the context first, then passes it to the module method. With the Context binding
      // above, that context is the application itself.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation of {@link ApplicationModule#provideDownloadManager()}.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<DownloadManager>
      implements Provider<DownloadManager> {
    /**
     * Module holding the application that the download manager is built with.
     */
    private final ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
      // singleton = true, so every class injecting DownloadManager shares one instance per graph.
      super("de.pridelor.sonntag.and.library.operation.DownloadManager", null, true, "de.pridelor.sonntag.and.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public DownloadManager get() {
      // The module returns a StackDownloadManager. Callers see it only through the DownloadManager
      // type.
      return module.provideDownloadManager();
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation of {@link ApplicationModule#provideAnimatorSetFactory()}.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends Binding<AnimatorSetFactory>
      implements Provider<AnimatorSetFactory> {
    /**
     * Module that creates the factory.
     */
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      // A singleton binding with no dependencies, so it needs no attach() or getDependencies()
      // override.
      super("de.pridelor.sonntag.and.content.overlays.AnimatorSetFactory", null, true, "de.pridelor.sonntag.and.ApplicationModule.provideAnimatorSetFactory()");
      this.module = module;
      setLibrary(true);
    }

    @Override public AnimatorSetFactory get() {
      // Called at most once per graph because of the singleton flag. After that the runtime serves
      // the cached factory.
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation of {@link ApplicationModule#provideConnectivityManager()}.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<ConnectivityManager>
      implements Provider<ConnectivityManager> {
    /**
     * Module that looks up the system connectivity service.
     */
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      // singleton = true: the system service is looked up once per graph and then reused.
      super("android.net.ConnectivityManager", null, true, "de.pridelor.sonntag.and.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ConnectivityManager get() {
      // The module reads the service through MainApplication's static context. This binding
      // therefore works without going through the module's own application field.
      return module.provideConnectivityManager();
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation of {@link ApplicationModule#provideAuthenticationProvider(de.pridelor.sonntag.and.configuration.SettingsService)}.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<AuthenticationProvider>
      implements Provider<AuthenticationProvider> {
    private Binding<SettingsService> settingsService;
    /**
     * Module whose provider picks the authentication service.
     */
    private final ApplicationModule module;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      // Singleton: the service picked on the first request is reused for the whole graph.
      super("de.pridelor.sonntag.and.auth.AuthenticationProvider", null, true, "de.pridelor.sonntag.and.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Resolves SettingsService by its fully qualified name. If no binding or injectable
     * constructor exists for that key, linking fails here.
     */
    @Override public void attach(Linker linker) {
      // ApplicationModule is recorded as the requester so that a missing SettingsService is
      // reported against this module.
      settingsService = (Binding<SettingsService>) linker.requestBinding("de.pridelor.sonntag.and.configuration.SettingsService", ApplicationModule.class);
    }

    /**
     * Declares SettingsService as the only provision dependency of this binding.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(settingsService);
    }

    @Override public AuthenticationProvider get() {
      // Gets the settings first, then passes them to the module. The module uses them to choose
      // between two services fetched from the application graph.
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation of {@link ApplicationModule#provideImageLoader()}.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<ImageLoader>
      implements Provider<ImageLoader> {
    /**
     * Module that configures and returns the image loader.
     */
    private final ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      // Singleton: configuration and initialisation happen on the first request only.
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "de.pridelor.sonntag.and.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ImageLoader get() {
      // The module returns the library's process-wide ImageLoader after initialising it. Injected
      // and directly fetched loaders are therefore the same object.
      return module.provideImageLoader();
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation of {@link ApplicationModule#provideScheduledExecutor()}.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<ScheduledExecutorService>
      implements Provider<ScheduledExecutorService> {
    /**
     * Module that builds the executor.
     */
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      // Singleton, so all injectors share one pool instead of each getting new threads.
      super("java.util.concurrent.ScheduledExecutorService", null, true, "de.pridelor.sonntag.and.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ScheduledExecutorService get() {
      // The module creates the pool with six core threads. Its threads are named through
      // ThreadUtils' thread factory.
      return module.provideScheduledExecutor();
    }
  }
}
