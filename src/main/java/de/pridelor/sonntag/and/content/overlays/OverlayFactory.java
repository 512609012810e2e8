/*
 * Turns overlay models from an article into overlay views for one orientation, choosing the view
 * class from the model's runtime type and passing each view the injected services it needs.
 * contentForOverlay does the dispatch. Image overlays are built as up to three layers that a
 * crossfade view combines. Hyperlink overlays are rebuilt as button overlays that carry a click
 * binding. Multi-state containers receive the factory itself, and createStateView builds their
 * per-state views. The injected fields must be set before any method here runs.
 */
package de.pridelor.sonntag.and.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.R;
import de.pridelor.sonntag.and.analytics.overlays.OverlayTracker;
import de.pridelor.sonntag.and.content.LoadPriority;
import de.pridelor.sonntag.and.content.MediaPlaybackManager;
import de.pridelor.sonntag.and.content.RendererFactory;
import de.pridelor.sonntag.and.content.overlays.binding.OverlayBindingActionService;
import de.pridelor.sonntag.and.content.overlays.web.WebOverlayView;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.foliomodel.Asset;
import de.pridelor.sonntag.and.foliomodel.AudioOverlay;
import de.pridelor.sonntag.and.foliomodel.ButtonOverlay;
import de.pridelor.sonntag.and.foliomodel.Dimension;
import de.pridelor.sonntag.and.foliomodel.HyperlinkOverlay;
import de.pridelor.sonntag.and.foliomodel.ImageOverlay;
import de.pridelor.sonntag.and.foliomodel.ImagePanOverlay;
import de.pridelor.sonntag.and.foliomodel.ImageSequenceOverlay;
import de.pridelor.sonntag.and.foliomodel.MultiStateOverlay;
import de.pridelor.sonntag.and.foliomodel.OnEventOverlayBinding;
import de.pridelor.sonntag.and.foliomodel.OpenLinkAction;
import de.pridelor.sonntag.and.foliomodel.Overlay;
import de.pridelor.sonntag.and.foliomodel.PdfAsset;
import de.pridelor.sonntag.and.foliomodel.RasterAsset;
import de.pridelor.sonntag.and.foliomodel.ScrollableFrameOverlay;
import de.pridelor.sonntag.and.foliomodel.VideoOverlay;
import de.pridelor.sonntag.and.foliomodel.WebviewOverlay;
import de.pridelor.sonntag.and.folioview.controller.FolioViewUtils;
import de.pridelor.sonntag.and.folioview.model.FolioViewModel;
import de.pridelor.sonntag.and.folioview.model.VideoOverlayViewModel;
import de.pridelor.sonntag.and.image.BitmapFactory;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Orientation;
import de.pridelor.sonntag.and.pdf.PdfManager;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.utils.ActivityLifecycleService;
import de.pridelor.sonntag.and.utils.BitmapUtils;
import de.pridelor.sonntag.and.utils.MediaUtils;
import de.pridelor.sonntag.and.utils.concurrent.BackgroundExecutor;
import de.pridelor.sonntag.and.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A single instance is shared, and its only fields are injected services, so every call builds new
 * views and keeps nothing about them.
 */
@Singleton
public class OverlayFactory {
    /**
     * The first instanceof test that matches wins, so a model class that extends a type tested
     * earlier takes that earlier branch. Null is returned for an unknown type, and also when an
     * image overlay has no asset or a hyperlink overlay has no bounds for the orientation, so
     * callers must handle null.
     */
    public IOverlayView contentForOverlay(Context context, Article article, Overlay overlay, IOverlayDataStore dataStore,
                                          Orientation orientation)
    {
        IOverlayView view;
        if (overlay instanceof ImageOverlay)
        {
            view = contentForImageOverlay(context, article, (ImageOverlay)overlay, orientation);
        }
        else if (overlay instanceof HyperlinkOverlay)
        {
            view = contentForHyperlinkOverlay(context, article, (HyperlinkOverlay)overlay, dataStore, orientation);
        }
        else if (overlay instanceof MultiStateOverlay)
        {
            view = contentForContainerOverlay(context, article, (MultiStateOverlay)overlay, dataStore, orientation);
        }
        else if (overlay instanceof ButtonOverlay)
        {
            view = contentForButtonOverlay(context, article, (ButtonOverlay)overlay, dataStore, orientation);
        }
        else if (overlay instanceof WebviewOverlay)
        {
            view = new WebOverlayView(context, article, (WebviewOverlay)overlay, dataStore, _activityLifecycleService, _signalFactory);
        }
        else if (overlay instanceof VideoOverlay)
        {
            // The view model comes from the shared folio view model rather than from the overlay,
            // and for a video overlay it must be a VideoOverlayViewModel, or the cast throws
            // ClassCastException.
            view = new VideoOverlayView(context, article, (VideoOverlayViewModel)_folioViewModel.getOverlayViewModel(overlay, article), orientation,
                    _bindingService, _activityLifecycleService, _signalFactory);
        }
        else if (overlay instanceof ScrollableFrameOverlay)
        {
            view = new ScrollableFrameOverlayView(context, article, (ScrollableFrameOverlay)overlay, orientation, _signalFactory);
        }
        else if (overlay instanceof ImageSequenceOverlay)
        {
            view = new ImageSequenceOverlayView(article, (ImageSequenceOverlay)overlay, context, orientation, _bitmapUtils, _activityLifecycleService);
        }
        else if (overlay instanceof ImagePanOverlay)
        {
            view = new ImagePanOverlayView(context, article, (ImagePanOverlay)overlay,
                    orientation, _signalFactory);
        }
        else if (overlay instanceof AudioOverlay)
        {
            view = new AudioOverlayView(context, article, (AudioOverlay)overlay, orientation,
                    _bindingService, _executor, _activityLifecycleService, _threadUtils, _mediaUtils, _mediaManager, _bitmapFactory, _bitmapUtils, _signalFactory);
        }
        else
        {
            view = null;
        }
        return view;
    }

