package de.pridelor.sonntag.and.folioview.model;

import de.pridelor.sonntag.and.foliomodel.VideoOverlay;
import de.pridelor.sonntag.and.model.Article;

/**
 * The video overlay a VideoOverlayView plays; FolioViewModel keeps one per overlay of the current
 * folio.
 */
public class VideoOverlayViewModel {
    /**
     * Final and set only by the constructor, so getOverlay always returns the overlay this model
     * was made with.
     */
    private final VideoOverlay _overlay;

    /**
     * The article is not kept: the view gets it itself.
     */
    public VideoOverlayViewModel(VideoOverlay overlay, Article article)
    {
        _overlay = overlay;
    }

    public VideoOverlay getOverlay()
    {
        return _overlay;
    }
}
