/*
 * Supplies application-wide objects to the Dagger 1 graph, starting from one MainApplication held
 * in _app. Five unscoped providers return the application itself (as Application, MainApplication
 * and Context), its graph, and its resources. Seven @Singleton providers each build a shared
 * service once per graph: the ORMLite database helper, the download manager, an animator-set
 * factory, the connectivity service, an authentication provider, the image loader and a six-thread
 * scheduled executor. Two of those providers call back into _app.getApplicationGraph(), so the
 * application's graph must already exist when they first run. The annotation lists the classes the
 * graph may inject and the classes whose static fields it fills.
 */
package de.pridelor.sonntag.and;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dagger.ObjectGraph;
import dagger.Provides;

import de.pridelor.sonntag.and.analytics.AnalyticsAppStartCloseMonitor;
import de.pridelor.sonntag.and.analytics.AnalyticsFolioController;
import de.pridelor.sonntag.and.analytics.AnalyticsOverlayTrackingMonitor;
import de.pridelor.sonntag.and.analytics.OmnitureTracker;
import de.pridelor.sonntag.and.analytics.TrackerService;
import de.pridelor.sonntag.and.analytics.TrackerServiceUtils;
import de.pridelor.sonntag.and.analytics.overlays.OverlayStartTracker;
import de.pridelor.sonntag.and.analytics.overlays.OverlayTracker;
import de.pridelor.sonntag.and.analytics.overlays.VideoOverlayTracker;
import de.pridelor.sonntag.and.auth.AuthProgressDialogFactory;
import de.pridelor.sonntag.and.auth.AuthenticationFragment;
import de.pridelor.sonntag.and.auth.AuthenticationHandler;
import de.pridelor.sonntag.and.auth.AuthenticationHandlerFactory;
import de.pridelor.sonntag.and.auth.AuthenticationProvider;
import de.pridelor.sonntag.and.configuration.SettingsService;
import de.pridelor.sonntag.and.content.AssetView;
import de.pridelor.sonntag.and.content.ContentFactory;
import de.pridelor.sonntag.and.content.CrossfadeView;
import de.pridelor.sonntag.and.content.HtmlAssetView;
import de.pridelor.sonntag.and.content.MediaPlaybackManager;
import de.pridelor.sonntag.and.content.MemoryManager;
import de.pridelor.sonntag.and.content.RendererFactory;
import de.pridelor.sonntag.and.content.delegates.ContentLifecycleDelegateFactory;
import de.pridelor.sonntag.and.content.overlays.AnimatorSetFactory;
import de.pridelor.sonntag.and.content.overlays.BackgroundAudioService;
import de.pridelor.sonntag.and.content.overlays.ButtonOverlayView;
import de.pridelor.sonntag.and.content.overlays.CrossfadeOverlayView;
import de.pridelor.sonntag.and.content.overlays.CustomVideoControls;
import de.pridelor.sonntag.and.content.overlays.CustomVideoView;
import de.pridelor.sonntag.and.content.overlays.FullscreenCustomVideoControls;
import de.pridelor.sonntag.and.content.overlays.FullscreenVideoActivity;
import de.pridelor.sonntag.and.content.overlays.ImageOverlayView;
import de.pridelor.sonntag.and.content.overlays.ImagePanOverlayView;
import de.pridelor.sonntag.and.content.overlays.ImageSequenceOverlayView;
import de.pridelor.sonntag.and.content.overlays.MultiStateOverlayView;
import de.pridelor.sonntag.and.content.overlays.ScrollableFrameOverlayView;
import de.pridelor.sonntag.and.content.overlays.SlideshowAnimator;
import de.pridelor.sonntag.and.content.overlays.VideoOverlayView;
import de.pridelor.sonntag.and.content.overlays.binding.OverlayActionTasks;
import de.pridelor.sonntag.and.content.overlays.binding.OverlayBindingActionService;
import de.pridelor.sonntag.and.content.overlays.web.WebOverlayView;
import de.pridelor.sonntag.and.distribution.DistributionService;
import de.pridelor.sonntag.and.entitlement.DirectEntitlementParser;
import de.pridelor.sonntag.and.entitlement.DirectEntitlementService;
import de.pridelor.sonntag.and.entitlement.EntitlementService;
import de.pridelor.sonntag.and.entitlement.EntitlementXmlParser;
import de.pridelor.sonntag.and.foliomodel.parser.FolioXmlReader;
import de.pridelor.sonntag.and.folioview.FolioActivity;
import de.pridelor.sonntag.and.folioview.controller.ArticleContentViewController;
import de.pridelor.sonntag.and.folioview.controller.ArticleViewController;
import de.pridelor.sonntag.and.folioview.controller.FolioViewController;
import de.pridelor.sonntag.and.folioview.controller.FolioViewUtils;
import de.pridelor.sonntag.and.folioview.controller.NavigationController;
import de.pridelor.sonntag.and.folioview.controller.ViewControllerFactory;
import de.pridelor.sonntag.and.folioview.model.ContentViewModel;
import de.pridelor.sonntag.and.folioview.model.FolioViewModel;
import de.pridelor.sonntag.and.folioview.model.VideoOverlayViewModel;
import de.pridelor.sonntag.and.folioview.toc.TocListAdapter;
import de.pridelor.sonntag.and.folioview.toc.TocListItemView;
import de.pridelor.sonntag.and.folioview.toc.TocListView;
import de.pridelor.sonntag.and.folioview.view.ArticleInfoView;
import de.pridelor.sonntag.and.folioview.view.ScrollView2D;
import de.pridelor.sonntag.and.image.BitmapFactory;
import de.pridelor.sonntag.and.image.BitmapPool;
import de.pridelor.sonntag.and.jsapi.AnalyticsApi;
import de.pridelor.sonntag.and.jsapi.ConfigurationApi;
import de.pridelor.sonntag.and.jsapi.DeviceApi;
import de.pridelor.sonntag.and.jsapi.DialogApi;
import de.pridelor.sonntag.and.jsapi.FolioDataApi;
import de.pridelor.sonntag.and.jsapi.JsApiMediator;
import de.pridelor.sonntag.and.jsapi.LibraryApi;
import de.pridelor.sonntag.and.jsapi.LibraryApiMediator;
import de.pridelor.sonntag.and.jsapi.ReadingApi;
import de.pridelor.sonntag.and.jsapi.ReadingApiMediator;
import de.pridelor.sonntag.and.jsapi.SettingsApi;
import de.pridelor.sonntag.and.jsapi.TransactionApi;
import de.pridelor.sonntag.and.library.CoverGridView;
import de.pridelor.sonntag.and.library.CoverView;
import de.pridelor.sonntag.and.library.EntitlementBannerView;
import de.pridelor.sonntag.and.library.FolioOpenController;
import de.pridelor.sonntag.and.library.HtmlLibraryView;
import de.pridelor.sonntag.and.library.PreviewCachingStrategyFactory;
import de.pridelor.sonntag.and.library.model.LibraryModel;
import de.pridelor.sonntag.and.library.model.LibraryViewModel;
import de.pridelor.sonntag.and.library.operation.ArticleParse;
import de.pridelor.sonntag.and.library.operation.BaseFolioDownload;
import de.pridelor.sonntag.and.library.operation.BaseSectionDownload;
import de.pridelor.sonntag.and.library.operation.DownloadManager;
import de.pridelor.sonntag.and.library.operation.FolioArchive;
import de.pridelor.sonntag.and.library.operation.FolioDownload;
import de.pridelor.sonntag.and.library.operation.FolioParse;
import de.pridelor.sonntag.and.library.operation.FolioPurchase;
import de.pridelor.sonntag.and.library.operation.FolioUpdate;
import de.pridelor.sonntag.and.library.operation.GetFolioInfo;
import de.pridelor.sonntag.and.library.operation.LibraryUpdate;
import de.pridelor.sonntag.and.library.operation.LoadPreview;
import de.pridelor.sonntag.and.library.operation.OperationFactory;
import de.pridelor.sonntag.and.library.operation.OperationManager;
import de.pridelor.sonntag.and.library.operation.PartDownload;
import de.pridelor.sonntag.and.library.operation.PersistenceUtils;
import de.pridelor.sonntag.and.library.operation.RegisterReceipt;
import de.pridelor.sonntag.and.library.operation.SectionDownload;
import de.pridelor.sonntag.and.library.operation.SectionUpdate;
import de.pridelor.sonntag.and.library.operation.SignIn;
import de.pridelor.sonntag.and.library.operation.SignOut;
import de.pridelor.sonntag.and.library.operation.StackDownloadManager;
import de.pridelor.sonntag.and.library.operation.Subscribe;
import de.pridelor.sonntag.and.library.operation.ViewFolio;
import de.pridelor.sonntag.and.library.preview.FolioPreviewProvider;
import de.pridelor.sonntag.and.library.preview.FolioPreviewProviderDependencyFactory;
import de.pridelor.sonntag.and.library.settings.SettingsActivity;
import de.pridelor.sonntag.and.library.settings.SettingsFragment;
import de.pridelor.sonntag.and.library.settings.StorageSelectorFragment;
import de.pridelor.sonntag.and.logging.LoggingService;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.model.FolioFactory;
import de.pridelor.sonntag.and.model.OtherFolioPart;
import de.pridelor.sonntag.and.model.Section;
import de.pridelor.sonntag.and.model.Subscription;
import de.pridelor.sonntag.and.net.HttpUrlConnectionFactory;
import de.pridelor.sonntag.and.pdf.MuPdfLibrary;
import de.pridelor.sonntag.and.pdf.PdfManager;
import de.pridelor.sonntag.and.persistence.ApplicationOpenHelper;
import de.pridelor.sonntag.and.persistence.ModelObjectCache;
import de.pridelor.sonntag.and.persistence.PersistenceManager;
import de.pridelor.sonntag.and.persistence.UpgradeHelper;
import de.pridelor.sonntag.and.placeholder.SdcardBrowserActivity;
import de.pridelor.sonntag.and.purchasing.PurchasingServiceFactory;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.signal.collection.SignalingArrayList;
import de.pridelor.sonntag.and.signal.collection.SignalingHashMap;
import de.pridelor.sonntag.and.utils.ActivityLifecycleService;
import de.pridelor.sonntag.and.utils.AlertUtils;
import de.pridelor.sonntag.and.utils.BitmapUtils;
import de.pridelor.sonntag.and.utils.DeviceUtils;
import de.pridelor.sonntag.and.utils.ExternalIntentHandler;
import de.pridelor.sonntag.and.utils.FileUtils;
import de.pridelor.sonntag.and.utils.FolioDescriptorUtils;
import de.pridelor.sonntag.and.utils.HttpUtils;
import de.pridelor.sonntag.and.utils.JsonUtils;
import de.pridelor.sonntag.and.utils.MediaUtils;
import de.pridelor.sonntag.and.utils.NetworkUtils;
import de.pridelor.sonntag.and.utils.NotificationHelper;
import de.pridelor.sonntag.and.utils.PreferencesService;
import de.pridelor.sonntag.and.utils.RenditionUtils;
import de.pridelor.sonntag.and.utils.SharedPreferencesFactory;
import de.pridelor.sonntag.and.utils.StorageLocation;
import de.pridelor.sonntag.and.utils.StorageLocationFactory;
import de.pridelor.sonntag.and.utils.concurrent.BackgroundExecutor;
import de.pridelor.sonntag.and.utils.concurrent.ThreadUtils;
import de.pridelor.sonntag.and.utils.factories.ScrollerFactory;
import de.pridelor.sonntag.and.utils.factories.StreamFactory;
import de.pridelor.sonntag.and.utils.factories.ViewFactory;
import de.pridelor.sonntag.and.web.WebViewUtils;
import de.pridelor.sonntag.and.webview.DpsAbstractWebView;
import de.pridelor.sonntag.and.webview.DpsWebViewClient;
import de.pridelor.sonntag.and.webview.DpsWebViewGestureListener;
import de.pridelor.sonntag.and.webview.DpsWebViewJavascriptInterface;
import de.pridelor.sonntag.and.webview.InAppBrowserFragment;
import de.pridelor.sonntag.and.webview.JavascriptEventToViewerGesture;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

