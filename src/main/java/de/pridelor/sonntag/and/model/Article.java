package de.pridelor.sonntag.and.model;

import de.pridelor.sonntag.and.foliomodel.Overlay;

import java.io.File;
import java.util.List;

/**
 * One article of an installed folio, read from the folio's Folio.xml. Its files live in the
 * folder named like the article inside the folio's folder.
 */
public class Article {
    private final Folio _folio;
    private final String _name;
    /**
     * The list is held as passed, so later changes to the caller's list show up here.
     */
    private final List<Overlay> _overlays;

    public Article(Folio folio, String name, List<Overlay> overlays) {
        _folio = folio;
        _name = name;
        _overlays = overlays;
    }

    public String getName() {
        return _name;
    }

    public File getFolder() {
        // Example: folio id "f1" and name "intro" give <app files>/folios/f1/intro.
        return new File(_folio.getFolder(), _name);
    }

    public List<Overlay> getOverlays() {
        return _overlays;
    }

    /**
     * The file a uri relative to the article folder names, e.g. "images/a.png".
     */
    public File getFile(String relativeUri) {
        return new File(getFolder(), relativeUri);
    }
}
