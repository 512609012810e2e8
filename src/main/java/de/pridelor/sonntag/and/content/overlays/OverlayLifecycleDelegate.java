/*
 * Adds two overlay concerns to the content lifecycle: the overlay is registered with the binding
 * action service while it is near, far or in view, and it can start itself automatically. An
 * autostart fires through a DelayedStarter only while the overlay is in view, focused and free of
 * visibility blockers. Going near or far, leaving, losing focus or pausing the folio activity
 * cancels a pending start. The single _starter field is shared by all these paths: while it is
 * non-null no new starter is made, so it must be cleared before another autostart can happen.
 */
package de.pridelor.sonntag.and.content.overlays;

import android.app.Activity;

import de.pridelor.sonntag.and.content.LoadPriority;
import de.pridelor.sonntag.and.content.delegates.ContentLifecycleDelegate;
import de.pridelor.sonntag.and.content.delegates.IContentLifecycle;
import de.pridelor.sonntag.and.content.overlays.binding.OverlayBindingActionService;
import de.pridelor.sonntag.and.debug.log.DpsLog;
import de.pridelor.sonntag.and.debug.log.DpsLogCategory;
import de.pridelor.sonntag.and.foliomodel.Overlay;
import de.pridelor.sonntag.and.folioview.FolioActivity;
import de.pridelor.sonntag.and.folioview.controller.WindowLocation;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.signal.Signal;
import de.pridelor.sonntag.and.signal.SignalFactory;
import de.pridelor.sonntag.and.utils.ActivityLifecycleService;

import java.util.concurrent.Executor;

public class OverlayLifecycleDelegate extends ContentLifecycleDelegate {
    public OverlayLifecycleDelegate(IOverlayView overlay, OverlayBindingActionService bindingService, boolean autoStart, int autoStartDelay, Executor executor,
                                    ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory)
    {
        super(overlay, LoadPriority.ContentType.OVERLAY, signalFactory);
        _bindingService = bindingService;
        _autoStart = autoStart;
        _autoStartDelay = autoStartDelay;
        _executor = executor;
        _activityLifecycleService = activityLifecycleService;

        // The pause handler exists only when a lifecycle service is given, and onExitFar removes
        // it again; without a service, pausing does not cut a pending delay short.
        if (_activityLifecycleService != null)
        {
            _activityPausedHandler = new Signal.Handler<Activity>() {
                @Override
                public void onDispatch(Activity activity) {
                    if (activity instanceof FolioActivity)
                    {
                        // Cancel a pending autostart when the folio activity is paused.
                        cancelAutoStart();
                    }
                }
            };
            activityLifecycleService.getActivityPausedSignal().add(_activityPausedHandler);
        }
        else
        {
            _activityPausedHandler = null;
        }
    }

    public OverlayLifecycleDelegate(IOverlayView overlay, boolean autoStart, int autoStartDelay, Executor executor,
                                    ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory)
    {
        this(overlay, null, autoStart, autoStartDelay, executor, activityLifecycleService, signalFactory);
    }

    /**
     * This form turns autostart off and passes no executor or lifecycle service, so only the
     * binding registration stays active.
     */
    public OverlayLifecycleDelegate(IOverlayView overlay, OverlayBindingActionService bindingService, SignalFactory signalFactory)
    {
        this(overlay, bindingService, false, 0, null, null, signalFactory);
    }

    @Override
    public void onInView() {
        // Registration happens first, and autoStart runs only after the base class has handled the
        // transition, so canAutoStart reads the state as the base class leaves it.
        registerWithBindingService();
        super.onInView();
        autoStart();
    }

    /**
     * Empty here; it is the method DelayedStarter calls, which can be on the executor's thread.
     */
    public void onAutoStart()
    {}

    /**
     * Only cancels a pending autostart and starts nothing itself; outside IN_VIEW it logs an error
     * and leaves the starter as it is.
     */
    public void manuallyStart()
    {
        if (_state == IContentLifecycle.LifecycleState.IN_VIEW)
        {
            // Cancel any pending autostart since the content is started manually.
            cancelAutoStart();
        }
        else
        {
            DpsLog.e(DpsLogCategory.OVERLAYS, "OverlayLifecycleDelegate.manuallyStart(%s) _state(%s) != LifecycleState.IN_VIEW", _content.getClass().getSimpleName(), _state);
        }
    }

    @Override
    public void onNear(int reason, WindowLocation location) {
        // Registration runs again on each of these transitions, so the service receives the same
        // overlay more than once.
        registerWithBindingService();
        super.onNear(reason, location);
        cancelAutoStart();
    }

    @Override
    public void onFar(int reason, WindowLocation location) {
        registerWithBindingService();
        super.onFar(reason, location);
        cancelAutoStart();
    }

