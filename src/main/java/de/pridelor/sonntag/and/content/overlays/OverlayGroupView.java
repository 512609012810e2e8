/*
 * Base for overlay views that are frame layouts grouping other overlay views. A subclass
 * constructor sets _delegate and fills _children, either by adding child views to itself or
 * through addOverlayViews into a given parent. Every lifecycle method calls the delegate first and
 * then each child in insertion order, so the group enters each state before its children do.
 */
package de.pridelor.sonntag.and.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import de.pridelor.sonntag.and.content.delegates.ContentLifecycleDelegate;
import de.pridelor.sonntag.and.foliomodel.Overlay;
import de.pridelor.sonntag.and.folioview.controller.WindowLocation;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Orientation;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay view holding the views of other overlays (layers, states, frame content): each
 * lifecycle call goes to its own delegate, then to every child.
 */
abstract class OverlayGroupView extends FrameLayout implements IOverlayView {
    protected final Article _article;
    protected final Overlay _overlay;
    /**
     * The lifecycle targets, in the order they were added; children added through addOverlayViews
     * may sit in another parent view yet still receive their calls from here.
     */
    protected final List<IOverlayView> _children = new ArrayList<IOverlayView>();
    /**
     * Null until the subclass constructor assigns it; every lifecycle method calls it with no null
     * check.
     */
    protected ContentLifecycleDelegate _delegate;

    OverlayGroupView(Context context, Article article, Overlay overlay)
    {
        super(context);
        _article = article;
        _overlay = overlay;
    }

    /**
     * Builds the view of each overlay that has bounds in this orientation and adds it to the
     * parent at those bounds, as a child of this view.
     */
    void addOverlayViews(OverlayFactory factory, FrameLayout parent, List<Overlay> overlays, IOverlayDataStore dataStore,
                         Orientation orientation)
    {
        for (Overlay overlay : overlays)
        {
            // An overlay with no bounds in the current orientation is skipped, and so is one the
            // factory returns null for.
            Rect bounds = orientation == Orientation.PORTRAIT ? overlay.portraitBounds : overlay.landscapeBounds;
            IOverlayView view = bounds != null
                    ? factory.contentForOverlay(getContext(), _article, overlay, dataStore, orientation) : null;
            if (view != null)
            {
                // Example: bounds left 20, top 40, right 220, bottom 140 give a 200×100 child
                // placed by margins at 20,40 in the parent.
                LayoutParams params = new LayoutParams(bounds.width(), bounds.height());
                params.leftMargin = bounds.left;
                params.topMargin = bounds.top;
                parent.addView(view.getView(), params);
                _children.add(view);
            }
        }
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
        // The delegate always runs before the children, here and in every lifecycle method below.
        _delegate.onNear(reason, location);
        for (IOverlayView child : _children)
        {
            child.onNear(reason, location);
        }
    }

    @Override
    public void onFar(int reason, WindowLocation location)
    {
        _delegate.onFar(reason, location);
        for (IOverlayView child : _children)
        {
            child.onFar(reason, location);
        }
    }

    @Override
    public void onInView()
    {
        _delegate.onInView();
        for (IOverlayView child : _children)
        {
            child.onInView();
        }
    }

    @Override
    public void onFocus()
    {
        _delegate.onFocus();
        for (IOverlayView child : _children)
        {
            child.onFocus();
        }
    }

    @Override
    public void onUnfocus()
    {
        _delegate.onUnfocus();
        for (IOverlayView child : _children)
        {
            child.onUnfocus();
        }
    }

    @Override
    public void onExitFar()
    {
        _delegate.onExitFar();
        for (IOverlayView child : _children)
        {
            child.onExitFar();
        }
    }
}
