package de.pridelor.sonntag.and.foliomodel;

/**
 * A width and height in pixels.
 */
public class Dimension {
    public int width;
    public int height;

    /**
     * Not checked: zero or negative sizes are kept as given.
     */
    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