    /**
     * Picks the asset and the optional PDF thumbnail for the orientation and builds up to three
     * views. A raster asset without a thumbnail gives one plain ImageOverlayView. A raster asset
     * with a thumbnail gives a crossfade of the thumbnail and the asset. A PDF asset always gives
     * a crossfade, because a high-resolution layer is always added, and the thumbnail layer
     * appears only if one exists.
     */
    private IOverlayView contentForImageOverlay(Context context, Article article, ImageOverlay overlay, Orientation orientation)
    {
        IOverlayView view;

        Asset asset;
        Asset pdfThumbnail;
        // Any orientation other than PORTRAIT reads the landscape fields.
        if (orientation == Orientation.PORTRAIT)
        {
            asset = overlay.portraitAsset;
            pdfThumbnail = overlay.portraitPdfThumbnail;
        }
        else
        {
            asset = overlay.landscapeAsset;
            pdfThumbnail = overlay.landscapePdfThumbnail;
        }

        if (asset == null)
        {
            // A missing asset is logged and gives a null view rather than a placeholder.
            DpsLog.w(DpsLogCategory.OVERLAYS, "OverlayFactory.contentForImageOverlay asset is NULL for %s", orientation);
            view = null;
        }
        else
        {
            // Computed once and used both to choose renderers and, negated, as the last
            // constructor argument of every layer, so all layers of one overlay get the same
            // value.
            boolean requiresPdfRenderer = (asset instanceof PdfAsset);

            ImageOverlayView lowRes;
            if (pdfThumbnail != null)
            {
                // The thumbnail layer loads at OVERLAY_BACKGROUND priority. For a PDF asset it
                // gets a renderer for the thumbnail itself; otherwise it uses a renderer created
                // for the main asset.
                lowRes = new ImageOverlayView(context, article, overlay, pdfThumbnail, orientation,
                        requiresPdfRenderer ? _rendererFactory.rendererForAsset(article, pdfThumbnail)
                                : _rendererFactory.rendererForAsset(article, asset),
                        LoadPriority.ContentType.OVERLAY_BACKGROUND, _signalFactory, requiresPdfRenderer == false);
            }
            else
            {
                lowRes = null;
            }

            // The main layer is always created and loads at OVERLAY priority; for a PDF asset its
            // renderer call differs from the high-resolution one only in the last boolean.
            ImageOverlayView overlayView = new ImageOverlayView(context, article, overlay, asset, orientation,
                    requiresPdfRenderer ? _rendererFactory.rendererForPdfAsset(article, (PdfAsset)asset, true, false)
                            : _rendererFactory.rendererForAsset(article, asset),
                    LoadPriority.ContentType.OVERLAY, _signalFactory, requiresPdfRenderer == false);

            ImageOverlayView highRes = null;
            if (requiresPdfRenderer)
            {
                // Only PDF assets get this third layer, loaded at OVERLAY_VIEWPORT priority;
                // requiresPdfRenderer is true inside this branch, so the last argument here is
                // always false.
                highRes = new ImageOverlayView(context, article, overlay, asset, orientation,
                        _rendererFactory.rendererForPdfAsset(article, (PdfAsset)asset, true, true),
                        LoadPriority.ContentType.OVERLAY_VIEWPORT, _signalFactory, requiresPdfRenderer == false);
            }

            // A crossfade is built only when there is more than one layer, and a missing low or
            // high layer is passed on as null.
            if (highRes != null || lowRes != null)
            {
                view = new CrossfadeOverlayView(context,
                        LoadPriority.ContentType.OVERLAY,
                        lowRes,
                        overlayView,
                        highRes, _signalFactory, article, overlay, -1);
            }
            else
            {
                view = overlayView;
            }

            if (overlay.contentDescriptionForAutomation != null)
            {
                // The description is set on the outermost view, so for layered content it goes on
                // the crossfade container and not on a single layer.
                view.getView().setContentDescription(overlay.contentDescriptionForAutomation);
            }
        }
        return view;
    }

