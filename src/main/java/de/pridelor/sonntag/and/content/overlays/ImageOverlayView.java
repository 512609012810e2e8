package de.pridelor.sonntag.and.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import de.pridelor.sonntag.and.content.IRenderer;
import de.pridelor.sonntag.and.content.LoadPriority;
import de.pridelor.sonntag.and.content.delegates.ContentLifecycleDelegate;
import de.pridelor.sonntag.and.foliomodel.Asset;
import de.pridelor.sonntag.and.foliomodel.ImageOverlay;
import de.pridelor.sonntag.and.folioview.controller.WindowLocation;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Orientation;
import de.pridelor.sonntag.and.signal.SignalFactory;

/**
 * Shows one asset of an image overlay, rendered at the overlay's size for the orientation when the
 * overlay comes near and dropped when it exits.
 */
public class ImageOverlayView extends OverlayImageView<ImageOverlay> {
    private final Rect _bounds;
    private final IRenderer _renderer;

    /**
     * The asset is the one the renderer renders; the last argument is not used.
     */
    public ImageOverlayView(Context context, Article article, ImageOverlay overlay, Asset asset, Orientation orientation,
                            IRenderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory,
                            boolean unused)
    {
        super(context, article, overlay);
        // Bounds are chosen once, so this view serves one orientation only.
        _bounds = orientation == Orientation.PORTRAIT ? overlay.portraitBounds : overlay.landscapeBounds;
        _renderer = renderer;
        _delegate = new ContentLifecycleDelegate(this, contentType, signalFactory);
        // FIT_XY stretches whatever bitmap arrives to the view's size.
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void onNear(int reason, WindowLocation location)
    {
        super.onNear(reason, location);
        // The renderer is used without a null check, so one must always be given. A 300×200 bounds
        // asks for a 300×200 bitmap.
        _renderer.requestBitmap(_bounds.width(), _bounds.height(), new IRenderer.Callback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void onExitFar()
    {
        super.onExitFar();
        // Cancel the pending request before clearing, so the view holds no image while far.
        _renderer.cancel();
        setImageDrawable(null);
    }
}
