/*
 * Reads a folio whose first article holds one overlay of every kind in FolioActivity. The tests
 * check which views are built and what each one loads, then drive taps, audio playback, a hidden
 * web overlay, links and the video auto-start. installFolio is static, and OverlayFactoryTest
 * reuses it to install its own folio. Each test opens its own activity through open();
 * articleLayout finds the overlay views in it. Work that is posted back to the main thread only
 * runs when the tests idle its looper.
 */
package de.pridelor.sonntag.and.content.overlays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.VideoView;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.R;
import de.pridelor.sonntag.and.WebViewActivity;
import de.pridelor.sonntag.and.content.overlays.web.WebOverlayView;
import de.pridelor.sonntag.and.folioview.FolioActivity;
import de.pridelor.sonntag.and.folioview.model.FolioViewModel;
import de.pridelor.sonntag.and.library.LibraryScreenTest;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.testing.TestLibrary;
import de.pridelor.sonntag.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * A folio whose first article holds one overlay of each kind, read in FolioActivity as a user
 * would.
 */
@RunWith(RobolectricTestRunner.class)
public class FolioOverlaysTest {
    /**
     * Overlays are stacked in 40-pixel rows down the page, so a y coordinate names one overlay.
     * The view list follows this order, 11 views in all. The last web view, with id w, has no
     * autoStart, and its row starts at y 360.
     */
    static final String FOLIO_XML = "<folio><article name=\"a1\">"
            + "<image portraitBounds=\"0,0,40,40\" portraitAsset=\"i.png\"/>"
            + "<hyperlink portraitBounds=\"0,40,40,20\" uri=\"http://example.com/x\" openInApplication=\"true\"/>"
            + "<button portraitBounds=\"0,60,40,20\" portraitNormalAsset=\"i.png\"><click uri=\"navto://a2\"/></button>"
            + "<multistate portraitBounds=\"0,80,40,40\">"
            + "<state><image portraitBounds=\"0,0,40,40\" portraitAsset=\"i.png\"/></state>"
            + "<state><image portraitBounds=\"0,0,40,40\" portraitAsset=\"i.png\"/></state></multistate>"
            + "<webview portraitBounds=\"0,120,40,40\" uri=\"page.html\" autoStart=\"true\"/>"
            + "<video portraitBounds=\"0,160,40,40\" uri=\"v.mp4\" autoStart=\"true\" autoStartDelay=\"2000\"/>"
            + "<scrollableframe portraitBounds=\"0,200,40,40\">"
            + "<image portraitBounds=\"0,0,40,200\" portraitAsset=\"i.png\"/></scrollableframe>"
            + "<imagesequence portraitBounds=\"0,240,40,40\" fps=\"10\"><frame uri=\"i.png\"/><frame uri=\"i.png\"/></imagesequence>"
            + "<imagepan portraitBounds=\"0,280,40,40\" imageUri=\"i.png\"/>"
            + "<audio portraitBounds=\"0,320,40,40\" uri=\"a.mp3\"/>"
            + "<webview id=\"w\" portraitBounds=\"0,360,40,40\" uri=\"http://example.com/w\"/>"
            + "</article><article name=\"a2\"/></folio>";

    private Application _app;
    private Folio _folio;

    @Before
    public void installFolio() throws Exception {
        _app = MainApplication.getApplication();
        _folio = installFolio("h5-overlays", FOLIO_XML);
    }