    /**
     * Returns the hyperlink as a button overlay view, or null when the current orientation has no
     * bounds, even if the other orientation has some.
     */
    private ButtonOverlayView contentForHyperlinkOverlay(Context context, Article article, HyperlinkOverlay overlay,
                                                         IOverlayDataStore dataStore, Orientation orientation)
    {
        ButtonOverlayView view = null;

        Rect bounds;
        if (orientation == Orientation.PORTRAIT)
        {
            bounds = overlay.portraitBounds;
        }
        else
        {
            bounds = overlay.landscapeBounds;
        }

        if (bounds != null)
        {
            // Hyperlink overlays are rendered as a button overlay with a click binding that opens the link.
            ButtonOverlay buttonOverlay = new ButtonOverlay(overlay.id);
            // Both orientations' bounds are copied unchanged, while the state assets below are
            // sized from the current orientation only.
            buttonOverlay.portraitBounds = overlay.portraitBounds;
            buttonOverlay.landscapeBounds = overlay.landscapeBounds;
            buttonOverlay.contentDescriptionForAutomation = overlay.contentDescriptionForAutomation;

            OnEventOverlayBinding clickBinding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);
            // The click binding takes the link address and both navigation flags straight from the
            // hyperlink model.
            clickBinding.action = new OpenLinkAction(overlay.uri, overlay.requestNavigationConfirmation, overlay.openInApplication);
            buttonOverlay.bindings.add(clickBinding);

            if (overlay.upStateAssetUri != null)
            {
                // One asset object serves both orientations and is sized from the current bounds,
                // so for portrait bounds of 300 by 120 the landscape state also gets a 300 by 120
                // asset. A missing up or down URI leaves that state with no asset.
                RasterAsset asset = new RasterAsset(overlay.upStateAssetUri,
                        new Dimension(bounds.width(), bounds.height()));
                buttonOverlay.portraitNormalAsset = asset;
                buttonOverlay.landscapeNormalAsset = asset;
            }
            if (overlay.downStateAssetUri != null)
            {
                RasterAsset asset = new RasterAsset(overlay.downStateAssetUri,
                        new Dimension(bounds.width(), bounds.height()));
                buttonOverlay.portraitDownAsset = asset;
                buttonOverlay.landscapeDownAsset = asset;
            }

            view = contentForButtonOverlay(context, article, buttonOverlay, dataStore, orientation);
            // The button model is built here rather than read from the article, and its tracker
            // has its own tracking turned off.
            view.getTracker().setOwnTrackingEnabled(false);
        }

        return view;
    }

    private ButtonOverlayView contentForButtonOverlay(Context context, Article article, ButtonOverlay overlay,
                                                      IOverlayDataStore dataStore, Orientation orientation)
    {
        // Hyperlink overlays come through here too, so a change to these arguments affects both
        // kinds.
        return new ButtonOverlayView(article, overlay, dataStore, context, orientation,
                _bindingService, _rendererFactory, _signalFactory,
                _threadUtils, _bitmapUtils);
    }

    private MultiStateOverlayView contentForContainerOverlay(Context context, Article article,
                                                             MultiStateOverlay overlay,
                                                             IOverlayDataStore dataStore,
                                                             Orientation orientation)
    {
        // The container gets this singleton itself, which gives it package access to
        // createStateView, and each container gets its own new PlaySlideshowTaskFactory.
        return new MultiStateOverlayView(article, overlay, dataStore, context, orientation,
                this, _activityLifecycleService, new MultiStateOverlayView.PlaySlideshowTaskFactory(), _signalFactory, _threadUtils, _bindingService);
    }

    /**
     * Builds the view for one state of a multi-state overlay; the caller supplies the tracker, and
     * the factory is passed on again.
     */
    StateView createStateView(Context context, Article article, MultiStateOverlay.State stateOverlay, IOverlayDataStore dataStore, Orientation orientation,
                              OverlayTracker tracker)
    {
        return new StateView(context, article, stateOverlay,
                dataStore, orientation, this, _folioViewUtils,
                _threadUtils, tracker, _signalFactory);
    }

    RemoteViews getViewForAudioNotification()
    {
        // Uses the application context's package name, so the result does not depend on the
        // caller's context; each call makes a new RemoteViews for the pinned audio layout.
        Context appContext = MainApplication.getAppContext();
        return new RemoteViews(appContext.getPackageName(), R.layout.audiooptions_pinnedaudio);
    }

    NotificationCompat.Builder getBuilderForAudioNotification(Context context)
    {
        // Each call returns a new, empty builder tied to the given context.
        return new NotificationCompat.Builder(context);
    }

    /**
     * Package-private so the injection adapter can assign them; a factory made with new instead of
     * through injection leaves all of them null.
     */
    @Inject RendererFactory _rendererFactory;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;
    @Inject FolioViewModel _folioViewModel;
    @Inject ThreadUtils _threadUtils;
    @Inject SignalFactory _signalFactory;
    @Inject ActivityLifecycleService _activityLifecycleService;
    @Inject OverlayBindingActionService _bindingService;
    @Inject BitmapUtils _bitmapUtils;
    @Inject BackgroundExecutor _executor;
    @Inject MediaPlaybackManager _mediaManager;
    @Inject MediaUtils _mediaUtils;
}
