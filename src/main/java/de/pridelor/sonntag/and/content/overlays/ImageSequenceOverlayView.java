/*
 * Plays an image-sequence overlay frame by frame on the view's message queue. showFrame decodes
 * one frame file and records its index. _nextFrame advances one frame and reposts itself every
 * 1000/fps ms until the last frame, where it clears _playing. play and stop remove any pending
 * _nextFrame before posting, so at most one is queued. The lifecycle delegate handles auto-start,
 * and clicks toggle between play and stop. onNear resets the view to frame 0.
 */
package de.pridelor.sonntag.and.content.overlays;

import android.content.Context;
import android.view.View;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.analytics.overlays.OverlayTracker;
import de.pridelor.sonntag.and.foliomodel.ImageSequenceOverlay;
import de.pridelor.sonntag.and.foliomodel.parser.OverlayType;
import de.pridelor.sonntag.and.folioview.controller.WindowLocation;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Orientation;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.utils.ActivityLifecycleService;
import de.pridelor.sonntag.and.utils.BitmapUtils;
import de.pridelor.sonntag.and.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;

/**
 * Shows the first image of a sequence and plays the images, fps a second, up to the last one. A tap
 * plays or stops it (a play from the last image starts over); with autoStart it plays by itself once
 * its article is focused, after the overlay's delay. Leaving the article stops it.
 */
public class ImageSequenceOverlayView extends OverlayImageView<ImageSequenceOverlay> {
    /**
     * Filled by the inject call in the constructor, which must come before the delegate is built
     * because both fields are passed to it.
     */
    @Inject BackgroundExecutor _executor;
    @Inject SignalFactory _signalFactory;

    private final OverlayTracker _tracker;
    /**
     * The index of the frame shown now; set only through showFrame.
     */
    private int _frame;
    private boolean _playing;

    private final Runnable _nextFrame = new Runnable() {
        @Override
        public void run() {
            // The guard keeps the index in range if the task runs while the last frame is already
            // shown.
            if (_frame < _overlay.imageUris.size() - 1)
            {
                showFrame(_frame + 1);
            }
            // Example: with 5 images and frame 3 shown, the task shows 4, finds 4 is the last
            // index, sets _playing false and does not repost.
            _playing = _frame < _overlay.imageUris.size() - 1;
            if (_playing)
            {
                // Integer division: at 24 fps the delay is 41 ms.
                postDelayed(this, 1000 / _overlay.fps);
            }
        }
    };

    /**
     * The orientation and bitmap utils are not used.
     */
    public ImageSequenceOverlayView(Article article, ImageSequenceOverlay overlay, Context context, Orientation orientation,
                                    BitmapUtils bitmapUtils, ActivityLifecycleService activityLifecycleService)
    {
        super(context, article, overlay);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _tracker = new OverlayTracker(overlay, OverlayType.IMAGESEQUENCE);
        _delegate = new OverlayLifecycleDelegate(this, overlay.autoStart, overlay.autoStartDelay, _executor,
                activityLifecycleService, _signalFactory) {
            @Override
            public void onAutoStart() {
                _tracker.trackStart(true);
                // Posting runs play on this view's message queue, the same queue the frame task
                // uses.
                post(new Runnable() {
                    @Override
                    public void run() {
                        play();
                    }
                });
            }
        };
        setScaleType(ScaleType.FIT_XY);
        setContentDescription(overlay.contentDescriptionForAutomation);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_playing)
                {
                    stop();
                }
                else
                {
                    ((OverlayLifecycleDelegate) _delegate).manuallyStart();
                    _tracker.trackStart(false);
                    play();
                }
            }
        });
    }

    private void play()
    {
        // Stopping first keeps a second play from leaving two frame tasks queued.
        stop();
        // A play from the last frame restarts at 0; from any other frame it continues where it
        // stopped.
        if (_frame == _overlay.imageUris.size() - 1)
        {
            showFrame(0);
        }
        _playing = true;
        postDelayed(_nextFrame, 1000 / _overlay.fps);
    }

    private void stop()
    {
        removeCallbacks(_nextFrame);
        _playing = false;
    }

    private void showFrame(int frame)
    {
        _frame = frame;
        setImageBitmap(android.graphics.BitmapFactory.decodeFile(_article.getFile(_overlay.imageUris.get(frame)).getPath()));
    }

    @Override
    public void onNear(int reason, WindowLocation location)
    {
        super.onNear(reason, location);
        showFrame(0);
    }

    @Override
    public void onUnfocus()
    {
        super.onUnfocus();
        stop();
    }

    @Override
    public void onExitFar()
    {
        super.onExitFar();
        stop();
        setImageDrawable(null);
    }
}