    /**
     * Writes the folio's XML, a PNG and a page into its folder; the folio is then installed.
     */
    static Folio installFolio(String id, String xml) throws Exception {
        // Registers the folio; its XML and the article files are written next.
        Folio folio = TestLibrary.addFolio(id, id, "free");
        File article = new File(folio.getFolder(), "a1");
        article.mkdirs();
        // The XML sits in the folio's folder, while page.html and i.png go into the article folder
        // a1, where the overlays' relative URIs point.
        Files.write(new File(folio.getFolder(), "Folio.xml").toPath(), xml.getBytes("UTF-8"));
        Files.write(new File(article, "page.html").toPath(), "page".getBytes("UTF-8"));
        try (FileOutputStream out = new FileOutputStream(new File(article, "i.png"))) {
            // One blank 40x40 PNG is used by every image asset in the XML.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return folio;
    }

    private ActivityController<FolioActivity> open() {
        Intent intent = new Intent(_app, FolioActivity.class).putExtra(FolioActivity.EXTRA_FOLIO_ID, _folio.getId());
        // setup() takes the activity through its start-up callbacks; the controller is returned so
        // a test can pause the activity later.
        return Robolectric.buildActivity(FolioActivity.class, intent).setup();
    }

    private static ViewGroup articleLayout(FolioActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The article's overlay views are the children of the content view's first child's first
        // child.
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void eachOverlayKindIsShownAndDoesItsPart() {
        // Children are compared by class in XML order; the hyperlink and the button both become a
        // ButtonOverlayView.
        ViewGroup layout = articleLayout(open().get());
        List<Class<?>> kinds = new ArrayList<Class<?>>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            kinds.add(layout.getChildAt(i).getClass());
        }
        assertEquals(Arrays.<Class<?>>asList(ImageOverlayView.class, ButtonOverlayView.class, ButtonOverlayView.class,
                MultiStateOverlayView.class, WebOverlayView.class, VideoOverlayView.class, ScrollableFrameOverlayView.class,
                ImageSequenceOverlayView.class, ImagePanOverlayView.class, AudioOverlayView.class, WebOverlayView.class), kinds);

        File article = new File(_folio.getFolder(), "a1");
        assertNotNull(((ImageView) layout.getChildAt(0)).getDrawable());
        // The relative URI page.html resolves to a file URI in the article folder; the
        // auto-started web overlay has loaded it.
        assertEquals(Uri.fromFile(new File(article, "page.html")).toString(), shadowOf((WebView) layout.getChildAt(4)).getLastLoadedUrl());
        // The video's relative URI resolves against the article folder in the same way.
        assertEquals(Uri.fromFile(new File(article, "v.mp4")).toString(), shadowOf((VideoView) layout.getChildAt(5)).getVideoURIString());
        ViewGroup frame = (ViewGroup) layout.getChildAt(6);
        // The scrollable frame's image sits two view levels below the frame.
        ViewGroup frameContent = (ViewGroup) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        assertNotNull(((ImageView) frameContent.getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) layout.getChildAt(7)).getDrawable());
        assertNotNull(((ImageView) layout.getChildAt(8)).getDrawable());

        // A tap on the multi-state overlay shows its next state.
        ViewGroup multiState = (ViewGroup) layout.getChildAt(3);
        // Only the first state is shown at first; each tap moves to the next state.
        assertEquals(View.INVISIBLE, multiState.getChildAt(1).getVisibility());
        multiState.performClick();
        assertEquals(View.INVISIBLE, multiState.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, multiState.getChildAt(1).getVisibility());

        // A tap on the audio overlay plays it with the pinned notification; a second one pauses it.
        final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The listener is registered before the tap so it captures the shadow of the player the
        // audio overlay creates.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        // Registers the file as a known source for the shadow player, with a 1000 ms duration and
        // no preparation delay, so the shadow player accepts it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(_app, Uri.fromFile(new File(article, "a.mp3"))),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        NotificationManager notifications = (NotificationManager) _app.getSystemService(Context.NOTIFICATION_SERVICE);
        View audio = layout.getChildAt(9);
        audio.performClick();
        // Idling runs the playback steps posted to the main looper before the player state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        StatusBarNotification[] pinned = notifications.getActiveNotifications();
        assertEquals(1, pinned.length);
        // Exactly one active notification, built from the audiooptions_pinnedaudio layout.
        assertEquals(R.layout.audiooptions_pinnedaudio, pinned[0].getNotification().contentView.getLayoutId());
        audio.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
        // Pausing removes the notification again.
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void aTapLoadsAHiddenWebOverlayAndIsTracked() throws Exception {
        StubServer server = LibraryScreenTest.startServer("");
        try {
            FolioActivity activity = open().get();
            ViewGroup layout = articleLayout(activity);
            // The auto-started web overlay is visible from the start, while w stays hidden with
            // nothing loaded.
            assertEquals(View.VISIBLE, layout.getChildAt(4).getVisibility());
            WebOverlayView web = (WebOverlayView) layout.getChildAt(10);
            assertEquals(View.INVISIBLE, web.getVisibility());
            assertNull(shadowOf(web).getLastLoadedUrl());

            // The tap goes to the window at the layout's origin plus (5, 365), inside w's bounds
            // (y from 360 to 400). Dispatching through the decor view uses real hit-testing,
            // because w is invisible and so cannot simply be clicked.
            int[] at = new int[2];
            layout.getLocationInWindow(at);
            View window = activity.getWindow().getDecorView();
            long time = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 365, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 365, 0));
            // Advances the main looper's clock by one second so delayed work posted by the tap
            // runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, web.getVisibility());
            assertEquals("http://example.com/w", shadowOf(web).getLastLoadedUrl());

            List<String> hits = new ArrayList<String>();
            // Analytics hits reach the server from another thread, so the list is rebuilt every 25
            // ms for up to 5 seconds until both of w's hits are there.
            for (int i = 0; i < 200 && hits.size() < 2; i++) {
                Thread.sleep(25);
                hits.clear();
                for (Map<String, String> hit : server.getAnalyticsHits()) {
                    if ("w".equals(hit.get("overlayId"))) {
                        hits.add(hit.get("event") + " " + hit.get("overlayType") + " " + hit.get("autoStart") + " " + hit.get("url"));
                    }
                }
            }
            // Sorting makes the check independent of the order the hits arrive in.
            Collections.sort(hits);
            // String concatenation turns a missing key into "null", so the start hit has no url
            // and the click hit has no autoStart.
            assertEquals(Arrays.asList("OVERLAY_START WEBVIEW false null", "URL_CLICK WEBVIEW null http://example.com/w"), hits);
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void aTappedButtonOpensItsLink() {
        ViewGroup layout = articleLayout(open().get());

        // The hyperlink opens in the app, so its tap starts WebViewActivity with the link as data.
        layout.getChildAt(1).performClick();
        Intent started = shadowOf(_app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.parse("http://example.com/x"), started.getData());

        layout.getChildAt(2).performClick();
        FolioViewModel folioViewModel = MainApplication.getApplication().getApplicationGraph().get(FolioViewModel.class);
        assertEquals("a2", folioViewModel.getCurrentArticle().getName());
    }

    @Test
    public void anAutoStartVideoStartsWhenItsArticleIsFocused() throws Exception {
        VideoView video = (VideoView) articleLayout(open().get()).getChildAt(5);
        // The 2000 ms autoStartDelay is waited in real time, so the loop sleeps and idles the
        // looper until the start shows; it gives up after 250 rounds of 20 ms, about 5 seconds.
        for (int i = 0; i < 250 && shadowOf(video).getCurrentVideoState() != ShadowVideoView.START; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void anAutoStartVideoDoesNotStartWhenTheActivityIsPausedFirst() throws Exception {
        ActivityController<FolioActivity> controller = open();
        VideoView video = (VideoView) articleLayout(controller.get()).getChildAt(5);
        // Pausing within the 2000 ms delay and then waiting 2500 ms shows that the delayed start
        // does not fire once the activity is paused.
        controller.pause();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
