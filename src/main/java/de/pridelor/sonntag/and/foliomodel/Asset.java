package de.pridelor.sonntag.and.foliomodel;

/**
 * A file of an article, named by its uri relative to the article folder, with its size.
 */
public abstract class Asset {
    public String uri;
    public Dimension size;

    /**
     * Only subclasses create assets.
     */
    protected Asset(String uri, Dimension size) {
        this.uri = uri;
        this.size = size;
    }
}
