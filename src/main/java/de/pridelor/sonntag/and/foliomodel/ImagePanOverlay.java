package de.pridelor.sonntag.and.foliomodel;

/**
 * An image larger than the overlay's bounds that the user pans.
 */
public class ImagePanOverlay extends Overlay {
    /**
     * Kept as the attribute text, relative to the article folder; null when absent.
     */
    public String imageUri;
}
