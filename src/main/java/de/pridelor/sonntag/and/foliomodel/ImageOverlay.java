package de.pridelor.sonntag.and.foliomodel;

/**
 * A still image per orientation, with an optional low-resolution thumbnail shown while a PDF asset
 * renders.
 */
public class ImageOverlay extends Overlay {
    /**
     * Each asset is sized to its orientation's bounds; null when its attribute is absent.
     */
    public Asset portraitAsset;
    public Asset landscapeAsset;
    public Asset portraitPdfThumbnail;
    public Asset landscapePdfThumbnail;
}
