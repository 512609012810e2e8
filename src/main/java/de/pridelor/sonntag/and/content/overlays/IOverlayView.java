package de.pridelor.sonntag.and.content.overlays;

import de.pridelor.sonntag.and.content.delegates.IContentLifecycle;
import de.pridelor.sonntag.and.foliomodel.Overlay;
import de.pridelor.sonntag.and.model.Article;

/**
 * The view of one overlay of an article, moved through the content lifecycle by the folio view.
 */
public interface IOverlayView extends IContentLifecycle {
    /**
     * The article whose overlay this view shows.
     */
    Article getArticle();

    /** The overlay this view shows. */
    Overlay getData();
}