    @Override
    public void onExitFar() {
        // Once the binding is unregistered and the pause handler removed, this delegate no longer
        // reacts to pauses; a starter that already started stays in _starter.
        super.onExitFar();
        cancelAutoStart();
        unregisterWithBindingService();

        if (_activityLifecycleService != null)
        {
            _activityLifecycleService.getActivityPausedSignal().remove(_activityPausedHandler);
        }
    }

    @Override
    public void onFocus() {
        super.onFocus();
        autoStart();
    }

    @Override
    public void onUnfocus() {
        super.onUnfocus();
        // Unlike cancelAutoStart, this drops the starter even after it has started, so the next
        // focus can autostart again. An overlay that started, lost focus and got it back starts
        // again, while one that only went near and came back in view keeps its finished starter
        // and does not.
        resetAutoStart();
    }

    @Override
    public boolean removeVisibilityBlocker(Object blocker)
    {
        boolean removed = super.removeVisibilityBlocker(blocker);
        // Removing a blocker can be the last condition autostart was waiting for. A starter that
        // found the overlay blocked is dropped first, so that a new one starts it.
        cancelAutoStart();
        autoStart();
        return removed;
    }

    protected boolean canAutoStart()
    {
        // Checked twice for each start, once when scheduling and again in DelayedStarter.run after
        // the delay, so a change during the delay still stops the start.
        return _state == IContentLifecycle.LifecycleState.IN_VIEW && _isFocused && _visibilityBlockers.isEmpty();
    }

    private void autoStart()
    {
        if (_autoStart)
        {
            if (_starter == null)
            {
                if (canAutoStart())
                {
                    // A zero or negative delay runs the starter without waiting, on the executor
                    // if there is one, or else synchronously inside the calling lifecycle method.
                    // A positive delay always goes to the executor, so a delegate set up with one
                    // needs a non-null executor.
                    if (_autoStartDelay <= 0)
                    {
                        _starter = new DelayedStarter(0);
                        if (_executor != null)
                        {
                            _executor.execute(_starter);
                        }
                        else
                        {
                            _starter.run();
                        }
                    }
                    else
                    {
                        _starter = new DelayedStarter(_autoStartDelay);
                        _executor.execute(_starter);
                    }
                }
            }
        }
    }

    protected void resetAutoStart()
    {
        if (_starter != null)
        {
            // The starter is cleared whether or not cancel reports the start as prevented.
            _starter.cancel();
            _starter = null;
        }
    }

    private void cancelAutoStart()
    {
        if (_starter != null)
        {
            // The starter is forgotten only if it had not started yet; a started one stays and
            // blocks further autostarts until resetAutoStart.
            if (_starter.cancel())
            {
                _starter = null;
            }
        }
    }

    private void registerWithBindingService()
    {
        // Both registration methods do nothing without a binding service, and they need the
        // content to be an IOverlayView, or the casts throw ClassCastException.
        if (_bindingService != null)
        {
            Article article = ((IOverlayView)_content).getArticle();
            Overlay data = ((IOverlayView)_content).getData();
            _bindingService.registerOverlay(article, data, _content.getView());
        }
    }

    private void unregisterWithBindingService()
    {
        if (_bindingService != null)
        {
            Article article = ((IOverlayView)_content).getArticle();
            Overlay data = ((IOverlayView)_content).getData();
            _bindingService.unregisterOverlay(article, data);
        }
    }

    private OverlayBindingActionService _bindingService;
    private boolean _autoStart;
    /**
     * Milliseconds, because DelayedStarter passes it straight to Object.wait.
     */
    private int _autoStartDelay;
    private Executor _executor;
    private DelayedStarter _starter;

    private final ActivityLifecycleService _activityLifecycleService;
    private final Signal.Handler<Activity> _activityPausedHandler;

    /**
     * Blocks its thread for the delay using wait, so cancel can wake it early through notifyAll.
     * It then starts the overlay only if it was not canceled and the overlay is still in view,
     * focused and unblocked.
     */
    private class DelayedStarter implements Runnable
    {
        public DelayedStarter(int delay)
        {
            _delay = delay;
        }

        @Override
        public synchronized void run() {
            if (_delay > 0)
            {
                try {
                    wait(_delay);
                } catch (InterruptedException e) {
                }
            }
            if (!_canceled && canAutoStart())
            {
                _hasStarted = true;
                onAutoStart();
            }
        }

        public synchronized boolean cancel()
        {
            _canceled = true;
            notifyAll();
            return !_hasStarted;
        }

        private int _delay;
        private boolean _canceled = false;
        private boolean _hasStarted = false;
    }
}
