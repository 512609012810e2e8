package de.pridelor.sonntag.and.foliomodel;

/**
 * Runs its action when the event of its type happens on the overlay it belongs to.
 */
public class OnEventOverlayBinding {
    /**
     * CLICK is the only type; the reader makes one binding per child element of a button.
     */
    public enum Type { CLICK }

    public Type type;
    public OpenLinkAction action;

    public OnEventOverlayBinding(Type type) {
        this.type = type;
    }
}
