package de.pridelor.sonntag.and.content.overlays;

/**
 * What the overlays of one article share while it is read. The overlay views read nothing from it
 * yet, so it has no methods; FolioActivity may pass null or one instance per article.
 */
public interface IOverlayDataStore {
}
