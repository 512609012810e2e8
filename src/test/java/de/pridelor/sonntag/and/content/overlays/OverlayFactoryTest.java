/*
 * Tests OverlayFactory directly, with the factory that FolioActivity holds, read from its private
 * _overlayFactory field by reflection. Overlays are built in code for the current article of an
 * open, empty folio. The tests check when the factory builds no view, what a PDF image becomes,
 * when a button's click works, and the confirm-then-open path of an external link. Started
 * activities are read from the application's shadow, and each read consumes one.
 */
package de.pridelor.sonntag.and.content.overlays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.foliomodel.Dimension;
import de.pridelor.sonntag.and.foliomodel.HyperlinkOverlay;
import de.pridelor.sonntag.and.foliomodel.ImageOverlay;
import de.pridelor.sonntag.and.foliomodel.Overlay;
import de.pridelor.sonntag.and.foliomodel.PdfAsset;
import de.pridelor.sonntag.and.foliomodel.RasterAsset;
import de.pridelor.sonntag.and.folioview.FolioActivity;
import de.pridelor.sonntag.and.folioview.controller.WindowLocation;
import de.pridelor.sonntag.and.folioview.model.FolioViewModel;
import de.pridelor.sonntag.and.model.Article;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.model.Orientation;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The branches of OverlayFactory and of the views it builds, with the factory FolioActivity is
 * given, on an article of an open folio.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayFactoryTest {
    private MainApplication _app;
    private FolioActivity _activity;
    private OverlayFactory _factory;
    private Article _article;

    @Before
    public void openFolio() throws Exception {
        _app = MainApplication.getApplication();
        Folio folio = FolioOverlaysTest.installFolio("h5-factory", "<folio><article name=\"a1\"/></folio>");
        Intent intent = new Intent(_app, FolioActivity.class).putExtra(FolioActivity.EXTRA_FOLIO_ID, folio.getId());
        _activity = Robolectric.buildActivity(FolioActivity.class, intent).setup().get();
        // Reflection depends on the field name; if it is renamed, getDeclaredField throws
        // NoSuchFieldException and every test fails in setup.
        Field factory = FolioActivity.class.getDeclaredField("_overlayFactory");
        factory.setAccessible(true);
        _factory = (OverlayFactory) factory.get(_activity);
        // The folio has only article a1, so it is the current article after the activity starts.
        _article = _app.getApplicationGraph().get(FolioViewModel.class).getCurrentArticle();
    }

    private IOverlayView build(Overlay overlay, Orientation orientation) {
        // The fourth argument is passed as null in every call here.
        return _factory.contentForOverlay(_activity, _article, overlay, null, orientation);
    }

    private static HyperlinkOverlay link(String uri) {
        HyperlinkOverlay link = new HyperlinkOverlay();
        link.id = "link";
        // Only landscape bounds are set, so a link built for portrait has no bounds for that
        // orientation.
        link.landscapeBounds = new Rect(0, 0, 40, 20);
        link.uri = Uri.parse(uri);
        return link;
    }

    @Test
    public void noViewWithoutAnAssetOrBoundsForTheOrientationAndLayersForAPdf() {
        ImageOverlay image = new ImageOverlay();
        image.portraitBounds = new Rect(0, 0, 40, 40);
        // The image has portrait bounds but only a landscape asset, so for portrait the factory
        // returns null.
        image.landscapeAsset = new RasterAsset("i.png", new Dimension(40, 40));
        assertNull(build(image, Orientation.PORTRAIT));
        assertNull(build(link("navto://a1"), Orientation.PORTRAIT));

        // With a PdfAsset for portrait, the view is a CrossfadeOverlayView with two layers, and
        // the automation description is copied onto the view.
        image.portraitAsset = new PdfAsset("p.pdf", new Dimension(40, 40));
        image.contentDescriptionForAutomation = "pdf image";
        IOverlayView pdf = build(image, Orientation.PORTRAIT);
        assertEquals(2, ((CrossfadeOverlayView) pdf).getChildCount());
        assertEquals("pdf image", pdf.getView().getContentDescription());
    }

    @Test
    public void aButtonRunsItsBindingsOnlyFromNearUntilExit() {
        HyperlinkOverlay link = link("http://example.com/x");
        link.openInApplication = true;
        IOverlayView button = build(link, Orientation.LANDSCAPE);

        // Before onNear the click does nothing; after it the link starts an activity; after
        // onExitFar the click does nothing again. getNextStartedActivity consumes each intent, so
        // every check sees only the click just before it.
        button.getView().performClick();
        assertNull(shadowOf(_app).getNextStartedActivity());
        button.onNear(0, WindowLocation.CURRENT);
        button.getView().performClick();
        assertNotNull(shadowOf(_app).getNextStartedActivity());
        button.onExitFar();
        button.getView().performClick();
        assertNull(shadowOf(_app).getNextStartedActivity());
    }

    @Test
    public void aLinkAsksFirstWhenItSaysSoAndGoesToAnotherAppUnlessInApp() {
        HyperlinkOverlay link = link("http://example.com/y");
        link.requestNavigationConfirmation = true;
        // Registering a resolver for ACTION_VIEW on the link's URI lets the intent resolve to an
        // outside activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(_app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link.uri), browser);
        // openInApplication is left unset here, and the test expects a plain ACTION_VIEW intent
        // rather than WebViewActivity.
        IOverlayView button = build(link, Orientation.LANDSCAPE);
        button.onNear(0, WindowLocation.CURRENT);

        // With requestNavigationConfirmation set, the first click only shows a dialog; the intent
        // starts after its positive button is pressed and the looper has run.
        button.getView().performClick();
        assertNull(shadowOf(_app).getNextStartedActivity());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(_app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link.uri, started.getData());
    }
}
