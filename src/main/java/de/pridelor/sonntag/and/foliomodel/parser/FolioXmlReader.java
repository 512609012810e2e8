/*
 * Parses the folio's XML with the platform DOM parser and turns each child element of the root
 * into an Article whose overlays come from its own child elements. readOverlay picks the overlay
 * class from the tag name and calls readOverlays again for containers, so nested overlays are
 * built depth-first in document order. Small static helpers turn attribute strings into bounds,
 * assets, uris and numbers. A malformed number or bounds string throws an unchecked exception,
 * which read wraps into an IOException, so callers see only IOException.
 */
package de.pridelor.sonntag.and.foliomodel.parser;

import android.graphics.Rect;
import android.net.Uri;

import de.pridelor.sonntag.and.foliomodel.Asset;
import de.pridelor.sonntag.and.foliomodel.AudioOverlay;
import de.pridelor.sonntag.and.foliomodel.ButtonOverlay;
import de.pridelor.sonntag.and.foliomodel.Dimension;
import de.pridelor.sonntag.and.foliomodel.HyperlinkOverlay;
import de.pridelor.sonntag.and.foliomodel.ImageOverlay;
import de.pridelor.sonntag.and.foliomodel.ImagePanOverlay;
import de.pridelor.sonntag.and.foliomodel.ImageSequenceOverlay;
import de.pridelor.sonntag.and.foliomodel.MultiStateOverlay;
import de.pridelor.sonntag.and.foliomodel.OnEventOverlayBinding;
import de.pridelor.sonntag.and.foliomodel.OpenLinkAction;
import de.pridelor.sonntag.and.foliomodel.Overlay;
import de.pridelor.sonntag.and.foliomodel.PdfAsset;
import de.pridelor.sonntag.and.foliomodel.RasterAsset;
import de.pridelor.sonntag.and.foliomodel.ScrollableFrameOverlay;
import de.pridelor.sonntag.and.foliomodel.VideoOverlay;
import de.pridelor.sonntag.and.foliomodel.WebviewOverlay;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Folio;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an installed folio's {@code <folio folder>/Folio.xml} into its articles:
 * <pre>
 * &lt;folio&gt;
 *   &lt;article name="intro"&gt;   (its files are in the folder "intro")
 *     &lt;webview id="w" uri="index.html" portraitBounds="0,0,768,1024" landscapeBounds="0,0,1024,768"/&gt;
 *   &lt;/article&gt;
 * &lt;/folio&gt;
 * </pre>
 * Each overlay is an element named like its {@link OverlayType} in lower case, with the attributes
 * id, portraitBounds, landscapeBounds ("x,y,width,height"), contentDescription, and the fields of
 * its class as attributes of the same name. A link or web page uri without a scheme is a file of
 * the article; asset uris stay relative to the article folder and a ".pdf" one is a PdfAsset.
 * Children: a button's {@code <click uri=".." requestNavigationConfirmation=".."
 * openInApplication=".."/>}, a multistate's {@code <state id="..">} holding overlays, a
 * scrollableframe's overlays, an imagesequence's {@code <frame uri=".."/>}s (its fps is required).
 */
public class FolioXmlReader {

    /**
     * The reader keeps no state, so one injected instance can read any number of folios.
     */
    @Inject
    public FolioXmlReader() {
    }

    /**
     * The folio's articles in the order of the XML; throws when the file is missing or not of the
     * form above.
     */
    public List<Article> read(Folio folio) throws IOException {
        File file = new File(folio.getFolder(), "Folio.xml");
        Element root;
        try {
            // The DocumentBuilder's parse errors and configuration errors are checked exceptions
            // other than IOException; they are wrapped below, while a missing or unreadable file
            // passes on unchanged.
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot parse " + file, e);
        }

        List<Article> articles = new ArrayList<Article>();
        try {
            // Every child element of the root is taken as an article, whatever its tag name.
            for (Element articleElement : children(root)) {
                List<Overlay> overlays = new ArrayList<Overlay>();
                // The Article is built before its overlays because toUri needs article.getFile to
                // resolve relative links; the overlays then go into the same list the article
                // already holds.
                Article article = new Article(folio, articleElement.getAttribute("name"), overlays);
                overlays.addAll(readOverlays(article, articleElement));
                articles.add(article);
            }
        } catch (RuntimeException e) {
            // A number or bounds attribute not of the form above.
            throw new IOException("Cannot read " + file, e);
        }
        return articles;
    }