/**
 * Module that describes the provided bindings for our application
 */
@dagger.Module(injects = { ActivityLifecycleService.class, AlertUtils.class, AnalyticsAppStartCloseMonitor.class,
		AnalyticsApi.class, AnalyticsFolioController.class, AnalyticsOverlayTrackingMonitor.class,
		ApplicationOpenHelper.class, Article.class, ArticleContentViewController.class, ArticleInfoView.class,
		ArticleParse.class, ArticleViewController.class, AssetView.class, AuthenticationFragment.class,
		AuthenticationHandler.class, AuthenticationHandlerFactory.class, AuthProgressDialogFactory.class,
		BackgroundAudioService.class, BackgroundExecutor.class, BitmapFactory.class, BitmapPool.class,
		BitmapUtils.class, ButtonOverlayView.class, SettingsService.class, ContentFactory.class,
		ContentLifecycleDelegateFactory.class, ContentViewModel.class, CoverGridView.class, CoverView.class,
		CrossfadeOverlayView.class, CrossfadeView.class, CustomVideoControls.class, CustomVideoView.class,
		DeviceApi.class, ConfigurationApi.class, DeviceUtils.class, DialogApi.class, DirectEntitlementParser.class,
		DirectEntitlementService.class, DistributionService.class, DpsAbstractWebView.class, DpsWebViewClient.class,
		DpsWebViewGestureListener.class, DpsWebViewJavascriptInterface.class, EntitlementBannerView.class,
		EntitlementService.class, EntitlementXmlParser.class, ExternalIntentHandler.class, FileUtils.class,
		Folio.class, FolioActivity.class, FolioArchive.class, FolioDescriptorUtils.class, FolioFactory.class,
		FolioDataApi.class, FolioDownload.class, FolioOpenController.class, FolioParse.class,
		FolioPreviewProvider.class, FolioPreviewProviderDependencyFactory.class, FolioPurchase.class,
		FolioUpdate.class, FolioViewController.class, FolioViewModel.class, FolioViewUtils.class,
		FolioXmlReader.class, GetFolioInfo.class, FullscreenCustomVideoControls.class,
		FullscreenVideoActivity.class, HtmlLibraryFragment.class, HtmlLibraryView.class, HtmlAssetView.class,
		HttpUrlConnectionFactory.class, HttpUtils.class, ImageOverlayView.class, ImagePanOverlayView.class,
		ImageSequenceOverlayView.class, JavascriptEventToViewerGesture.class, JsApiMediator.class,
		JsonUtils.class, LibraryActivity.class, LibraryApi.class, LibraryApiMediator.class, LibraryModel.class,
		LibraryUpdate.class, LibraryViewModel.class, LoadPreview.class, LoggingService.class,
		MediaPlaybackManager.class, MediaUtils.class, MemoryManager.class, ModelObjectCache.class,
		MultiStateOverlayView.class, NativeLibraryFragment.class, NavigationController.class,
		NetworkUtils.class, NotificationHelper.class, OmnitureTracker.class, OperationFactory.class,
		OperationManager.class, OtherFolioPart.class, OverlayActionTasks.OpenLinkActionTask.class,
		OverlayActionTasks.ParallelActionTask.class, OverlayBindingActionService.class,
		OverlayStartTracker.class, OverlayTracker.class, PartDownload.class, PdfManager.class,
		PersistenceManager.class, PersistenceUtils.class, PreviewCachingStrategyFactory.class,
		PreferencesService.class, PurchasingServiceFactory.class, ReadingApi.class, ReadingApiMediator.class,
		RegisterReceipt.class, RendererFactory.class, RenditionUtils.class, ScrollableFrameOverlayView.class,
		ScrollerFactory.class, ScrollView2D.class, SdcardBrowserActivity.class, ViewerSdkService.SdkBinder.class,
		Section.class, SectionDownload.class, SectionUpdate.class, SettingsActivity.class, SettingsApi.class,
		SettingsFragment.class, SharedPreferencesFactory.class, SignalFactory.class, SignIn.class, SignOut.class,
		StorageLocation.class, StorageLocationFactory.class, StorageSelectorFragment.class, StorageUtils.class,
		InAppBrowserFragment.class, SlideshowAnimator.class, StackDownloadManager.class, StreamFactory.class,
		Subscription.class, Subscribe.class, TransactionApi.class, ThreadUtils.class, TocListAdapter.class,
		TocListView.class, TocListItemView.class, TrackerService.class, TrackerServiceUtils.class,
		UpgradeHelper.class, VideoOverlayTracker.class, VideoOverlayView.class, VideoOverlayViewModel.class,
		ViewControllerFactory.class, ViewerSdkService.class, ViewFactory.class, ViewFolio.class,
		WebOverlayView.class, WebViewActivity.class, WebViewUtils.class }, library = true, staticInjections = {
		BitmapFactory.class, FolioViewUtils.class, BaseFolioDownload.class, BaseSectionDownload.class,
		FolioArchive.class, Article.class, Folio.class, MuPdfLibrary.class, OtherFolioPart.class, Section.class,
		SignalingHashMap.class, SignalingArrayList.class, Subscription.class, ARApp.class })
