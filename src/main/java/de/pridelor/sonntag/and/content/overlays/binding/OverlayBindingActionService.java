package de.pridelor.sonntag.and.content.overlays.binding;

import android.util.Pair;
import android.view.View;

import de.pridelor.sonntag.and.foliomodel.ButtonOverlay;
import de.pridelor.sonntag.and.foliomodel.OnEventOverlayBinding;
import de.pridelor.sonntag.and.foliomodel.Overlay;
import de.pridelor.sonntag.and.model.Article;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Knows the overlays that are near or in view (they register and unregister themselves through
 * their lifecycle) and runs the actions their bindings name when the bound event happens.
 */
@Singleton
public class OverlayBindingActionService {
    /**
     * One view per article and overlay pair. Pair matches on both members' equals.
     */
    private final Map<Pair<Article, Overlay>, View> _views = new HashMap<Pair<Article, Overlay>, View>();

    @Inject
    public OverlayBindingActionService()
    {
    }

    public void registerOverlay(Article article, Overlay overlay, View view)
    {
        // Registering the same pair again replaces the earlier view.
        _views.put(new Pair<Article, Overlay>(article, overlay), view);
    }

    public void unregisterOverlay(Article article, Overlay overlay)
    {
        // Removing a pair that was never registered does nothing.
        _views.remove(new Pair<Article, Overlay>(article, overlay));
    }

    /**
     * Runs the action of each of the button's bindings for this event. Nothing runs for a button
     * that is not registered; the registered view's context asks the user when an action wants it.
     */
    public void runBindings(Article article, ButtonOverlay overlay, OnEventOverlayBinding.Type type)
    {
        View view = _views.get(new Pair<Article, Overlay>(article, overlay));
        if (view != null)
        {
            // Every binding of the matching type runs, in list order. A binding without an action
            // is skipped.
            for (OnEventOverlayBinding binding : overlay.bindings)
            {
                if (binding.type == type && binding.action != null)
                {
                    // Runs at once on the caller's thread. Since it may show a dialog, this must
                    // be the main thread.
                    new OverlayActionTasks.OpenLinkActionTask(binding.action, overlay.id, view.getContext()).run();
                }
            }
        }
    }
}
