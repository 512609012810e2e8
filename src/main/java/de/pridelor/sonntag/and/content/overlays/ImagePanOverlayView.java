/*
 * Lets the reader pan an image that is larger than its overlay by dragging. onNear decodes the
 * overlay's image file from the article and shows it with a MATRIX scale type, so it is unscaled
 * and starts at the top left. onTouchEvent moves the image by each finger delta and clamps the
 * offset so no empty space opens inside the view. The offsets live in fields and are kept between
 * gestures.
 */
package de.pridelor.sonntag.and.content.overlays;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import de.pridelor.sonntag.and.content.LoadPriority;
import de.pridelor.sonntag.and.content.delegates.ContentLifecycleDelegate;
import de.pridelor.sonntag.and.foliomodel.ImagePanOverlay;
import de.pridelor.sonntag.and.folioview.controller.WindowLocation;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Orientation;
import de.pridelor.sonntag.and.signal.SignalFactory;

/**
 * Shows the top left of an image larger than the overlay; dragging pans it, never past its edges.
 * The image is read when the overlay comes near and dropped when it exits.
 */
public class ImagePanOverlayView extends OverlayImageView<ImagePanOverlay> {
    /**
     * The coordinates of the previous touch event, updated on every event, so each MOVE uses only
     * the delta since the last event.
     */
    private float _lastX;
    private float _lastY;
    /**
     * The current translation; when the image is larger than the view, each offset stays between
     * (view size − image size) and 0.
     */
    private float _panX;
    private float _panY;

    /**
     * The orientation is not used.
     */
    public ImagePanOverlayView(Context context, Article article, ImagePanOverlay overlay, Orientation orientation,
                               SignalFactory signalFactory)
    {
        super(context, article, overlay);
        _delegate = new ContentLifecycleDelegate(this, LoadPriority.ContentType.OVERLAY, signalFactory);
        setScaleType(ScaleType.MATRIX);
        setContentDescription(overlay.contentDescriptionForAutomation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        Drawable image = getDrawable();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            // The page's scroll view must not take the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && image != null)
        {
            // Example: a view 400 wide and an image 1000 wide give the range −600 to 0. With a pan
            // of −100 and the finger moved 50 left, −150 is kept; a drag that would reach −700
            // stops at −600.
            _panX = Math.max(getWidth() - image.getIntrinsicWidth(), Math.min(0, _panX + event.getX() - _lastX));
            _panY = Math.max(getHeight() - image.getIntrinsicHeight(), Math.min(0, _panY + event.getY() - _lastY));
            Matrix matrix = new Matrix();
            matrix.setTranslate(_panX, _panY);
            setImageMatrix(matrix);
        }
        _lastX = event.getX();
        _lastY = event.getY();
        // Returning true claims the whole gesture, so the MOVE events that follow are delivered
        // here.
        return true;
    }

    @Override
    public void onNear(int reason, WindowLocation location)
    {
        super.onNear(reason, location);
        setImageBitmap(android.graphics.BitmapFactory.decodeFile(_article.getFile(_overlay.imageUri).getPath()));
    }

    @Override
    public void onExitFar()
    {
        super.onExitFar();
        setImageDrawable(null);
    }
}
