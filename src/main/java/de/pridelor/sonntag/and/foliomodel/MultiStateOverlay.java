package de.pridelor.sonntag.and.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of its states at a time, starting with the first. With autoStart it plays its states
 * as a slideshow, one every slideshowInterval ms, starting autoStartDelay ms after it comes into
 * view.
 */
public class MultiStateOverlay extends Overlay {
    /**
     * In the order of the state elements. A State is an Overlay only for its id and bounds.
     */
    public List<State> states = new ArrayList<State>();
    public boolean autoStart;
    public int autoStartDelay;
    /**
     * Zero when the attribute is absent, like autoStartDelay.
     */
    public int slideshowInterval;

    /**
     * One state: the overlays shown while it is the current one, with bounds inside the
     * multi-state overlay.
     */
    public static class State extends Overlay {
        public List<Overlay> overlays = new ArrayList<Overlay>();
    }
}