public class ApplicationModule {

	// The application every provider reads from. It is null when the no-argument constructor was
	// used.
	private MainApplication _app;

	// Takes the running application. The three application providers return this object, and the
	// graph, resources, helper, download-manager and authentication providers all call into it.
	public ApplicationModule(MainApplication application) {
		_app = application;
	}

	// Leaves _app null. On such an instance, the three providers that return _app return null, and
	// those that call methods on it throw NullPointerException.
	public ApplicationModule() {
		// This is needed to make dagger happy.
	}

	@Provides
	Application provideApplication() {
		// Unscoped, yet always the same object, since it returns the one stored application.
		return _app;
	}

	@Provides
	MainApplication provideMainApplication() {
		// The same object as provideApplication, typed as MainApplication.
		return _app;
	}

	@Provides
	Context provideContext() {
		// Context requests receive the application itself, which is an application-wide context
		// that is not tied to any activity.
		return _app;
	}

	@Provides
	ObjectGraph provideGraph() {
		// Exposes the graph the application holds. providesApplicationOpenHelper and
		// provideAuthenticationProvider use this same graph internally to inject and look up
		// objects.
		return _app.getApplicationGraph();
	}

	@Provides
	Resources provideResources() {
		// Read from the application each time, because the binding is unscoped.
		return _app.getResources();
	}

