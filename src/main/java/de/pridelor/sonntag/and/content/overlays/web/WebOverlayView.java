package de.pridelor.sonntag.and.content.overlays.web;

import android.content.Context;
import android.view.View;

import de.pridelor.sonntag.and.LibraryActivity;
import de.pridelor.sonntag.and.analytics.overlays.OverlayTracker;
import de.pridelor.sonntag.and.content.LoadPriority;
import de.pridelor.sonntag.and.content.delegates.ContentLifecycleDelegate;
import de.pridelor.sonntag.and.content.overlays.IOverlayDataStore;
import de.pridelor.sonntag.and.content.overlays.IOverlayView;
import de.pridelor.sonntag.and.foliomodel.Overlay;
import de.pridelor.sonntag.and.foliomodel.WebviewOverlay;
import de.pridelor.sonntag.and.foliomodel.parser.OverlayType;
import de.pridelor.sonntag.and.folioview.controller.WindowLocation;
import de.pridelor.sonntag.and.jsapi.ReadingApiMediator;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.utils.ActivityLifecycleService;
import de.pridelor.sonntag.and.webview.DpsAbstractWebView;

/**
 * Shows a web overlay's page, with a ReadingApiMediator bound under the library page's bridge name,
 * so pages talk to it the same way. It is hidden until its page is loaded: when an auto-start
 * overlay comes in view, or when a hidden one is tapped. Exiting stops and hides it, and its page
 * gets no more reading updates.
 */
public class WebOverlayView extends DpsAbstractWebView implements IOverlayView {
    private final Article _article;
    private final WebviewOverlay _overlay;
    private final OverlayTracker _tracker;
    private final ContentLifecycleDelegate _delegate;
    private final ReadingApiMediator _mediator;

    /**
     * The data store and lifecycle service are not used.
     */
    public WebOverlayView(Context context, Article article, WebviewOverlay overlay, IOverlayDataStore dataStore,
                          ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory)
    {
        // The overlay id goes to the base web view.
        super(context, overlay.id);
        _article = article;
        _overlay = overlay;
        _tracker = new OverlayTracker(overlay, OverlayType.WEBVIEW);
        _delegate = new ContentLifecycleDelegate(this, LoadPriority.ContentType.OVERLAY, signalFactory);
        _mediator = new ReadingApiMediator(this);
        // The bridge is added before any page loads, so the first page can already reach it.
        addJavascriptInterface(_mediator, LibraryActivity.LIBRARY_BRIDGE_NAME);
        setContentDescription(overlay.contentDescriptionForAutomation);
        // Visibility doubles as the loaded flag that loadContent tests.
        setVisibility(INVISIBLE);
    }

    public OverlayTracker getTracker()
    {
        return _tracker;
    }

    public WebviewOverlay getFolioOverlay()
    {
        return _overlay;
    }

    /**
     * Loads the overlay's page and shows the view, unless it is shown already.
     */
    @Override
    public boolean loadContent()
    {
        // True only when this call started a load; a shown view is left alone.
        boolean hidden = getVisibility() != VISIBLE;
        if (hidden)
        {
            loadUrl(_overlay.uri.toString());
            setVisibility(VISIBLE);
        }
        return hidden;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public Article getArticle()
    {
        return _article;
    }

    @Override
    public Overlay getData()
    {
        return _overlay;
    }

    @Override
    public void onNear(int reason, WindowLocation location)
    {
        _delegate.onNear(reason, location);
    }

    @Override
    public void onFar(int reason, WindowLocation location)
    {
        _delegate.onFar(reason, location);
    }

    @Override
    public void onInView()
    {
        _delegate.onInView();
        // Without autoStart, the page waits for a tap.
        if (_overlay.autoStart)
        {
            loadContent();
        }
    }

    @Override
    public void onFocus()
    {
        _delegate.onFocus();
    }

    @Override
    public void onUnfocus()
    {
        _delegate.onUnfocus();
    }

    @Override
    public void onExitFar()
    {
        _delegate.onExitFar();
        stopLoading();
        // Hiding means the next loadContent reloads the page from scratch.
        setVisibility(INVISIBLE);
        // Until its page is loaded again and sends its ready event.
        _mediator.deactivateServices();
    }
}
