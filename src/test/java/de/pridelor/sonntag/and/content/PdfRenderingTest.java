package de.pridelor.sonntag.and.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * PDF pages render through PdfManager's TetraPdfLibrary and the renderer's stand-in, on its
 * worker thread.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfRenderingTest {
    private Folio _folio;
    private File _pdf;

    @Before
    public void installFolio() throws Exception {
        _folio = TestLibrary.addFolio("h4-pdf", "h4-pdf", "free");
        new File(_folio.getFolder(), "a1").mkdirs();
        write("Folio.xml", "<folio><article name=\"a1\"><image id=\"pdf\" portraitBounds=\"0,0,40,30\""
                + " portraitAsset=\"p.pdf\" portraitPdfThumbnail=\"t.png\"/></article></folio>");
        _pdf = write("a1/p.pdf", "%PDF-1.4\n%%EOF\n");
        FileOutputStream out = new FileOutputStream(new File(_folio.getFolder(), "a1/t.png"));
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private File write(String name, String text) throws Exception {
        File file = new File(_folio.getFolder(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** Runs the main looper until the condition holds, while the PDF worker thread answers. */
    private static void await(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Bitmap shown(ViewGroup layers, int index) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) layers.getChildAt(index)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void aPdfImageOverlayShowsItsThumbnailPageAndHighResPage() throws Exception {
        Intent intent = new Intent(MainApplication.getApplication(), FolioActivity.class)
                .putExtra(FolioActivity.EXTRA_FOLIO_ID, _folio.getId());
        ViewGroup content = Robolectric.buildActivity(FolioActivity.class, intent).setup().get().findViewById(android.R.id.content);
        ViewGroup layers = (ViewGroup) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);

        // Both page layers render the one shared document, one request after the other.
        await(() -> shown(layers, 1) != null && shown(layers, 2) != null);
        int[] sizes = { 40, 30, 40, 30, 80, 60 };
        for (int i = 0; i < 3; i++) {
            assertEquals(sizes[2 * i], shown(layers, i).getWidth());
            assertEquals(sizes[2 * i + 1], shown(layers, i).getHeight());
        }
    }

    @Test
    public void aDocumentIsSharedPerFileAndTakesOneRequestAtATimeTillCancelled() throws Exception {
        PdfLibrary library = MainApplication.getApplication().getApplicationGraph().get(PdfManager.class).getPdfLibrary();
        PdfDocument document = library.newPdfDocument(_pdf.getPath());
        assertSame(document, library.newPdfDocument(_pdf.getPath()));

        List<Bitmap> answers = new CopyOnWriteArrayList<Bitmap>();
        PdfPageBitmapRequest first = new PdfPageBitmapRequest(0, 8, 6, bitmap -> answers.add(bitmap.getBitmap()));
        PdfPageBitmapRequest second = new PdfPageBitmapRequest(0, 4, 2, bitmap -> answers.add(bitmap.getBitmap()));
        document.getPageBitmapAsync(first);
        try {
            document.getPageBitmapAsync(second);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        document.cancelGetPageBitmap();
        document.getPageBitmapAsync(second);
        await(() -> !answers.isEmpty());
        Thread.sleep(100);
        assertEquals(1, answers.size());
        assertEquals(4, answers.get(0).getWidth());
    }
}
