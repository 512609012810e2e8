package de.pridelor.sonntag.and.content.delegates;

import android.view.View;

import de.pridelor.sonntag.and.folioview.controller.WindowLocation;

/**
 * Content that the folio view moves through the lifecycle OUT -> FAR -> NEAR -> IN_VIEW as its
 * article comes closer, gets focus while its article is the one shown, and leaves with onUnfocus
 * and onExitFar.
 */
public interface IContentLifecycle {
    enum LifecycleState
    {
        /**
         * Declared from farthest to nearest, so the ordinal grows as the content comes closer.
         */
        OUT, FAR, NEAR, IN_VIEW
    }

    View getView();

    void onNear(int reason, WindowLocation location);

    void onFar(int reason, WindowLocation location);

    void onInView();

    void onFocus();

    void onUnfocus();

    void onExitFar();
}
