/*
 * Plays a video overlay and drives playback from the lifecycle calls it gets. The constructor
 * injects the executor, hands it to a lifecycle delegate built from the overlay's autoStart
 * settings, and points the player at the video source. Tap handling and the lifecycle callbacks
 * both go through that delegate. On top of the delegate's handling, losing focus pauses the video
 * and exiting far stops playback.
 */
package de.pridelor.sonntag.and.content.overlays;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.analytics.overlays.OverlayTracker;
import de.pridelor.sonntag.and.content.overlays.binding.OverlayBindingActionService;
import de.pridelor.sonntag.and.foliomodel.Overlay;
import de.pridelor.sonntag.and.foliomodel.VideoOverlay;
import de.pridelor.sonntag.and.foliomodel.parser.OverlayType;
import de.pridelor.sonntag.and.folioview.controller.WindowLocation;
import de.pridelor.sonntag.and.folioview.model.VideoOverlayViewModel;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Orientation;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.utils.ActivityLifecycleService;
import de.pridelor.sonntag.and.utils.UriUtils;
import de.pridelor.sonntag.and.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;

/**
 * Plays a video overlay's file (or http(s) url). A tap plays or pauses it; with autoStart it starts
 * by itself once its article is focused, after the overlay's delay. Leaving the article pauses it
 * and exiting stops it.
 */
public class VideoOverlayView extends VideoView implements IOverlayView {
    @Inject BackgroundExecutor _executor;

    private final Article _article;
    private final VideoOverlay _overlay;
    private final OverlayTracker _tracker;
    private final OverlayLifecycleDelegate _delegate;

    /**
     * The orientation is not used.
     */
    public VideoOverlayView(Context context, Article article, VideoOverlayViewModel viewModel, Orientation orientation,
                            OverlayBindingActionService bindingService, ActivityLifecycleService activityLifecycleService,
                            SignalFactory signalFactory)
    {
        super(context);
        // Must come before the delegate is built below, which takes _executor.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _article = article;
        _overlay = viewModel.getOverlay();
        _tracker = new OverlayTracker(_overlay, OverlayType.VIDEO);
        // Anonymous subclass: the delegate decides when an automatic start is due and calls
        // onAutoStart, which tracks it as automatic (true).
        _delegate = new OverlayLifecycleDelegate(this, bindingService, _overlay.autoStart, _overlay.autoStartDelay,
                _executor, activityLifecycleService, signalFactory) {
            @Override
            public void onAutoStart() {
                _tracker.trackStart(true);
                // Posting puts start() on this view's message queue, so it runs on the UI thread
                // whichever thread called onAutoStart.
                post(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
            }
        };
        Uri uri = Uri.parse(_overlay.uri);
        // An http(s) url is streamed as given; anything else is taken as a path in the article,
        // e.g. "movie.mp4" becomes a file uri of that article file.
        setVideoURI(UriUtils.isHttpUri(uri) ? uri : Uri.fromFile(article.getFile(_overlay.uri)));
        setContentDescription(_overlay.contentDescriptionForAutomation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only the finger lift acts, so one tap toggles play or pause once.
        if (event.getActionMasked() == MotionEvent.ACTION_UP)
        {
            if (isPlaying())
            {
                pause();
            }
            else
            {
                // The delegate is told of the manual start before playback begins, and the start
                // is tracked as manual (false).
                _delegate.manuallyStart();
                _tracker.trackStart(false);
                start();
            }
        }
        // Every event is consumed, including the first touch; without that, Android would not
        // deliver the later ACTION_UP to this view.
        return true;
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
        pause();
    }

    @Override
    public void onExitFar()
    {
        _delegate.onExitFar();
        // Unlike onUnfocus, which only pauses, this stops playback.
        stopPlayback();
    }
}