	// @Singleton makes the graph cache the helper, so the steps below run once per graph.
	@Provides
	@Singleton
	ApplicationOpenHelper providesApplicationOpenHelper(Context appContext) {
		// Registering the class first tells ORMLite's OpenHelperManager which helper class to
		// create. getHelper then returns the manager's shared helper instance and increments its
		// use count.
		OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);
		ApplicationOpenHelper helper = OpenHelperManager.getHelper(appContext, ApplicationOpenHelper.class);
		// Manually inject ApplicationOpenHelper instance since it is constructed externally
		_app.getApplicationGraph().inject(helper);
		// The helper is returned only after its fields are injected. That inject call requires
		// ApplicationOpenHelper to be in this module's injects list, and it is.
		return helper;
	}

	@Provides
	@Singleton
	DownloadManager provideDownloadManager() {
		// Built with the stored application. Being a singleton, every class injecting
		// DownloadManager shares this one StackDownloadManager and its state.
		return new StackDownloadManager(_app);
	}

	@Provides
	@Singleton
	AnimatorSetFactory provideAnimatorSetFactory() {
		// The factory needs no dependencies. The singleton scope means one instance is shared
		// across the graph.
		return new AnimatorSetFactory();
	}

	@Provides
	@Singleton
	ConnectivityManager provideConnectivityManager() {
		// Uses the static MainApplication.getAppContext() rather than _app, so it does not depend
		// on which constructor built the module. The cast holds because CONNECTIVITY_SERVICE
		// yields a ConnectivityManager.
		return (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Provides
	@Singleton
	AuthenticationProvider provideAuthenticationProvider(SettingsService settingsService) {
		// The choice is made on the first request. If the SettingsService check returns true,
		// DistributionService is used; otherwise EntitlementService is. Both are fetched from the
		// application graph rather than constructed here. Because the binding is a singleton, the
		// service picked first stays in place for the life of the graph, even if the setting
		// changes later.
		return settingsService.isAdobeContentViewer() ? _app.getApplicationGraph().get(DistributionService.class)
				: _app.getApplicationGraph().get(EntitlementService.class);
	}

	@Provides
	@Singleton
	ImageLoader provideImageLoader() {
		// Uses the static application context, like the connectivity provider, rather than _app.
		Context context = MainApplication.getAppContext();
		 ImageLoaderConfiguration config;
		 // By default, images are cached on disc but not in memory. This default applies whenever
		 // a display call passes no options of its own.
		 DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(false).build();
			 // The thread priority is NORM_PRIORITY - 2, that is 5 - 2 = 3, which keeps loader
			 // threads below normal priority. The disc cache has no size limit and lives in the
			 // app's individual cache directory from StorageUtils. LIFO ordering serves the most
			 // recently queued request first.
			 config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
					 .defaultDisplayImageOptions(defaultOptions).discCache(
					 new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context),new Md5FileNameGenerator() {
					     @Override
					     public String generate(String imageUri) {
					         // Everything from the first '?' onward is dropped before hashing, so
					         // query parameters do not change the cache file name. For example,
					         // "a/c.jpg?t=1" and "a/c.jpg?t=2" both hash "a/c.jpg" and share one
					         // file. A URI with no '?' is hashed whole.
					         int queryStart = imageUri.indexOf("?");
					         String uriWithoutToken = queryStart >= 0 ? imageUri.substring(0, queryStart) : imageUri;
					         return super.generate(uriWithoutToken);
					     }
					 })).tasksProcessingOrder(QueueProcessingType.LIFO).build();

			 // Configures the library's process-wide ImageLoader. The @Singleton scope keeps this
			 // provider from running more than once per graph.
			 ImageLoader.getInstance().init(config);

		// Returns the global instance, so code that calls ImageLoader.getInstance() directly gets
		// the same configured loader as injected code.
		return ImageLoader.getInstance();
	}
	
	@Provides
	@Singleton
	ScheduledExecutorService provideScheduledExecutor() {
		// Six core threads whose names come from ThreadUtils' factory with the "ScheduledExecutor"
		// label. The singleton scope makes this one pool serve every class that injects
		// ScheduledExecutorService.
		return Executors.newScheduledThreadPool(6, ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
	}
}
