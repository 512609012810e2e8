package de.pridelor.sonntag.and.foliomodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A button with normal and pressed images per orientation; its bindings say what a click does.
 */
public class ButtonOverlay extends Overlay {
    /**
     * Never null for a new button, so runBindings loops over it unchecked. With no bindings, a
     * click does nothing.
     */
    public List<OnEventOverlayBinding> bindings = new ArrayList<OnEventOverlayBinding>();
    public Asset portraitNormalAsset;
    public Asset landscapeNormalAsset;
    public Asset portraitDownAsset;
    public Asset landscapeDownAsset;

    /**
     * The id is also what this button's link clicks are tracked under.
     */
    public ButtonOverlay(String id) {
        this.id = id;
    }
}
