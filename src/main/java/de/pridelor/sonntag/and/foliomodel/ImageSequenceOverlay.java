package de.pridelor.sonntag.and.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Images shown one after another at fps frames a second; with autoStart it plays autoStartDelay
 * ms after it comes into view.
 */
public class ImageSequenceOverlay extends Overlay {
    public List<String> imageUris = new ArrayList<String>();
    /**
     * Always positive when read from Folio.xml: the reader refuses an absent, zero or negative
     * fps.
     */
    public int fps;
    public boolean autoStart;
    public int autoStartDelay;
}
