/*
 * Builds a scrolling frame over a frame overlay's child overlays for one orientation. The
 * children's bounds for that orientation are merged into one content rectangle. When that content
 * reaches past the frame's width, the view scrolls sideways; otherwise it scrolls up and down. The
 * child views are made by the injected factory into a layout sized to the content, so injection
 * must happen before that last step.
 */
package de.pridelor.sonntag.and.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.content.LoadPriority;
import de.pridelor.sonntag.and.content.delegates.ContentLifecycleDelegate;
import de.pridelor.sonntag.and.foliomodel.Overlay;
import de.pridelor.sonntag.and.foliomodel.ScrollableFrameOverlay;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Orientation;
import de.pridelor.sonntag.and.signal.SignalFactory;

import javax.inject.Inject;

/**
 * A frame scrolling over the views of its content overlays: sideways when the content is wider
 * than the frame, else up and down.
 */
public class ScrollableFrameOverlayView extends OverlayGroupView {
    @Inject OverlayFactory _overlayFactory;

    public ScrollableFrameOverlayView(Context context, Article article, ScrollableFrameOverlay overlay, Orientation orientation,
                                      SignalFactory signalFactory)
    {
        super(context, article, overlay);
        // Must run before addOverlayViews at the end, which reads _overlayFactory.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _delegate = new ContentLifecycleDelegate(this, LoadPriority.ContentType.OVERLAY, signalFactory);

        // Starts empty, and Rect.union on an empty rectangle takes the other bounds as they are;
        // if no child has bounds for this orientation, the content stays 0x0.
        Rect content = new Rect();
        for (Overlay child : overlay.overlays)
        {
            Rect bounds = orientation == Orientation.PORTRAIT ? child.portraitBounds : child.landscapeBounds;
            if (bounds != null)
            {
                content.union(bounds);
            }
        }
        Rect frame = orientation == Orientation.PORTRAIT ? overlay.portraitBounds : overlay.landscapeBounds;
        // Uses content.right rather than content.width(), so the children's offset from the left
        // counts; e.g. a frame 768 wide with children reaching right = 1536 scrolls sideways.
        FrameLayout scroller = content.right > frame.width() ? new HorizontalScrollView(context) : new ScrollView(context);
        FrameLayout contentLayout = new FrameLayout(context);
        // Sized by right and bottom, not width and height, so the children keep their offsets from
        // the content's top-left corner.
        scroller.addView(contentLayout, new LayoutParams(content.right, content.bottom));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addOverlayViews(_overlayFactory, contentLayout, overlay.overlays, null, orientation);
    }
}