    private List<Overlay> readOverlays(Article article, Element parent) throws IOException {
        List<Overlay> overlays = new ArrayList<Overlay>();
        for (Element element : children(parent)) {
            // An unknown tag anywhere throws, so one bad element fails the whole folio instead of
            // dropping that overlay.
            overlays.add(readOverlay(article, element));
        }
        return overlays;
    }

    private Overlay readOverlay(Article article, Element e) throws IOException {
        OverlayType type;
        try {
            // Locale.US keeps the upper-casing independent of the device language; under a Turkish
            // locale "imagesequence" would not become IMAGESEQUENCE. Because only the case
            // changes, a tag such as "WebView" is accepted too.
            type = OverlayType.valueOf(e.getTagName().toUpperCase(Locale.US));
        } catch (IllegalArgumentException ex) {
            throw new IOException("Unknown overlay <" + e.getTagName() + ">");
        }

        Overlay overlay;
        switch (type) {
            case WEBVIEW: {
                WebviewOverlay webview = new WebviewOverlay();
                webview.uri = toUri(article, attr(e, "uri"));
                webview.autoStart = Boolean.parseBoolean(attr(e, "autoStart"));
                overlay = webview;
                break;
            }
            case IMAGE: {
                ImageOverlay image = new ImageOverlay();
                // Bounds are read here, ahead of readCommon, because each asset takes its size
                // from them: portraitBounds "0,0,768,1024" gives the portrait assets a 768 by 1024
                // size. readCommon reads the same values again later.
                readBounds(image, e);
                image.portraitAsset = asset(attr(e, "portraitAsset"), image.portraitBounds);
                image.landscapeAsset = asset(attr(e, "landscapeAsset"), image.landscapeBounds);
                image.portraitPdfThumbnail = asset(attr(e, "portraitPdfThumbnail"), image.portraitBounds);
                image.landscapePdfThumbnail = asset(attr(e, "landscapePdfThumbnail"), image.landscapeBounds);
                overlay = image;
                break;
            }
            case HYPERLINK: {
                HyperlinkOverlay link = new HyperlinkOverlay();
                link.uri = toUri(article, attr(e, "uri"));
                link.requestNavigationConfirmation = Boolean.parseBoolean(attr(e, "requestNavigationConfirmation"));
                link.openInApplication = Boolean.parseBoolean(attr(e, "openInApplication"));
                link.upStateAssetUri = attr(e, "upStateAssetUri");
                link.downStateAssetUri = attr(e, "downStateAssetUri");
                overlay = link;
                break;
            }
            case BUTTON: {
                ButtonOverlay button = new ButtonOverlay(attr(e, "id"));
                readBounds(button, e);
                button.portraitNormalAsset = asset(attr(e, "portraitNormalAsset"), button.portraitBounds);
                button.landscapeNormalAsset = asset(attr(e, "landscapeNormalAsset"), button.landscapeBounds);
                button.portraitDownAsset = asset(attr(e, "portraitDownAsset"), button.portraitBounds);
                button.landscapeDownAsset = asset(attr(e, "landscapeDownAsset"), button.landscapeBounds);
                // Each child element of a button becomes a click binding, whatever its tag name.
                for (Element click : children(e)) {
                    OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);
                    binding.action = new OpenLinkAction(toUri(article, attr(click, "uri")),
                            Boolean.parseBoolean(attr(click, "requestNavigationConfirmation")),
                            Boolean.parseBoolean(attr(click, "openInApplication")));
                    button.bindings.add(binding);
                }
                overlay = button;
                break;
            }
            case MULTISTATE: {
                MultiStateOverlay multiState = new MultiStateOverlay();
                multiState.autoStart = Boolean.parseBoolean(attr(e, "autoStart"));
                multiState.autoStartDelay = integer(attr(e, "autoStartDelay"));
                multiState.slideshowInterval = integer(attr(e, "slideshowInterval"));
                for (Element stateElement : children(e)) {
                    MultiStateOverlay.State state = new MultiStateOverlay.State();
                    // readCommon gives each state its id and bounds; the state's overlays are then
                    // read recursively from its children.
                    readCommon(state, stateElement);
                    state.overlays.addAll(readOverlays(article, stateElement));
                    multiState.states.add(state);
                }
                overlay = multiState;
                break;
            }
            case SCROLLABLEFRAME: {
                ScrollableFrameOverlay frame = new ScrollableFrameOverlay();
                frame.overlays.addAll(readOverlays(article, e));
                overlay = frame;
                break;
            }
            case VIDEO: {
                VideoOverlay video = new VideoOverlay();
                // Video and audio uris stay as the raw attribute strings and are not resolved
                // against the article the way web view and hyperlink uris are.
                video.uri = attr(e, "uri");
                video.autoStart = Boolean.parseBoolean(attr(e, "autoStart"));
                video.autoStartDelay = integer(attr(e, "autoStartDelay"));
                overlay = video;
                break;
            }
            case AUDIO: {
                AudioOverlay audio = new AudioOverlay();
                audio.uri = attr(e, "uri");
                audio.autoStart = Boolean.parseBoolean(attr(e, "autoStart"));
                audio.autoStartDelay = integer(attr(e, "autoStartDelay"));
                overlay = audio;
                break;
            }
            case IMAGEPAN: {
                ImagePanOverlay pan = new ImagePanOverlay();
                pan.imageUri = attr(e, "imageUri");
                overlay = pan;
                break;
            }
            // Every other OverlayType value has its own case, so only IMAGESEQUENCE reaches this
            // branch.
            default: {
                ImageSequenceOverlay sequence = new ImageSequenceOverlay();
                sequence.fps = integer(attr(e, "fps"));
                // A missing fps reads as 0 through integer, so an absent or zero fps fails here,
                // as does a negative one.
                if (sequence.fps <= 0) {
                    throw new IOException("<imagesequence> needs a positive fps");
                }
                sequence.autoStart = Boolean.parseBoolean(attr(e, "autoStart"));
                sequence.autoStartDelay = integer(attr(e, "autoStartDelay"));
                // A frame element without a uri attribute adds null to imageUris.
                for (Element frame : children(e)) {
                    sequence.imageUris.add(attr(frame, "uri"));
                }
                overlay = sequence;
                break;
            }
        }
        // This runs after the switch so that every overlay type gets its id, bounds and content
        // description, whichever branch built it.
        readCommon(overlay, e);
        return overlay;
    }

    private static void readCommon(Overlay overlay, Element e) {
        overlay.id = attr(e, "id");
        readBounds(overlay, e);
        overlay.contentDescriptionForAutomation = attr(e, "contentDescription");
    }

    private static void readBounds(Overlay overlay, Element e) {
        overlay.portraitBounds = bounds(attr(e, "portraitBounds"));
        overlay.landscapeBounds = bounds(attr(e, "landscapeBounds"));
    }

    /**
     * "x,y,width,height" as a Rect; null when absent.
     */
    private static Rect bounds(String value) {
        if (value == null) {
            return null;
        }
        // For "10, 20, 300, 400", trim removes the spaces and the Rect becomes left 10, top 20,
        // right 310, bottom 420. With fewer than four parts the array index fails and read reports
        // it; parts after the fourth are ignored.
        String[] parts = value.split(",");
        int x = Integer.parseInt(parts[0].trim());
        int y = Integer.parseInt(parts[1].trim());
        return new Rect(x, y, x + Integer.parseInt(parts[2].trim()), y + Integer.parseInt(parts[3].trim()));
    }

    /**
     * An asset of the size of the bounds it is shown in.
     */
    private static Asset asset(String uri, Rect bounds) {
        if (uri == null) {
            return null;
        }
        // With no bounds for that orientation the asset's size is null.
        Dimension size = bounds != null ? new Dimension(bounds.width(), bounds.height()) : null;
        // The extension is checked without regard to case, so "Cover.PDF" also becomes a PdfAsset.
        return uri.toLowerCase(Locale.US).endsWith(".pdf") ? new PdfAsset(uri, size) : new RasterAsset(uri, size);
    }

    private static Uri toUri(Article article, String value) {
        if (value == null) {
            return null;
        }
        Uri uri = Uri.parse(value);
        return uri.getScheme() != null ? uri : Uri.fromFile(article.getFile(value));
    }

    private static int integer(String value) {
        // An absent attribute gives 0, but an empty or non-numeric value throws
        // NumberFormatException.
        return value != null ? Integer.parseInt(value.trim()) : 0;
    }

    private static String attr(Element e, String name) {
        // The DOM getAttribute returns an empty string for an absent attribute; hasAttribute is
        // checked so that absent reads as null. Boolean.parseBoolean(null) then gives false.
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static List<Element> children(Element parent) {
        List<Element> elements = new ArrayList<Element>();
        // Only element nodes are kept, so whitespace text and XML comments between tags never
        // count as articles, overlays, states or frames.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                elements.add((Element) node);
            }
        }
        return elements;
    }
}
