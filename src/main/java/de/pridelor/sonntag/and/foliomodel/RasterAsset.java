package de.pridelor.sonntag.and.foliomodel;

/**
 * An image file (PNG, JPEG).
 */
public class RasterAsset extends Asset {
    /**
     * Any uri not ending in ".pdf", in any letter case, is read as this class.
     */
    public RasterAsset(String uri, Dimension size) {
        super(uri, size);
    }
}
