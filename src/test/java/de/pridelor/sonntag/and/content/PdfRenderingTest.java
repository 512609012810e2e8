/*
 * Checks how a PDF image overlay is drawn: the setup installs a folio whose one article points at
 * a two-page PDF built with PDFBox and at a small PNG thumbnail. The first two tests open that
 * folio in FolioActivity and read the bitmaps from the overlay's three layers: a valid file and a
 * corrupt one. The third test calls the PdfDocument from PdfManager's library directly to check
 * sharing, cancelling and the one-request rule. Render answers arrive from another thread, so
 * every check polls through await, which also runs the main looper.
 */
package de.pridelor.sonntag.and.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.pridelor.sonntag.and.MainApplication;
import de.pridelor.sonntag.and.folioview.FolioActivity;
import de.pridelor.sonntag.and.model.Folio;
import de.pridelor.sonntag.and.pdf.PdfDocument;
import de.pridelor.sonntag.and.pdf.PdfLibrary;
import de.pridelor.sonntag.and.pdf.PdfManager;
import de.pridelor.sonntag.and.pdf.PdfPageBitmapRequest;
import de.pridelor.sonntag.and.testing.TestLibrary;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * PDF pages render through PdfManager's TetraPdfLibrary and the renderer's stand-in, which draws
 * them with PDFBox on its worker thread. The test PDF has a red 400x300 page and a blue 100x200 one.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfRenderingTest {
    private Folio _folio;
    private File _pdf;

    @Before
    public void installFolio() throws Exception {
        // Registers the folio; the files written below go into its folder.
        _folio = TestLibrary.addFolio("h4-pdf", "h4-pdf", "free");
        // FileOutputStream does not create parent directories, so the article folder must exist
        // before p.pdf and t.png are written into it.
        new File(_folio.getFolder(), "a1").mkdirs();
        // The overlay's portrait bounds are 40x30, while the thumbnail PNG is only 4x3; the first
        // test expects the thumbnail layer to hold a 40-pixel-wide bitmap.
        write("Folio.xml", "<folio><article name=\"a1\"><image id=\"pdf\" portraitBounds=\"0,0,40,30\""
                + " portraitAsset=\"p.pdf\" portraitPdfThumbnail=\"t.png\"/></article></folio>");
        _pdf = new File(_folio.getFolder(), "a1/p.pdf");
        PDDocument pdf = new PDDocument();
        addPage(pdf, 400, 300, java.awt.Color.RED);
        addPage(pdf, 100, 200, java.awt.Color.BLUE);
        // The document is saved and closed before any test opens the file, so the renderer reads a
        // complete PDF.
        pdf.save(_pdf);
        pdf.close();
        FileOutputStream out = new FileOutputStream(new File(_folio.getFolder(), "a1/t.png"));
        // A fresh ARGB_8888 bitmap is blank, so the thumbnail layer's pixels say nothing about the
        // PDF pages.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Writes UTF-8 text into the folio folder and hands back the file.
     */
    private File write(String name, String text) throws Exception {
        File file = new File(_folio.getFolder(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /**
     * Sizes are PDF points; the rectangle fills the whole page, so every pixel of a correct render
     * has the page's colour.
     */
    private static void addPage(PDDocument pdf, float width, float height, java.awt.Color colour) throws Exception {
        PDPage page = new PDPage(new PDRectangle(width, height));
        pdf.addPage(page);
        PDPageContentStream content = new PDPageContentStream(pdf, page);
        content.setNonStrokingColor(colour);
        content.addRect(0, 0, width, height);
        content.fill();
        content.close();
    }

    /** The colour of the bitmap's first and last pixel, which must be the same. */
    private static int colour(Bitmap bitmap) {
        // Comparing the top-left and bottom-right pixels catches a bitmap that is only partly
        // painted.
        int colour = bitmap.getPixel(0, 0);
        assertEquals(colour, bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() - 1));
        return colour;
    }

    private static ViewGroup openFolio(Folio folio) {
        Intent intent = new Intent(MainApplication.getApplication(), FolioActivity.class)
                .putExtra(FolioActivity.EXTRA_FOLIO_ID, folio.getId());
        // setup() takes the activity through its start-up callbacks, so the overlay views exist
        // once it returns.
        ViewGroup content = Robolectric.buildActivity(FolioActivity.class, intent).setup().get().findViewById(android.R.id.content);
        // Follows a fixed nesting down to the overlay's layer group; the tests treat child 0 as
        // the thumbnail and children 1 and 2 as the page layers.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    /** Runs the main looper until the condition holds, while the PDF worker thread answers. */
    private static void await(BooleanSupplier condition) throws Exception {
        // Gives up after 500 rounds of 10 ms, about 5 seconds; idling the looper each round lets
        // results posted back to the main thread reach the views.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails the test rather than passing
        // silently.
        assertTrue(condition.getAsBoolean());
    }

    private static Bitmap shown(ViewGroup layers, int index) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) layers.getChildAt(index)).getDrawable();
        // A layer with no drawable yet yields null, which the polling conditions use as "not
        // rendered".
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void aPdfImageOverlayShowsItsThumbnailPageAndHighResPage() throws Exception {
        ViewGroup layers = openFolio(_folio);

        // Both page layers render the one shared document, one request after the other.
        await(() -> shown(layers, 1) != null && shown(layers, 2) != null);
        // The thumbnail layer's bitmap is 40 wide, matching the bounds rather than the 4-pixel
        // PNG.
        assertEquals(40, shown(layers, 0).getWidth());
        // Both page layers show the red first page.
        assertEquals(Color.RED, colour(shown(layers, 1)));
        assertEquals(Color.RED, colour(shown(layers, 2)));
    }

    @Test
    public void aCorruptPdfLeavesTheOverlaysPageLayersEmpty() throws Exception {
        // The seeded Random gives the same 2000 bytes on every run, so the failure is repeatable.
        byte[] noise = new byte[2000];
        new Random(9).nextBytes(noise);
        FileOutputStream out = new FileOutputStream(_pdf);
        out.write(noise);
        out.close();
        ViewGroup layers = openFolio(_folio);

        // Each page layer's render fails to load the file, one after the other.
        await(() -> ShadowLog.getLogsForTag("PDF").stream().filter(log -> log.msg.startsWith("PageView.openDocument")).count() == 2);
        // A short wait and one more idle let any late callbacks land before the layers are checked
        // to stay empty.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // The thumbnail is a PNG, so it still shows when the PDF cannot be opened.
        assertTrue(shown(layers, 0) != null);
        assertNull(shown(layers, 1));
        assertNull(shown(layers, 2));
    }

    @Test
    public void aDocumentIsSharedPerFileAndTakesOneRequestAtATimeTillCancelled() throws Exception {
        // The library comes from PdfManager in the application graph, the same one the overlay
        // views use.
        PdfLibrary library = MainApplication.getApplication().getApplicationGraph().get(PdfManager.class).getPdfLibrary();
        PdfDocument document = library.newPdfDocument(_pdf.getPath());
        // Asking twice for one path returns the same document object.
        assertSame(document, library.newPdfDocument(_pdf.getPath()));

        List<Bitmap> answers = new CopyOnWriteArrayList<Bitmap>();
        // A concurrent list, because answers may be added from another thread while the test reads
        // the list; a missing bitmap is recorded as null.
        PdfPageBitmapRequest.Callback callback = bitmap -> answers.add(bitmap == null ? null : bitmap.getBitmap());
        PdfPageBitmapRequest first = new PdfPageBitmapRequest(0, 8, 6, callback);
        PdfPageBitmapRequest second = new PdfPageBitmapRequest(1, 4, 2, callback);
        document.getPageBitmapAsync(first);
        try {
            // The first request is still pending, so the document refuses a second one with
            // UnsupportedOperationException.
            document.getPageBitmapAsync(second);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        // Cancelling drops the pending request, after which the document accepts the next one.
        document.cancelGetPageBitmap();
        document.getPageBitmapAsync(second);
        await(() -> !answers.isEmpty());
        // The extra wait checks that the cancelled request is never answered later: one answer
        // only, and it is the blue second page.
        Thread.sleep(100);
        assertEquals(1, answers.size());
        assertEquals(Color.BLUE, colour(answers.get(0)));

        // A page past the end is answered with no bitmap.
        document.getPageBitmapAsync(new PdfPageBitmapRequest(2, 4, 2, callback));
        // Index 2 is past the two pages, so the callback gets null.
        await(() -> answers.size() == 2);
        assertNull(answers.get(1));
    }
}
