/*
 * Displays a button overlay as an image view whose bitmap follows the pressed state. The
 * constructor picks the portrait or landscape bounds and assets and builds a renderer only for
 * each asset that exists. It also wires a click listener that tracks the click and runs the CLICK
 * bindings. onNear asks each renderer for a bitmap at the bounds' size, and each callback stores
 * its bitmap and calls showBitmap. setPressed also calls showBitmap, so the image follows both
 * load completion and touch state. onExitFar cancels the renderers and drops both bitmaps and the
 * shown image.
 */
package de.pridelor.sonntag.and.content.overlays;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import de.pridelor.sonntag.and.analytics.overlays.OverlayTracker;
import de.pridelor.sonntag.and.content.IRenderer;
import de.pridelor.sonntag.and.content.RendererFactory;
import de.pridelor.sonntag.and.content.overlays.binding.OverlayBindingActionService;
import de.pridelor.sonntag.and.foliomodel.Asset;
import de.pridelor.sonntag.and.foliomodel.ButtonOverlay;
import de.pridelor.sonntag.and.foliomodel.OnEventOverlayBinding;
import de.pridelor.sonntag.and.foliomodel.parser.OverlayType;
import de.pridelor.sonntag.and.folioview.controller.WindowLocation;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Orientation;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.utils.BitmapUtils;
import de.pridelor.sonntag.and.utils.concurrent.ThreadUtils;

/**
 * A button: shows its normal image, and its down image while pressed (a button without images is a
 * transparent tappable area). A click is tracked and runs the button's click bindings through the
 * binding service.
 */
public class ButtonOverlayView extends OverlayImageView<ButtonOverlay> {
    /**
     * Chosen once from the orientation at construction; its width and height are the size
     * requested from both renderers in onNear.
     */
    private final Rect _bounds;
    private final IRenderer _normalRenderer;
    private final IRenderer _downRenderer;
    private final OverlayTracker _tracker;
    /**
     * Both bitmaps are null until a renderer callback delivers them, and are reset to null in
     * onExitFar.
     */
    private Bitmap _normalBitmap;
    private Bitmap _downBitmap;

    /**
     * The data store, thread utils and bitmap utils are not used.
     */
    public ButtonOverlayView(Article article, ButtonOverlay overlay, IOverlayDataStore dataStore, Context context,
                             Orientation orientation, final OverlayBindingActionService bindingService,
                             RendererFactory rendererFactory, SignalFactory signalFactory, ThreadUtils threadUtils,
                             BitmapUtils bitmapUtils)
    {
        super(context, article, overlay);
        // Any orientation other than PORTRAIT uses the landscape bounds and assets.
        boolean portrait = orientation == Orientation.PORTRAIT;
        _bounds = portrait ? overlay.portraitBounds : overlay.landscapeBounds;
        Asset normalAsset = portrait ? overlay.portraitNormalAsset : overlay.landscapeNormalAsset;
        Asset downAsset = portrait ? overlay.portraitDownAsset : overlay.landscapeDownAsset;
        // A null renderer means that state has no asset; onNear and onExitFar check for null
        // before using it.
        _normalRenderer = normalAsset != null ? rendererFactory.rendererForAsset(article, normalAsset) : null;
        _downRenderer = downAsset != null ? rendererFactory.rendererForAsset(article, downAsset) : null;
        _tracker = new OverlayTracker(overlay, OverlayType.BUTTON);
        // Fills the inherited delegate field; the base lifecycle methods call it with no null
        // check, so it must be set here.
        _delegate = new OverlayLifecycleDelegate(this, bindingService, signalFactory);
        // FIT_XY stretches each rendered bitmap to the view's size.
        setScaleType(ScaleType.FIT_XY);
        setContentDescription(overlay.contentDescriptionForAutomation);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes false for a tap, where the auto-start path in ImageSequenceOverlayView
                // passes true.
                _tracker.trackStart(false);
                bindingService.runBindings(_article, _overlay, OnEventOverlayBinding.Type.CLICK);
            }
        });
    }

    public OverlayTracker getTracker()
    {
        return _tracker;
    }

    @Override
    public void setPressed(boolean pressed)
    {
        super.setPressed(pressed);
        // Runs after super so that isPressed already reports the new state when the bitmap is
        // chosen.
        showBitmap();
    }

    private void showBitmap()
    {
        // When pressed, falls back to the normal bitmap if there is no down asset or its bitmap
        // has not arrived yet. When neither bitmap has loaded, null is set and nothing is shown.
        setImageBitmap(isPressed() && _downBitmap != null ? _downBitmap : _normalBitmap);
    }

    @Override
    public void onNear(int reason, WindowLocation location)
    {
        super.onNear(reason, location);
        // The two requests are independent and may complete in either order; each callback re-runs
        // showBitmap, so the choice matches the pressed state at that moment.
        if (_normalRenderer != null)
        {
            _normalRenderer.requestBitmap(_bounds.width(), _bounds.height(), new IRenderer.Callback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    _normalBitmap = bitmap;
                    showBitmap();
                }
            });
        }
        if (_downRenderer != null)
        {
            _downRenderer.requestBitmap(_bounds.width(), _bounds.height(), new IRenderer.Callback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    _downBitmap = bitmap;
                    showBitmap();
                }
            });
        }
    }

    @Override
    public void onExitFar()
    {
        super.onExitFar();
        if (_normalRenderer != null)
        {
            _normalRenderer.cancel();
        }
        if (_downRenderer != null)
        {
            _downRenderer.cancel();
        }
        // Clearing the references means a later onNear loads both bitmaps again rather than
        // reusing old ones.
        _normalBitmap = null;
        _downBitmap = null;
        setImageDrawable(null);
    }
}
