package de.pridelor.sonntag.and.content.delegates;

import de.pridelor.sonntag.and.content.LoadPriority;
import de.pridelor.sonntag.and.folioview.controller.WindowLocation;
import de.pridelor.sonntag.and.signal.SignalFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the lifecycle state of one piece of content: how near it is (_state), whether its article
 * has focus (_isFocused) and what currently keeps it from being seen (_visibilityBlockers). The
 * content forwards its lifecycle calls here; subclasses add what happens on each step.
 */
public class ContentLifecycleDelegate {
    public ContentLifecycleDelegate(IContentLifecycle content, LoadPriority.ContentType contentType, SignalFactory signalFactory)
    {
        _content = content;
    }

    public void onNear(int reason, WindowLocation location)
    {
        _state = IContentLifecycle.LifecycleState.NEAR;
    }

    public void onFar(int reason, WindowLocation location)
    {
        _state = IContentLifecycle.LifecycleState.FAR;
    }

    public void onInView()
    {
        _state = IContentLifecycle.LifecycleState.IN_VIEW;
    }

    /**
     * The content has left: it is OUT and no longer focused.
     */
    public void onExitFar()
    {
        // Exiting also drops focus, so exited content never reads as focused, even without an
        // onUnfocus.
        _state = IContentLifecycle.LifecycleState.OUT;
        _isFocused = false;
    }

    public void onFocus()
    {
        _isFocused = true;
    }

    public void onUnfocus()
    {
        _isFocused = false;
    }

    /**
     * Returns true if the blocker was there.
     */
    public boolean removeVisibilityBlocker(Object blocker)
    {
        // Being a set, a blocker counts once however often it was added. Blockers are matched by
        // equals and hashCode.
        return _visibilityBlockers.remove(blocker);
    }

    protected final IContentLifecycle _content;
    /**
     * Volatile, so other threads read the latest state. Content starts as OUT.
     */
    protected volatile IContentLifecycle.LifecycleState _state = IContentLifecycle.LifecycleState.OUT;
    protected volatile boolean _isFocused = false;
    protected final Set<Object> _visibilityBlockers = new HashSet<Object>();
}
