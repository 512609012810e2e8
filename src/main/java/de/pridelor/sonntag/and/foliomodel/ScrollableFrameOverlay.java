package de.pridelor.sonntag.and.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame that scrolls over its content overlays, whose bounds are inside the content; the content
 * size is the union of those bounds.
 */
public class ScrollableFrameOverlay extends Overlay {
    /**
     * Bounds lie inside the scrolled content; overlays are kept in XML order.
     */
    public List<Overlay> overlays = new ArrayList<Overlay>();
}
