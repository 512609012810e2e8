package de.pridelor.sonntag.and.content.overlays;

import android.content.Context;
import android.view.View;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.analytics.overlays.OverlayTracker;
import de.pridelor.sonntag.and.content.overlays.binding.OverlayBindingActionService;
import de.pridelor.sonntag.and.foliomodel.MultiStateOverlay;
import de.pridelor.sonntag.and.foliomodel.parser.OverlayType;
import de.pridelor.sonntag.and.folioview.controller.WindowLocation;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Orientation;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.utils.ActivityLifecycleService;
import de.pridelor.sonntag.and.utils.concurrent.BackgroundExecutor;
import de.pridelor.sonntag.and.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * Shows one state of a multi-state overlay at a time, the first one to begin with; a tap shows the
 * next state (after the last, the first). With autoStart the states play as a slideshow once the
 * article is focused, after the overlay's delay, up to the last state; a tap or leaving the
 * article stops it.
 */
public class MultiStateOverlayView extends OverlayGroupView {
    /**
     * Makes the slideshow task: it shows the view's next state and, until the last state is
     * shown, runs again slideshowInterval ms later.
     */
    public static class PlaySlideshowTaskFactory {
        Runnable create(final MultiStateOverlayView view)
        {
            return new Runnable() {
                @Override
                public void run() {
                    // showState wraps past the last state to 0. So a slideshow started on the last
                    // state goes on from the first.
                    view.showState(view._current + 1);
                    // Re-posts only until the last state shows, then ends.
                    if (view._current < view._children.size() - 1)
                    {
                        view.postDelayed(this, ((MultiStateOverlay) view._overlay).slideshowInterval);
                    }
                }
            };
        }
    }

    @Inject BackgroundExecutor _executor;

    private final OverlayTracker _tracker;
    private final Runnable _slideshow;
    private int _current;
    private boolean _focused = false;

    /**
     * The data store goes to the states' overlays.
     */
    public MultiStateOverlayView(Article article, final MultiStateOverlay overlay, IOverlayDataStore dataStore, Context context,
                                 Orientation orientation, OverlayFactory factory, ActivityLifecycleService activityLifecycleService,
                                 PlaySlideshowTaskFactory slideshowTaskFactory, SignalFactory signalFactory,
                                 final ThreadUtils threadUtils, OverlayBindingActionService bindingService)
    {
        super(context, article, overlay);
        // Must run before the delegate is built, since _executor is passed to it.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _tracker = new OverlayTracker(overlay, OverlayType.MULTISTATE);
        // Made before the delegate, because onAutoStart posts it.
        _slideshow = slideshowTaskFactory.create(this);
        _delegate = new OverlayLifecycleDelegate(this, bindingService, overlay.autoStart, overlay.autoStartDelay, _executor,
                activityLifecycleService, signalFactory) {
            @Override
            public void onAutoStart() {
                _tracker.trackStart(true);
                threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first state change comes one slideshowInterval after autoStart, not
                        // at once.
                        postDelayed(_slideshow, overlay.slideshowInterval);
                    }
                });
            }
        };
        for (MultiStateOverlay.State state : overlay.states)
        {
            // Every state shares the group's data store and tracker. Each state view fills the
            // whole group.
            StateView stateView = factory.createStateView(context, article, state, dataStore, orientation, _tracker);
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            _children.add(stateView);
        }
        // _focused is still false here, so no state gets focus calls during construction.
        showState(0);
        setContentDescription(overlay.contentDescriptionForAutomation);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap ends a running slideshow before stepping on.
                removeCallbacks(_slideshow);
                ((OverlayLifecycleDelegate) _delegate).manuallyStart();
                _tracker.trackStart(false);
                showState(_current + 1);
            }
        });
    }

    /**
     * Shows the state of that index (past the last: the first) and hides the others.
     */
    void showState(int index)
    {
        int previous = _current;
        // Any index from size on shows the first state: with 3 states, index 3 gives 0.
        _current = index < _children.size() ? index : 0;
        for (int i = 0; i < _children.size(); i++)
        {
            _children.get(i).getView().setVisibility(i == _current ? VISIBLE : INVISIBLE);
        }
        // Focus moves only while focused and only when the shown state changes.
        if (_focused && previous != _current)
        {
            _children.get(previous).onUnfocus();
            _children.get(_current).onFocus();
        }
    }

    /**
     * Only the state shown gets focus, so what a hidden state holds does not start by itself.
     */
    @Override
    public void onFocus()
    {
        _focused = true;
        // super.onFocus is skipped on purpose, since it would focus every state.
        _delegate.onFocus();
        if (!_children.isEmpty())
        {
            _children.get(_current).onFocus();
        }
    }

    @Override
    public void onUnfocus()
    {
        // Cleared first, so no showState from here on moves focus. super.onUnfocus unfocuses all
        // states, hidden ones included.
        _focused = false;
        super.onUnfocus();
        removeCallbacks(_slideshow);
    }

    @Override
    public void onExitFar()
    {
        super.onExitFar();
        // The slideshow must not keep posting once the overlay is far.
        removeCallbacks(_slideshow);
    }
}
