package de.pridelor.sonntag.and.foliomodel;

/**
 * A PDF file of an article; its first page is what is shown.
 */
public class PdfAsset extends Asset {
    /**
     * The size is that of the bounds the asset is shown in, or null.
     */
    public PdfAsset(String uri, Dimension size) {
        super(uri, size);
    }
}
