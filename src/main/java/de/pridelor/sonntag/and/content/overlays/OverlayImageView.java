/*
 * Base for overlay views that are single image views. It keeps the overlay typed as T, so
 * subclasses read its specific fields without casts. Each of the six lifecycle calls is forwarded
 * to _delegate, which the subclass constructor must assign. Subclasses that override a call invoke
 * super first, then add their own work.
 */
package de.pridelor.sonntag.and.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import de.pridelor.sonntag.and.content.delegates.ContentLifecycleDelegate;
import de.pridelor.sonntag.and.foliomodel.Overlay;
import de.pridelor.sonntag.and.folioview.controller.WindowLocation;
import de.pridelor.sonntag.and.model.Article;

/**
 * An overlay view that is an image view; its lifecycle calls go to its delegate, and subclasses
 * add their own work to the calls they need.
 */
abstract class OverlayImageView<T extends Overlay> extends ImageView implements IOverlayView {
    protected final Article _article;
    protected final T _overlay;
    /**
     * Must be assigned in the subclass constructor; each lifecycle method below calls it with no
     * null check.
     */
    protected ContentLifecycleDelegate _delegate;

    OverlayImageView(Context context, Article article, T overlay)
    {
        super(context);
        _article = article;
        _overlay = overlay;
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
    }
}
